/*
 * Binds each seller-side contract row into a recycled list-item view and picks which action
 * buttons it shows. Each row is a Map<String,String> from the adapter's list. getView inflates the
 * layout only for new views and keeps the widgets in a ViewHolder stored as the view's tag. Each
 * text field is either filled from the map or cleared, so a recycled view never keeps the previous
 * row's text. The details layout and three buttons carry the row map as their tag and get
 * listeners in this package that post it to the shared handler with their own message codes.
 * Buttons depend on whether ATradeApp.firmId is the buyer or the seller.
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
 * 卖方合同在线办理列表
 */
public final class SellApplyContractAdapter<T> extends ItemListAdapter<T> {
    /**
     * Package-private so SellApplyClickListener and the other listeners of this adapter can read
     * it. It is set once, in the constructor.
     */
    Handler handler;

    /**
     * The context must be an Activity, because getView casts it to get a layout inflater.
     */
    public SellApplyContractAdapter(Context context, ArrayList<T> listData, Handler handler) {
        super(context, listData);
        this.handler = handler;
    }

    /**
     * Holds the widgets found once per inflated row, so a recycled view reuses them without new
     * lookups.
     */
    private static final class ViewHolder {
        LinearLayout detailsLayout;
        TextView wsetNo;//成交单号
        TextView wsetDate;//成交日期
        TextView wareId;//品种代码
        TextView wareName;//品种名称
        TextView setPrice;//成交价
        TextView wsetNum;
        TextView setMoney; //成交金额
        TextView setNum;//成交数量
        TextView firmId;//交易商
        TextView firmName;//交易商名称
        Button applyButton;//合同办理
        Button transferButton;//转让
        Button changePriceButton;//改价支付
    }

    /**
     * 自定义Adapter视图展现优化
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder vh;
        // With no recycled view, a row is inflated with no parent (covered by the InflateParams
        // suppression) and its holder is stored as the tag. Otherwise the holder is read back from
        // the tag.
        if (view == null) {
            vh = new ViewHolder();
            // 获取list_item布局文件的视图
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.sell_contract_for_apply_list_item, null);
            vh.detailsLayout = view.findViewById(R.id.layout_contract_details);
            vh.wsetNo = view.findViewById(R.id.tv_wset_no);
            vh.wsetDate = view.findViewById(R.id.tv_wset_date);
            vh.wareId = view.findViewById(R.id.tv_ware_id);
            vh.wareName = view.findViewById(R.id.tv_ware_name);
            vh.setPrice = view.findViewById(R.id.tv_set_price);
            vh.wsetNum = view.findViewById(R.id.tv_wset_num);
            vh.setMoney = view.findViewById(R.id.tv_set_money);
            vh.setNum = view.findViewById(R.id.tv_set_num);
            vh.firmId = view.findViewById(R.id.tv_b_fimrid);
            vh.firmName = view.findViewById(R.id.tv_b_firmname);
            vh.applyButton = view.findViewById(R.id.btn_buy_apply);
            vh.transferButton = view.findViewById(R.id.btn_buy_transfer);//转让
            vh.changePriceButton = view.findViewById(R.id.btn_change_price);

            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        // Items are treated as Map<String,String> whatever T is declared as. An item of another
        // type fails with a ClassCastException here or when its values are read.
        @SuppressWarnings("unchecked")
        Map<String, String> map = (Map<String, String>) this.getItem(position);
        // A null item returns the view unchanged.
        if (map != null) { //渲染列表项
            // Text is set only when the value is non-empty. A missing or empty value clears the
            // view's current text.
            if (MapUtils.hasNonEmptyValueText(map, "WSETNO")) {
                vh.wsetNo.setText(map.get("WSETNO"));
            } else {
                vh.wsetNo.setText("");
            }
            //成交详情
            vh.detailsLayout.setTag(map);
            // SellDetailClickListener reads the tag set just above. Each bind replaces both the
            // tag and the listener with the ones for the current row.
            vh.detailsLayout.setOnClickListener(new SellDetailClickListener(this));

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
            if (MapUtils.hasNonEmptyValueText(map, "WSETNUM")) {
                // The three quantity and amount fields go through formatWithZeroPlaceholder with 2
                // as its second argument. The others are shown as received.
                vh.wsetNum.setText(NumberFormatUtils.formatWithZeroPlaceholder(map.get("WSETNUM"),2));
            } else {
                vh.wsetNum.setText("");
            }
            if (MapUtils.hasNonEmptyValueText(map, "SETMONEY")) {
                vh.setMoney.setText(NumberFormatUtils.formatWithZeroPlaceholder(map.get("SETMONEY"),2));
            } else {
                vh.setMoney.setText("");
            }
            if (MapUtils.hasNonEmptyValueText(map, "SETNUM")) {
                vh.setNum.setText(NumberFormatUtils.formatWithZeroPlaceholder(map.get("SETNUM"),2));
            } else {
                vh.setNum.setText("");
            }

            // The counterparty columns show the buyer's id and name, read from the same B_FIRMID
            // used below to test whether the current firm is the buyer.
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
            //合同办理
            vh.applyButton.setTag(map);
            vh.applyButton.setOnClickListener(new SellApplyClickListener(this));
            //转让
            vh.transferButton.setTag(map);
            vh.transferButton.setOnClickListener(new SellTransferClickListener(this));
            //改价支付
            vh.changePriceButton.setTag(map);
            // Rows where the current firm is neither buyer nor seller never reach a branch that
            // shows this button, so it stays hidden.
            vh.changePriceButton.setVisibility(View.GONE);//默认隐藏
            // The buyer id is tested first, so a row where the firm is both buyer and seller takes
            // only this branch. A missing B_FIRMID makes equals false.
            if (ATradeApp.firmId.equals(map.get("B_FIRMID"))) {//买方

                //已支付买方改价按钮显示
                if (map.containsKey("ISPAYMONEY") && "1".equals(map.get("ISPAYMONEY"))
                        && map.containsKey("PAYMODE") && "2".equals(map.get("PAYMODE"))
                        && "0".equals(map.get("SETNUM"))) {
                    // Reached when ISPAYMONEY is "1", PAYMODE is "2" and SETNUM is exactly the
                    // string "0". Then only 支付 shows; any other combination shows apply and
                    // transfer instead.
                    vh.changePriceButton.setVisibility(View.VISIBLE);
                    vh.changePriceButton.setText("支付");
                    vh.applyButton.setVisibility(View.GONE);
                    vh.transferButton.setVisibility(View.GONE);
                } else {
                    vh.changePriceButton.setVisibility(View.GONE);
                    vh.applyButton.setVisibility(View.VISIBLE);
                    vh.transferButton.setVisibility(View.VISIBLE);
                }
            } else if (ATradeApp.firmId.equals(map.get("S_FIRMID"))) {//卖方

                if ("2".equals(map.get("ISEDITPRICE"))
                        && map.containsKey("ISPAYMONEY") && "1".equals(map.get("ISPAYMONEY")) && "0".equals(map.get("SETNUM"))) {
                    // 改价 shows only when ISEDITPRICE is "2", ISPAYMONEY is "1" and SETNUM is "0".
                    // The two checks below test the negation of this same condition.
                    vh.changePriceButton.setVisibility(View.VISIBLE);
                    vh.changePriceButton.setText("改价");
                } else {
                    vh.changePriceButton.setVisibility(View.GONE);
                }

                //隐藏合同办理条件
                if ("1".equalsIgnoreCase(map.get("PAYAGT")) && (!"2".equals(map.get("ISEDITPRICE")) || !"1".equals(map.get("ISPAYMONEY")) || !"0".equals(map.get("SETNUM")))) {
                    // Apply needs PAYAGT to equal "1" ignoring case, and the 改价 test to fail.
                    // Example: PAYAGT "1" with ISEDITPRICE "1" shows apply and transfer. PAYAGT
                    // "1" with ISEDITPRICE "2", ISPAYMONEY "1" and SETNUM "0" shows only 改价.
                    vh.applyButton.setVisibility(View.VISIBLE);
                } else {
                    vh.applyButton.setVisibility(View.GONE);
                }
                //隐藏转让条件
                if (!"2".equals(map.get("ISEDITPRICE")) || !"1".equals(map.get("ISPAYMONEY")) || !"0".equals(map.get("SETNUM"))) {
                    // Transfer shows exactly when 改价 is hidden, so the seller sees one or the
                    // other.
                    vh.transferButton.setVisibility(View.VISIBLE);
                } else {
                    vh.transferButton.setVisibility(View.GONE);
                }
            }

            //SETTYPE为2时合同办理按钮隐藏
            if (map.containsKey("SETTYPE") && "2".equals(map.get("SETTYPE"))) {
                // Runs after both branches, so SETTYPE "2" hides apply for both the buyer and the
                // seller. Transfer and change-price stay as set above.
                vh.applyButton.setVisibility(View.GONE);
            }
            //改价支付
            vh.changePriceButton.setOnClickListener(new SellChangePriceClickListener(this));
        }

        return view;
    }
}
