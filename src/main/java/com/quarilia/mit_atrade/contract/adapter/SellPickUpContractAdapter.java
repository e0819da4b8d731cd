/*
 * Binds each seller pick-up contract row, a Map<String,String> from the adapter's list, into a
 * recycled list-item view. getView keeps the widgets in a ViewHolder stored as the view's tag and
 * fills or clears each text. It computes the amount as price times quantity instead of reading it
 * from the row. The details area, the details text and the two action buttons carry the row map as
 * their tag and get listeners in this package. Those listeners post the map with different message
 * codes to the shared handler. SETSTATE and SETREQSTATE decide the confirm button's label and
 * which buttons show.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.numbers.DecimalMath;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 卖方提货合同列表
 * */
public final class SellPickUpContractAdapter<T> extends ItemListAdapter<T> {
    /**
     * Package-private so the four PickUp listeners can read it through the adapter. It is set
     * once, in the constructor.
     */
    Handler handler;

    /**
     * The context must be an Activity, because getView casts it to get a layout inflater.
     */
    public SellPickUpContractAdapter(Context context, ArrayList<T> listData, Handler handler) {
        super(context, listData);
        this.handler = handler;
    }

    /**
     * detailsButton is a TextView, but it gets a tag and a click listener like the real buttons.
     */
    private static final class ViewHolder {
        LinearLayout detailsLayout;
        //合同号
        TextView setNo;
        //成交日期
        TextView wsetDate;
        //品种id
        TextView wareId;
        //品种名称
        TextView wareName;
        //成交价
        TextView setPrice;
        //成交数量
        TextView setNum;
        //成交金额
        TextView setMoney;
        //详情
        TextView detailsButton;
        //买方id
        TextView firmId;
        //买方名称
        TextView firmName;
        //确认付款
        Button confirmPayButton;
        //拒付
        Button refuseButton;
    }

    /**
     * 自定义Adapter视图展现优化
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder vh;
        // With no recycled view, a row is inflated and its holder is stored as the tag. Otherwise
        // the holder is read back from the tag.
        if (view == null) {
            // The row is inflated with no parent, which is the case the InflateParams suppression
            // covers.
            vh = new ViewHolder();
            // 获取list_item布局文件的视图
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.sell_contract_for_pick_up_list_item, null);
            vh.detailsLayout = view.findViewById(R.id.layout_contract_details);

            vh.setNo = view.findViewById(R.id.tv_set_no);
            vh.wsetDate = view.findViewById(R.id.tv_wset_date);
            vh.wareId = view.findViewById(R.id.tv_ware_id);
            vh.wareName = view.findViewById(R.id.tv_ware_name);
            vh.setPrice = view.findViewById(R.id.tv_set_price);
            vh.setNum = view.findViewById(R.id.tv_set_num);
            vh.setMoney = view.findViewById(R.id.tv_set_money);
            vh.detailsButton = view.findViewById(R.id.btn_details);
            vh.firmId = view.findViewById(R.id.tv_b_fimrid);
            vh.firmName = view.findViewById(R.id.tv_b_firmname);
            vh.confirmPayButton = view.findViewById(R.id.btn_buy_confirm_pay);
            vh.refuseButton = view.findViewById(R.id.btn_buy_refuse_pay);

            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        // Items are treated as Map<String,String> whatever T is declared as. An item of another
        // type fails with a ClassCastException.
        @SuppressWarnings("unchecked")
        Map<String, String> map = (Map<String, String>) this.getItem(position);
        // A null item returns the view unchanged.
        if (map != null) {
            //渲染列表项
            if (MapUtils.hasNonEmptyValueText(map, "WSETNO")) {
                // The contract number view shows WSETNO. It is cleared when that value is
                // empty.
                vh.setNo.setText(map.get("WSETNO"));
            } else {
                vh.setNo.setText("");
            }

            //成交详情
            vh.detailsLayout.setTag(map);
            // The whole details area (PickUpDetailClickListener) and detailsButton
            // (PickUpInfoClickListener) post the same row map with different codes, 10021 and
            // 10010.
            vh.detailsLayout.setOnClickListener(new PickUpDetailClickListener(this));
            if (MapUtils.hasNonEmptyValueText(map, "WSETDATE")) {
                vh.wsetDate.setText(map.get("WSETDATE"));
            } else {
                vh.wsetDate.setText("");
            }
            if (MapUtils.hasNonEmptyValueText(map, "WAREID")) {
                vh.wareId.setText(map.get("WAREID"));
            } else {
                vh.wareId.setText("");
            }
            if (MapUtils.hasNonEmptyValueText(map, "WARENAME")) {
                vh.wareName.setText(map.get("WARENAME"));
            } else {
                vh.wareName.setText("");
            }
            if (MapUtils.hasNonEmptyValueText(map, "SETPRICE")) {
                vh.setPrice.setText(map.get("SETPRICE"));
            } else {
                vh.setPrice.setText("");
            }
            if (MapUtils.hasNonEmptyValueText(map, "SETNUM")) {
                vh.setNum.setText(NumberFormatUtils.formatWithZeroPlaceholder(map.get("SETNUM"),2));
            } else {
                vh.setNum.setText("");
            }
            // The amount is derived rather than read. It shows only when both SETPRICE and SETNUM
            // are non-empty, and any SETMONEY in the row is ignored.
            if (MapUtils.hasNonEmptyValueText(map,"SETPRICE") && MapUtils.hasNonEmptyValueText(map,"SETNUM")) {
                // Both strings are parsed with parseDoubleOrZero and multiplied by
                // DecimalMath.multiplyToPlainString. The result is then passed to
                // formatWithZeroPlaceholder with 2. Example: SETPRICE "12.5" and SETNUM "4" give
                // the product 50 before formatting.
                String setMon = DecimalMath.multiplyToPlainString(
                                NumberFormatUtils.parseDoubleOrZero(map.get("SETPRICE")),
                                NumberFormatUtils.parseDoubleOrZero(map.get("SETNUM")));
                vh.setMoney.setText(NumberFormatUtils.formatWithZeroPlaceholder(setMon,2));
            } else {
                vh.setMoney.setText("");
            }

            if (MapUtils.hasNonEmptyValueText(map, "B_FIRMID")) {
                vh.firmId.setText(map.get("B_FIRMID"));
            } else {
                vh.firmId.setText("");
            }
            if (MapUtils.hasNonEmptyValueText(map, "B_FIRMNAME")) {
                vh.firmName.setText(map.get("B_FIRMNAME"));
            } else {
                vh.firmName.setText("");
            }

            vh.detailsButton.setTag(map);
            vh.detailsButton.setOnClickListener(new PickUpInfoClickListener(this));
            
            //提货状态
            if (map.containsKey("SETSTATE") && map.containsKey("SETREQSTATE")) {
                // This block runs only when both the SETSTATE key and the SETREQSTATE key are
                // present. SETSTATE is tested first, so SETSTATE "201" shows 配货 plus the refuse
                // button whatever SETREQSTATE holds.
                vh.confirmPayButton.setVisibility(View.GONE);
                //按提货状态设置按钮
                if ("201".equals(map.get("SETSTATE"))) {
                    vh.confirmPayButton.setText("配货");
                    vh.confirmPayButton.setVisibility(View.VISIBLE);
                    vh.refuseButton.setVisibility(View.VISIBLE);
                } else if ("101".equals(map.get("SETREQSTATE"))) {
                    // SETREQSTATE "101" with SETSTATE not "201" shows 确认 alone, with refuse
                    // hidden.
                    vh.confirmPayButton.setText("确认");
                    vh.confirmPayButton.setVisibility(View.VISIBLE);
                    vh.refuseButton.setVisibility(View.GONE);
                } else if ("201".equals(map.get("SETREQSTATE"))) {
                    // SETREQSTATE "201" with SETSTATE not "201" shows 撤消 alone.
                    vh.confirmPayButton.setText("撤消");
                    vh.confirmPayButton.setVisibility(View.VISIBLE);
                    vh.refuseButton.setVisibility(View.GONE);
                } else {
                    // Any other pair of values hides both buttons.
                    vh.confirmPayButton.setVisibility(View.GONE);
                    vh.refuseButton.setVisibility(View.GONE);
                }
            }
            //确认付款
            vh.confirmPayButton.setTag(map);
            // One listener serves all three labels of this button, and only the row map is sent,
            // so the receiver cannot tell 配货, 确认 and 撤消 apart from the message.
            vh.confirmPayButton.setOnClickListener(new PickUpConfirmClickListener(this));
            //拒付
            vh.refuseButton.setTag(map);
            // Refuse gets its own message code through PickUpRefuseClickListener. The listener is
            // attached even on rows where the button is hidden.
            vh.refuseButton.setOnClickListener(new PickUpRefuseClickListener(this));
        }
        return view;
    }

}
