/*
 * Renders the rows of a settlement query list, where each item is a string map whose keys, such as
 * REQDATE, WSETNO and AVGPRICE, fill labelled fields of one row. getView inflates
 * turn_deal_query_item_layout and binds its widgets through ViewHolder. It then writes each
 * present value behind a fixed Chinese label prefix, and the two money fields go through
 * priceFormat. context and getItem are inherited from ItemListAdapter.
 */
package com.quarilia.mit_atrade.trapattern.auction.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.gp.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 *
 * Describe:成交查询列表的adapter
 */

public final class AdapterTurnDeal<T> extends ItemListAdapter<T> {

    private SparseArray<View> viewCache = new SparseArray();
    /** 价格样式 */
    DecimalFormat priceFormat = new DecimalFormat("###0.00");

    public AdapterTurnDeal(Context context, ArrayList<T> items) {
        super(context, items);
    }

    /**
     * Builds the row by inflating or reusing a view, casting the item at position to a string map
     * and writing each present field. The same view is returned whether or not the item is null.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;

        if(viewCache.get(position) == null) {
            // Because the parent is null, the layout parameters on the XML root are not applied to
            // the row.
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.turn_deal_query_item_layout, null);
            holder = new ViewHolder(view);
        } else {
            view = viewCache.get(position);
            holder = (ViewHolder) view.getTag();
        }

        // Items must be maps; any other item type throws ClassCastException here.
        @SuppressWarnings("unchecked")
        Map<String, String> map = (Map<String, String>) getItem(position);
        // A null item leaves every widget as it was inflated.
        if(map != null) {

            /** 请求时间 */
            if(MapUtils.hasNonEmptyValueText(map, "REQDATE")) {
                // A field is written only when its key has a non-empty value; otherwise the widget
                // keeps the text it already had.
                holder.txtTime.setText("申请日期：" + map.get("REQDATE"));
            }

            /** 合同编号 */
            if (MapUtils.hasNonEmptyValueText(map, "WSETNO")) {
                holder.txtSettleCode.setText("合同编号：" + map.get("WSETNO"));
            }

            /** 合同日期 */
            if (MapUtils.hasNonEmptyValueText(map, "WSETDATE")) {
                holder.txtSettleDate.setText("合同日期：" + map.get("WSETDATE"));
            }


            /** 商品买卖标识*/
            if (MapUtils.hasNonEmptyValueText(map, "BUYORSAL")) {
                // Only "B" selects the buy icon; any other non-empty value, such as "S", selects
                // the sell icon.
                if("B".equals(map.get("BUYORSAL"))){
                    holder.imgBuy.setBackgroundResource(R.drawable.icon_buy);
                }else {
                    holder.imgBuy.setBackgroundResource(R.drawable.icon_sell);
                }
            }

            /** 商品代码 */
            if (MapUtils.hasNonEmptyValueText(map, "WAREID")) {
                holder.txtGoodsCold.setText("商品代码：" + map.get("WAREID"));
            }

            /** 交收数量*/
            if (MapUtils.hasNonEmptyValueText(map, "SETNUM")) {
                holder.txtSettleNum.setText("已交收量：" + map.get("SETNUM"));
            }

            /** 交收结算价 */
            if (MapUtils.hasNonEmptyValueText(map, "AVGPRICE")) {
                // The parsed price gets exactly two decimals and no grouping, so a parsed 1234.5
                // shows as 1234.50 and 12 as 12.00. The decimal separator follows the default
                // locale.
                holder.txtSettlementPrice.setText("交收结算价：" + priceFormat.format(NumberFormatUtils.parseDoubleOrZero(map.get("AVGPRICE"))));
            }

            /** 协议交收量 */
            if (MapUtils.hasNonEmptyValueText(map, "AGTSETRPTNUM")) {
                holder.txtDealSettleNum.setText("协议交收量：" + map.get("AGTSETRPTNUM"));
            }

            /** 交收总价*/
            if (MapUtils.hasNonEmptyValueText(map, "CONTMONEY")) {
                holder.txtSellteCash.setText("交收总价：" + priceFormat.format(NumberFormatUtils.parseDoubleOrZero(map.get("CONTMONEY"))));
            }
        }

        return view;
    }

    /**
     * Holds the nine row widgets; its fields are package-visible so that its binding class can
     * assign them.
     */
    static class ViewHolder {
        @BindView(R.id.txt_time) TextView txtTime;
        @BindView(R.id.txt_settle_code) TextView txtSettleCode;
        @BindView(R.id.txt_settle_date) TextView txtSettleDate;
        @BindView(R.id.txt_goods_cold) TextView txtGoodsCold;
        @BindView(R.id.img_buy) ImageView imgBuy;
        @BindView(R.id.txt_settle_num) TextView txtSettleNum;
        @BindView(R.id.txt_settlement_price) TextView txtSettlementPrice;
        @BindView(R.id.txt_deal_settle_num) TextView txtDealSettleNum;
        @BindView(R.id.txt_sellte_cash) TextView txtSellteCash;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
