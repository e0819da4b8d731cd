/*
 * Fills the rows of a holdings list from maps of text fields: contract number and date, ware code,
 * a buy or sell mark, settled quantity and five money amounts. It also gives each row's button a
 * click listener. getView looks up the row in viewCache by position and takes a ViewHolder from
 * the view's tag on a hit; otherwise it inflates my_hold_item_layout and binds a new holder. Money
 * values are parsed to double and printed with priceFormat, each behind a fixed Chinese label.
 */
package com.quarilia.mit_atrade.trapattern.auction.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.gp.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * 我的持仓适配器
 */

public final class AdapterMyHold<T> extends ItemListAdapter<T> {

    private SparseArray<View> viewCache = new SparseArray<>();

    /**
     * Prints at least one integer digit and exactly two decimals with no grouping, rounding
     * half-even: 1234.5 gives 1234.50 and 0.125 gives 0.12. The decimal separator follows the
     * default locale.
     */
    DecimalFormat priceFormat = new DecimalFormat("###0.00");

    //事件处理器
    Handler clickHandler;

    public AdapterMyHold(Context context, ArrayList<T> datas, Handler handler) {
        super(context, datas);
        this.clickHandler = handler;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder holder;
        if (viewCache.get(position) == null) {
            // The cast requires the adapter's context to be an Activity.
            v = ((Activity)context).getLayoutInflater().inflate(R.layout.my_hold_item_layout, null);
            holder = new ViewHolder(v);
        } else {
            v = viewCache.get(position);
            holder = (ViewHolder) v.getTag();
        }

        // Items must be maps from field name to text. A null item returns the row without filling
        // it or attaching a listener.
        @SuppressWarnings("unchecked")
        Map<String, String> dataMap = (Map<String, String>) getItem(position);
        if (dataMap != null) {
            if(MapUtils.hasNonEmptyValueText(dataMap, "WSETNO")){
                holder.txtGoodsNum.setText("合同编号："+dataMap.get("WSETNO"));//合同编号
            }
            if(MapUtils.hasNonEmptyValueText(dataMap,"WSETDATE")){
                holder.txtTime.setText(dataMap.get("WSETDATE"));//时间
            }
            if(MapUtils.hasNonEmptyValueText(dataMap,"WAREID")){
                holder.txtGoodsCold.setText("商品代码："+dataMap.get("WAREID"));//商品代码
            }
            if(MapUtils.hasNonEmptyValueText(dataMap,"BUYORSAL")){
                // Only an exact "B" selects the buy icon. Any other non-empty value shows the sell
                // icon, and an empty value leaves the background as it was.
                if("B".equals(dataMap.get("BUYORSAL"))){
                    holder.imgBuy.setBackgroundResource(R.drawable.icon_buy);//买卖标志
                }else{
                    holder.imgBuy.setBackgroundResource(R.drawable.icon_sell);//买卖标志
                }
            }
            if(MapUtils.hasNonEmptyValueText(dataMap,"WSETNUM")){
                holder.txtMatchingNum.setText("数量："+dataMap.get("WSETNUM"));//交收数量
            }
            if(MapUtils.hasNonEmptyValueText(dataMap,"AVGPRICE")){
                // The parsed value is formatted before the label is prepended, so a parsed 12.5
                // shows as 交收结算价：12.50.
                holder.txtSettlePrice.setText("交收结算价："+priceFormat.format(NumberFormatUtils.parseDoubleOrZero(dataMap.get("AVGPRICE"))));//交收结算价
            }
            if(MapUtils.hasNonEmptyValueText(dataMap,"CONTMONEY")){
                holder.txtTheoryGoodMoney.setText("理论货款："+priceFormat.format(NumberFormatUtils.parseDoubleOrZero(dataMap.get("CONTMONEY"))));//理论货款
            }
            if(MapUtils.hasNonEmptyValueText(dataMap,"SETBAILMONEY")){
                holder.txtSettleCash.setText("交收保证金："+priceFormat.format(NumberFormatUtils.parseDoubleOrZero(dataMap.get("SETBAILMONEY"))));//交收保证金
            }
            if(MapUtils.hasNonEmptyValueText(dataMap,"NEEDPAYSETMONEY")){
                holder.txtGoodsMoney.setText("应补交货款："+priceFormat.format(NumberFormatUtils.parseDoubleOrZero(dataMap.get("NEEDPAYSETMONEY"))));//应补交货款
            }
            if(MapUtils.hasNonEmptyValueText(dataMap,"SETCOMM")){
                holder.txtServiceCharge.setText("交收手续费："+priceFormat.format(NumberFormatUtils.parseDoubleOrZero(dataMap.get("SETCOMM"))));//交收手续费
            }
            // A new HoldClickListener is built on every getView call with this adapter and the
            // current row's map, so the listener holds the map the row showed at its latest draw.
            holder.btnMyHold.setOnClickListener(new HoldClickListener(this,dataMap));
        }

        return v;
    }

    /**
     * Holds the row views. ButterKnife.bind fills them through
     * AdapterMyHold$ViewHolder_ViewBinding.
     */
    static class ViewHolder {
        @BindView(R.id.img_buy)
        ImageView imgBuy;
        @BindView(R.id.txt_goods_num)
        TextView txtGoodsNum;
        @BindView(R.id.txt_time)
        TextView txtTime;
        @BindView(R.id.txt_goods_cold)
        TextView txtGoodsCold;
        @BindView(R.id.txt_matching_num)
        TextView txtMatchingNum;
        @BindView(R.id.txt_settle_price)
        TextView txtSettlePrice;
        @BindView(R.id.txt_theory_goods_money)
        TextView txtTheoryGoodMoney;
        @BindView(R.id.txt_service_charge)
        TextView txtServiceCharge;
        @BindView(R.id.txt_goods_money)
        TextView txtGoodsMoney;
        @BindView(R.id.txt_settle_cash)
        TextView txtSettleCash;
        @BindView(R.id.btn_my_hold)
        Button btnMyHold;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
