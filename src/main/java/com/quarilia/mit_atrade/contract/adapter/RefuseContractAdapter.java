/*
 * Binds each contract row map into a recycled list-item view and wires three buttons that pass the
 * row on to the caller's Handler. getView inflates the layout only for a new row and caches the
 * child views in a ViewHolder stored as the view's tag. It then blanks every text field and fills
 * only those whose key passes MapUtils.hasNonEmptyValueText. The initiator name depends on
 * AGT_BUYORSAL, a non-empty SETSTATE hides the apply button, and the quantity, difference and
 * total amounts go through NumberFormatUtils. The listeners read the handler field and each
 * button's tag at click time.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.numbers.DecimalMath;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 异转协议合同列表数据适配器
 *
 */
public final class RefuseContractAdapter<T> extends ItemListAdapter<T> {

    private String direction;
    /**
     * Package-private so the Refuse click listeners in this package can post to it when clicked.
     */
    Handler handler;

    public RefuseContractAdapter(Context context, ArrayList<T> list, Handler handler) {
        super(context, list);
        this.handler = handler;
    }

    public final void setDirection(String direction) {
        this.direction = direction;
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The context is cast to Activity to get its inflater, so the adapter must be built
            // with an Activity or this throws ClassCastException.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.refuse_contract_list_item, null);

            holder.setNo = (TextView) convertView.findViewById(R.id.tv_set_no);
            holder.wsetDate = (TextView) convertView.findViewById(R.id.tv_wset_date);
            holder.wareId = (TextView) convertView.findViewById(R.id.tv_ware_id);
            holder.wareName = (TextView) convertView.findViewById(R.id.tv_ware_name);
            holder.setPrice = (TextView) convertView.findViewById(R.id.tv_set_price);
            holder.reqState = (TextView) convertView.findViewById(R.id.tv_set_req_state);
            holder.setMoney = (TextView) convertView.findViewById(R.id.tv_set_money);
            holder.setNum = (TextView) convertView.findViewById(R.id.tv_set_num);
            holder.agtMoney = (TextView) convertView.findViewById(R.id.tv_agt_money);
            holder.diffMoney = (TextView) convertView.findViewById(R.id.tv_diff_money);
            holder.initiatorName = (TextView) convertView.findViewById(R.id.tv_faqi);

            holder.detailsButton = (TextView) convertView.findViewById(R.id.btn_details);
            holder.applyButton = (Button) convertView.findViewById(R.id.btn_buy_apply);
            holder.transferButton = (Button) convertView.findViewById(R.id.btn_buy_transfer);
            // Keeping the holder as the tag lets the else branch reuse the cached child views of a
            // recycled row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 数据加载
        @SuppressWarnings("unchecked")
        Map<String, String> obj = (Map<String, String>) getItem(position);
        // Clearing every text first means a recycled view never keeps a value from its previous
        // row when the new map lacks that key. A null item shows a blank row.
        holder.setNo.setText("");
        holder.wsetDate.setText("");
        holder.wareId.setText("");
        holder.wareName.setText("");
        holder.setPrice.setText("");
        holder.reqState.setText("");
        holder.setMoney.setText("");
        holder.setNum.setText("");
        holder.agtMoney.setText("");
        holder.diffMoney.setText("");
        holder.initiatorName.setText("");
        if (null != obj) {
            if (MapUtils.hasNonEmptyValueText(obj, "WSETNO"))
                holder.setNo.setText(obj.get("WSETNO"));
            if (MapUtils.hasNonEmptyValueText(obj, "WSETDATE"))
                holder.wsetDate.setText(obj.get("WSETDATE"));
            if (MapUtils.hasNonEmptyValueText(obj, "WAREID"))
                holder.wareId.setText(obj.get("WAREID"));
            if (MapUtils.hasNonEmptyValueText(obj, "WARENAME"))
                holder.wareName.setText(obj.get("WARENAME"));
            if (MapUtils.hasNonEmptyValueText(obj, "SETPRICE"))
                holder.setPrice.setText(obj.get("SETPRICE"));

            if (MapUtils.hasNonEmptyValueText(obj, "AGT_BUYORSAL")) {
                // AGT_BUYORSAL "1" shows B_FIRMNAME. Any other non-empty value shows S_FIRMNAME,
                // and a missing value leaves the cleared text.
                if ("1".equals(obj.get("AGT_BUYORSAL"))) {
                    if (MapUtils.hasNonEmptyValueText(obj, "B_FIRMNAME"))
                        holder.initiatorName.setText(obj.get("B_FIRMNAME"));
                } else {
                    if (MapUtils.hasNonEmptyValueText(obj, "S_FIRMNAME"))
                        holder.initiatorName.setText(obj.get("S_FIRMNAME"));
                }
            }

            // AGT_MONEY is shown as received, while PRICE_DIFF below is passed through
            // formatWithZeroPlaceholder with 2.
            if(MapUtils.hasNonEmptyValueText(obj, "AGT_MONEY"))
                holder.agtMoney.setText(obj.get("AGT_MONEY"));

            // Any non-empty SETSTATE hides the apply button and sets the fixed status label. Both
            // branches set visibility because a recycled view keeps its last visibility.
            if (MapUtils.hasNonEmptyValueText(obj, "SETSTATE")) {
                holder.applyButton.setVisibility(View.GONE);
                holder.reqState.setText("异议转协议");
            } else {
                holder.applyButton.setVisibility(View.VISIBLE);
            }

            if(MapUtils.hasNonEmptyValueText(obj, "PRICE_DIFF"))
                holder.diffMoney.setText(NumberFormatUtils.formatWithZeroPlaceholder(obj.get("PRICE_DIFF"), 2));

            if (MapUtils.hasNonEmptyValueText(obj, "SETNUM")) {
                String result = NumberFormatUtils.formatWithZeroPlaceholder(obj.get("SETNUM"), 2);
                holder.setNum.setText(result);
            }

            // Unlike ContractListAdapter, only SETNUM gates the money value, and SETPRICE goes to
            // parseDoubleOrZero as it is. Example: SETPRICE "8" and SETNUM "2.5" give the doubles
            // 8.0 and 2.5 for the product.
            if (MapUtils.hasNonEmptyValueText(obj, "SETNUM")) {
                String result = NumberFormatUtils.formatWithZeroPlaceholder(DecimalMath.multiplyToPlainString(
                        NumberFormatUtils.parseDoubleOrZero(obj.get("SETPRICE")),
                        NumberFormatUtils.parseDoubleOrZero(obj.get("SETNUM"))), 2);
                holder.setMoney.setText(result);
            }

            holder.detailsButton.setTag(obj);
            // The details button uses RefuseRowClickListener, which posts 10010, the same code as
            // DetailsClickListener. The apply button posts 10008 and the transfer button posts
            // 10009.
            holder.detailsButton.setOnClickListener(new RefuseRowClickListener(this));

            holder.applyButton.setTag(obj);
            holder.applyButton.setOnClickListener(new RefuseApplyClickListener(this));

            holder.transferButton.setTag(obj);
            holder.transferButton.setOnClickListener(new RefuseTransferClickListener(this));
        }
        return convertView;
    }

    /**
     * Holds the cached child views for one row. It is stored as the row view's tag, so reuse skips
     * findViewById.
     */
    private static final class ViewHolder {
        TextView setNo;					// 交收单号
        TextView wsetDate;				// 交收日期
        TextView wareId;				// 商品代码
        TextView wareName;				// 商品名称
        TextView setPrice;				// 单价
        TextView setNum;				// 合同数量
        TextView setMoney;				// 合同金额
        TextView reqState;				// 状态
        TextView agtMoney;				// 异议合同金额
        TextView diffMoney;				// 货款差额
        TextView initiatorName;			// 异转协议申请人
        TextView detailsButton;			// 详情
        Button applyButton;				// 签约
        Button transferButton;			// 转协议

    }
}
