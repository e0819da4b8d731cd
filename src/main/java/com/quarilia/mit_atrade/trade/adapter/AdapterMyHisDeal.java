/*
 * Fills one row of a list of completed deals, where each item is a map of string keys to string
 * values. getView reuses a recycled row and takes its ViewHolder from the view tag. Without a
 * recycled row, it inflates gp_my_his_deal_list_item and binds a new holder, whose fields
 * ButterKnife fills through the matching _ViewBinding class. It then copies known keys from
 * items.get(position) into the holder's text views and turns code letters into labels. The order
 * number is clickable only when both FDATE and CONTNO are present.
 */
package com.quarilia.mit_atrade.trade.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * T is generic, but getView casts every item to Map<String, String>. Items that are not maps fail
 * with a ClassCastException when a row is drawn.
 */
public final class AdapterMyHisDeal<T> extends ItemListAdapter<T> {
    private SparseArray<View> rowViews = new SparseArray<>();

    String emptyValue = "0";

    public AdapterMyHisDeal(Context context, ArrayList<T> items) {
        super(context, items);
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView,
                                 ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The context passed to the constructor must be an Activity, or this cast throws.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // Inflating with a null parent means the row gets no layout params from the list; the
            // lint warning about that is suppressed on the method.
            convertView = inflater.inflate(R.layout.gp_my_his_deal_list_item, null);
            viewHolder = new ViewHolder(convertView);
            // Keeping the holder in the tag lets the reuse branch below skip every view lookup.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Map<String, String> map = (Map<String, String>) items.get(position);
        // The shown number is FDATE followed directly by CONTNO with no separator, e.g. FDATE
        // 12345678 and CONTNO 42 give 1234567842. A new listener is made on each bind and holds
        // this adapter, the row's map and the parent.
        if(map.containsKey("CONTNO") && (map.containsKey("FDATE"))){
            viewHolder.tvOrdNo.setText(map.get("FDATE") + map.get("CONTNO"));
            viewHolder.tvOrdNo.setOnClickListener(new HisDealDetailClickListener(this, map, parent));
        } else {
            // Clearing both the text and the listener keeps a recycled row from showing or opening
            // the previous item's order.
            viewHolder.tvOrdNo.setText("");
            viewHolder.tvOrdNo.setOnClickListener(null);
        }
        if(map.containsKey("FDATE")){
            viewHolder.tvOrdDate.setText(map.get("FDATE"));
        }
        if(map.containsKey("ORDTIME")){
            viewHolder.tvOrdTime.setText(map.get("ORDTIME"));
        }
        if(map.containsKey("WARENAME")){
            viewHolder.tvWareId.setText(map.get("WARENAME"));
        }
        if(map.containsKey("CONTPRICE")){
            viewHolder.tvPrice.setText(map.get("CONTPRICE"));
        }
        if(map.containsKey("TBAILMONEY")){
            viewHolder.tvBailMoney.setText(map.get("TBAILMONEY"));
        }
        if(map.containsKey("TRADECOMM")){
            viewHolder.tvCommMoney.setText(map.get("TRADECOMM"));
        }
        if(map.containsKey("CONTNUM")){
            viewHolder.tvNum.setText(map.get("CONTNUM"));
        }
        if(map.containsKey("CONTMONEY")){
            viewHolder.tvContMoney.setText(map.get("CONTMONEY"));
        }
        // B selects the self-arranged delivery label and A the organized delivery label; any other
        // value leaves the text unchanged.
        if(map.containsKey("SETMODE")){
            if("B".equals(map.get("SETMODE"))){
                viewHolder.tvContractType.setText("自主交收");
            } else if("A".equals(map.get("SETMODE"))){
                viewHolder.tvContractType.setText("组织交收");
            }
        }
        // Only B gives the buy label; any other value, or a missing key, gives the sell label, so
        // this view is set on every path.
        if(map.containsKey("BUYORSAL")){
            if("B".equals(map.get("BUYORSAL"))){
                viewHolder.tvBuyOrSal.setText("买入");
            } else{
                viewHolder.tvBuyOrSal.setText("卖出");
            }
        } else{
            viewHolder.tvBuyOrSal.setText("卖出");
        }
        if(map.containsKey("SETADDRESS")){
            viewHolder.tvContvolume.setText(map.get("SETADDRESS"));
        }
        return convertView;
    }

    /**
     * Caches the row's child views so getView does not search the view tree on each call. Every
     * field must be found in the inflated layout, or binding throws.
     */
    static class ViewHolder {
        @BindView(R.id.tv_ord_no)
        TextView tvOrdNo;
        @BindView(R.id.tv_ord_date)
        TextView tvOrdDate;
        @BindView(R.id.tv_ord_time)
        TextView tvOrdTime;
        @BindView(R.id.tv_buy_or_sal)
        TextView tvBuyOrSal;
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
        @BindView(R.id.tv_cont_money)
        TextView tvContMoney;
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
