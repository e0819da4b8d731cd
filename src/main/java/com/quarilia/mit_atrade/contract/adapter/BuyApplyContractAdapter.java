/*
 * Binds each buyer-side contract row into a recycled list-item view and decides which of its three
 * action buttons show. Each row is a Map<String,String> taken from the adapter's list. getView
 * inflates the layout only when no view is recycled, keeps the widgets in a ViewHolder stored as
 * the view's tag, and then clears and refills every text on each call. The details layout and the
 * buttons carry the row map as their tag and get listeners bound to this adapter, which can reach
 * the shared handler field. Which buttons show depends on whether ATradeApp.firmId matches the
 * row's buyer id or its seller id.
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

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 买方合同在线办理列表
 * */
public final class BuyApplyContractAdapter<T> extends ItemListAdapter<T> {
    /**
     * Package-private so click listeners in this package can read it through the adapter. It is
     * set once, in the constructor.
     */
    Handler handler;

    /**
     * The context must be an Activity, because getView casts it to get a layout inflater.
     */
    public BuyApplyContractAdapter(Context context, ArrayList<T> listData, Handler handler) {
        super(context, listData);
        this.handler = handler;
    }

    /**
     * Holds the widgets found once per inflated row, so later binds of a recycled view skip the
     * findViewById lookups.
     */
    private static final class ViewHolder {
        LinearLayout detailsLayout;
        //成交单号
        TextView wsetNo;
        //成交日期
        TextView wsetDate;
        //品种代码
        TextView wareId;
        //品种名称
        TextView wareName;
        //成交价
        TextView setPrice;
        TextView wsetNum;
        //成交金额
        TextView setMoney;
        //成交数量
        TextView setNum;
        //交易商
        TextView firmId;
        //交易商名称
        TextView firmName;
        //合同办理
        Button applyButton;
        //转让
        Button transferButton;
        //改价支付
        Button changePriceButton;
    }

    /**
     * 自定义Adapter视图展现优化
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder vh;
        // A null view means nothing can be recycled, so a fresh row is inflated with no parent
        // (the case the InflateParams suppression covers) and its holder is attached as the tag.
        // Otherwise the holder is read back from the tag.
        if (view == null) {
            vh = new ViewHolder();
            // 获取list_item布局文件的视图
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.buy_contract_for_apply_list_item, null);
            vh.detailsLayout = view.findViewById(R.id.layout_contract_details);
            vh.wsetNo = view.findViewById(R.id.tv_wset_no);
            vh.wsetDate = view.findViewById(R.id.tv_wset_date);
            vh.wareId = view.findViewById(R.id.tv_ware_id);
            vh.wareName = view.findViewById(R.id.tv_ware_name);
            vh.setPrice = view.findViewById(R.id.tv_set_price);
            vh.wsetNum = view.findViewById(R.id.tv_wset_num);
            vh.setMoney = view.findViewById(R.id.tv_set_money);
            vh.setNum = view.findViewById(R.id.tv_set_num);
            vh.firmId = view.findViewById(R.id.tv_s_fimrid);
            vh.firmName = view.findViewById(R.id.tv_s_firmname);
            vh.applyButton = view.findViewById(R.id.btn_buy_apply);
            //转让
            vh.transferButton = view.findViewById(R.id.btn_buy_transfer);
            //改价支付
            vh.changePriceButton = view.findViewById(R.id.btn_change_price);

            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        // Items are treated as Map<String,String> whatever T is declared as. An item of another
        // type fails with a ClassCastException here or when its values are read.
        @SuppressWarnings("unchecked")
        Map<String, String> map = (Map<String, String>) this.getItem(position);
        // A null item returns the view as it is, with no text, tag or listener changed.
        if (map != null) {
            // Every text is cleared first because a recycled view still shows the previous row.
            // The checks below then fill only the fields that have non-empty values.
            vh.wsetNo.setText("");
            vh.wsetDate.setText("");
            vh.wareId.setText("");
            vh.wareName.setText("");
            vh.setPrice.setText("");
            vh.wsetNum.setText("");
            vh.setMoney.setText("");
            vh.setNum.setText("");
            vh.firmId.setText("");
            vh.firmName.setText("");
            //渲染列表项
            if (MapUtils.hasNonEmptyValueText(map, "WSETNO")) {
                // Skipped when the value is empty or missing, so the view stays blank.
                vh.wsetNo.setText(map.get("WSETNO"));
            }

            //成交详情
            vh.detailsLayout.setTag(map);
            // The tag set just above gives the details layout the current row map, replacing the
            // map from any earlier row bound to this view.
            vh.detailsLayout.setOnClickListener(new ContractRowClickListener(this));
            if (MapUtils.hasNonEmptyValueText(map, "WSETDATE")) {
                vh.wsetDate.setText(map.get("WSETDATE"));
            }
            if (MapUtils.hasNonEmptyValueText(map, "WAREID")) {
                vh.wareId.setText(map.get("WAREID"));
            }
            if (MapUtils.hasNonEmptyValueText(map, "WARENAME")) {
                vh.wareName.setText(map.get("WARENAME"));
            }
            if (MapUtils.hasNonEmptyValueText(map, "SETPRICE")) {
                vh.setPrice.setText(map.get("SETPRICE"));
            }
            if (MapUtils.hasNonEmptyValueText(map, "WSETNUM")) {
                // WSETNUM, SETMONEY and SETNUM go through formatWithZeroPlaceholder with 2 as its
                // second argument. The other fields are shown as received.
                vh.wsetNum.setText(NumberFormatUtils.formatWithZeroPlaceholder(map.get("WSETNUM"),2));
            }
            if (MapUtils.hasNonEmptyValueText(map, "SETMONEY")) {
                vh.setMoney.setText(NumberFormatUtils.formatWithZeroPlaceholder(map.get("SETMONEY"),2));
            }
            if (MapUtils.hasNonEmptyValueText(map, "SETNUM")) {
                vh.setNum.setText(NumberFormatUtils.formatWithZeroPlaceholder(map.get("SETNUM"),2));
            }
            if (MapUtils.hasNonEmptyValueText(map, "S_FIRMID")) {
                vh.firmId.setText(map.get("S_FIRMID"));
            }
            if (MapUtils.hasNonEmptyValueText(map, "S_FIRMNAME")) {
                vh.firmName.setText(map.get("S_FIRMNAME"));
            }
            //合同办理
            vh.applyButton.setTag(map);
            vh.applyButton.setOnClickListener(new ContractDetailsClickListener(this));
            //转让
            vh.transferButton.setTag(map);
            vh.transferButton.setOnClickListener(new ContractPayClickListener(this));
            //改价支付
            vh.changePriceButton.setTag(map);
            // Hidden first, so the change-price button stays hidden on rows where the current firm
            // is neither the buyer nor the seller.
            vh.changePriceButton.setVisibility(View.GONE);
            // The buyer id is tested first, so a row where the current firm is both buyer and
            // seller takes only this branch. A missing B_FIRMID makes equals return false.
            if (ATradeApp.firmId.equals(map.get("B_FIRMID"))) {
                //买方是本人(买方是否需要支付)
                if ("0".equals(map.get("PAYNUM")) || "3".equals(map.get("ISPAYMONEY"))
                        || !("2".equals(map.get("PAYAGT"))
                        || "3".equals(map.get("PAYAGT")))) {
                    // Reached when PAYNUM is "0", when ISPAYMONEY is "3", or when PAYAGT is
                    // neither "2" nor "3" (a missing PAYAGT counts as neither). Example: PAYNUM
                    // "1", ISPAYMONEY "1" and PAYAGT "2" skip this branch and show only the 支付
                    // button.
                    vh.changePriceButton.setVisibility(View.GONE);
                    vh.applyButton.setVisibility(View.VISIBLE);
                    vh.transferButton.setVisibility(View.VISIBLE);
                } else {
                    vh.changePriceButton.setVisibility(View.VISIBLE);
                    vh.changePriceButton.setText("支付");
                    vh.applyButton.setVisibility(View.GONE);
                    vh.transferButton.setVisibility(View.GONE);
                }
                //SETTYPE为2时只显示转让按钮
                if ("2".equals(map.get("SETTYPE"))) {
                    // Runs after the payment check and overrides it, leaving only the transfer
                    // button visible whatever PAYNUM, ISPAYMONEY and PAYAGT hold.
                    vh.changePriceButton.setVisibility(View.GONE);
                    vh.applyButton.setVisibility(View.GONE);
                    vh.transferButton.setVisibility(View.VISIBLE);
                }
            } else if (ATradeApp.firmId.equals(map.get("S_FIRMID"))) {//卖方是本人

                // All three must hold: ISEDITPRICE "2", ISPAYMONEY "1" and SETNUM exactly the
                // string "0", so a value such as "0.00" fails. When they hold, only 改价 shows;
                // otherwise apply and transfer show.
                if (map.containsKey("ISEDITPRICE") && "2".equals(map.get("ISEDITPRICE"))
                        && map.containsKey("ISPAYMONEY") && "1".equals(map.get("ISPAYMONEY")) && "0".equals(map.get("SETNUM"))) {
                    vh.changePriceButton.setVisibility(View.VISIBLE);
                    vh.changePriceButton.setText("改价");
                    vh.applyButton.setVisibility(View.GONE);
                    vh.transferButton.setVisibility(View.GONE);
                } else {
                    vh.changePriceButton.setVisibility(View.GONE);
                    vh.applyButton.setVisibility(View.VISIBLE);
                    vh.transferButton.setVisibility(View.VISIBLE);
                }
            }


            // Attached after the visibility logic, for both the 支付 label and the 改价 label.
            vh.changePriceButton.setOnClickListener(new ContractConfirmClickListener(this));
        }

        return view;
    }
}
