/*
 * Turns each item of a list of string maps into one deal row with text fields and click handlers.
 * getView reuses a recycled row through the ViewHolder kept in its tag and writes date, time,
 * status, ware name, price, money and volume fields from the map. It also attaches fresh listeners
 * on each call: the order number gets a DealDetailClickListener built with this adapter, the item
 * and the parent, btnDealHis carries the row position in its tag, and btnRevoke carries the item
 * map in its tag. Ware names come from ATradeApp.wareNameMap, keyed by WAREID.
 */
package com.quarilia.mit_atrade.trade.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * <p>我的成交Adapter</p>
 */
public final class AdapterMyDeal<T> extends ItemListAdapter<T> {

    private SparseArray<View> viewCache = new SparseArray<>();
    String defaultText = "0";
    /**
     * Stored as given to the constructor; the listeners are handed this adapter rather than the
     * handler.
     */
    Handler handler;

    public AdapterMyDeal(Context context, ArrayList<T> itemlists, Handler handler) {
        super(context, itemlists);
        this.handler = handler;
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // context must be an Activity; the row is inflated without a parent.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.gp_my_deal_order_list_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Unchecked cast, so T must be Map<String, String>.
        Map<String, String> item = (Map<String, String>) items.get(position);
        // Both keys are needed to show CONTDATE followed by CONTNO; otherwise the text and
        // listener are cleared so a recycled row does not keep the previous item's number or click
        // target.
        if (item.containsKey("CONTNO") && item.containsKey("CONTDATE")) {
            vh.tvOrdNo.setText(item.get("CONTDATE") + item.get("CONTNO"));
            vh.tvOrdNo.setOnClickListener(new DealDetailClickListener(this, item, parent));
        } else {
            vh.tvOrdNo.setText("");
            vh.tvOrdNo.setOnClickListener(null);
        }
        if (item.containsKey("CONTDATE")) {
            vh.tvOrdDate.setText(item.get("CONTDATE"));
        }
        if (item.containsKey("ORDTIME")) {
            vh.tvOrdTime.setText(item.get("ORDTIME"));
        }
        // Defaults to 已成交 when STATUS is absent. A reads 未成交 (not dealt), B reads 部分成交 (partly
        // dealt), C reads 完全成交 (fully dealt), and any other code reads 已撤单 (cancelled).
        vh.tvStatus.setText("已成交");
        if (item.containsKey("STATUS")) {
            if ("A".equals(item.get("STATUS"))) {
                vh.tvStatus.setText("未成交");
            } else if ("B".equals(item.get("STATUS"))) {
                vh.tvStatus.setText("部分成交");
            } else if ("C".equals(item.get("STATUS"))) {
                vh.tvStatus.setText("完全成交");
            } else {
                vh.tvStatus.setText("已撤单");
            }
        }
        // Reset first because the lookup below may write nothing; otherwise a recycled row would
        // keep the last ware name.
        vh.tvWareId.setText("");
        if (item.containsKey("WAREID")) {
            // The ware id is shown by its name from ATradeApp.wareNameMap. An unknown id shows
            // an empty name.
            if (ATradeApp.wareNameMap.containsKey(item.get("WAREID"))) {
                vh.tvWareId.setText(ATradeApp.wareNameMap.get(item.get("WAREID")));
            }
        }
        if (item.containsKey("PRICE")) {
            vh.tvPrice.setText(item.get("PRICE"));
        }
        if (item.containsKey("BAILMONEY")) {
            vh.tvBailMoney.setText(item.get("BAILMONEY"));
        }

        if (item.containsKey("COMMMONEY")) {
            vh.tvCommMoney.setText(item.get("COMMMONEY"));
        }
        // CONTVOLUME fills both tvNum here and tvContvolume further down, unformatted.
        if (item.containsKey("CONTVOLUME")) {
            vh.tvNum.setText(item.get("CONTVOLUME"));
        }

        if (item.containsKey("SETMODE")) {
            if ("B".equals(item.get("SETMODE"))) {
                vh.tvContractType.setText("自主交收");
            } else if ("A".equals(item.get("SETMODE"))) {
                vh.tvContractType.setText("组织交收");
            }
        }

        if (item.containsKey("BUYORSAL")) {
            // Only B reads 买入 (buy); anything else, including a missing key, reads 卖出 (sell).
            if ("B".equals(item.get("BUYORSAL"))) {
                vh.tvBuyOrSal.setText("买入");
            } else {
                vh.tvBuyOrSal.setText("卖出");
            }
        } else {
            vh.tvBuyOrSal.setText("卖出");
        }

        if (item.containsKey("CONTVOLUME")) {
            vh.tvContvolume.setText(item.get("CONTVOLUME"));
        }

        // 设置按钮点击事件
        if (item != null) {
            // The position tag and the item tag let the listener classes find which row was
            // tapped. Both tags and listeners are rewritten on every bind, so recycled buttons
            // point at the current item.
            vh.btnDealHis.setTag(position);
            vh.btnDealHis.setOnClickListener(new DealPositionClickListener(this));
            vh.btnRevoke.setTag(item);
            vh.btnRevoke.setOnClickListener(new DealMapClickListener(this));
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_ord_no)
        TextView tvOrdNo;
        @BindView(R.id.tv_ord_date)
        TextView tvOrdDate;
        @BindView(R.id.tv_ord_time)
        TextView tvOrdTime;
        @BindView(R.id.tv_buy_or_sal)
        TextView tvBuyOrSal;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_ware_id)
        TextView tvWareId;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.tv_bail_money)
        TextView tvBailMoney;
        @BindView(R.id.tv_comm_money)
        TextView tvCommMoney;
        @BindView(R.id.tv_contract_type)
        TextView tvContractType;
        @BindView(R.id.tv_contvolume)
        TextView tvContvolume;
        @BindView(R.id.btn_deal_his)
        Button btnDealHis;
        @BindView(R.id.btn_revoke)
        Button btnRevoke;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
