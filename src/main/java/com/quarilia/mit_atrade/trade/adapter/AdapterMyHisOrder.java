/*
 * Fills one row of an order history list from a string map per item, and reuses recycled rows
 * through a ViewHolder kept in the view tag. getView first blanks the plain text fields, then
 * writes the values present in the map. It reformats the compact date and time strings and maps
 * code letters to labels. It attaches click listeners to the order number and to two buttons,
 * storing the row's position and map as tags. The Handler given to the constructor is stored in a
 * field beside the item list.
 */
package com.quarilia.mit_atrade.trade.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.Map;

public final class AdapterMyHisOrder<T> extends ItemListAdapter<T> {
    private SparseArray<View> itemViews = new SparseArray<>();

    Handler handler;
    String emptyValue = "0";

    public AdapterMyHisOrder(Context context, ArrayList<T> items, Handler handler) {
        super(context, items);
        this.handler = handler;
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Requires the adapter's context to be an Activity; any other Context makes this cast
            // throw.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.gp_my_his_order_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Items are cast to Map<String, String>, so a non-map item throws ClassCastException here.
        Map<String, String> map = (Map<String, String>) items.get(position);
        // A recycled row still shows its previous item, so these fields are blanked before the
        // checks below, which write only keys that are present. tvBuyOrSal, tvPutMode and
        // tvOrdMode need no blanking because every path below sets them.
        viewHolder.tvOrdNo.setText("");
        viewHolder.tvOrdNo.setOnClickListener(null);
        viewHolder.tvOrdDate.setText("");
        viewHolder.tvOrdTime.setText("");
        viewHolder.tvWareId.setText("");
        viewHolder.tvPrice.setText("");
        viewHolder.tvBailMoney.setText("");
        viewHolder.tvCommMoney.setText("");
        viewHolder.tvNum.setText("");
        viewHolder.tvContractType.setText("");
        if(map.containsKey("SERIALNO")){
            viewHolder.tvOrdNo.setText(map.get("SERIALNO"));
            // Each bind makes a new listener holding this adapter, the row's map and the parent.
            viewHolder.tvOrdNo.setOnClickListener(new HisOrderDetailClickListener(this, map, parent));
        }
        if(map.containsKey("FDATE")){
            String fdate = map.get("FDATE");
            // Splits an eight-digit value into slashes, e.g. 12345678 becomes 1234/56/78; a value
            // shorter than six characters makes substring throw StringIndexOutOfBoundsException.
            String ordDate = fdate.substring(0, 4) + "/" + fdate.substring(4, 6) + "/" +fdate.substring(6);
            viewHolder.tvOrdDate.setText(ordDate);
        }
        if(map.containsKey("FTIME")){
            String fTime = map.get("FTIME");
            // Inserts colons, e.g. 123456 becomes 12:34:56; the value needs at least four
            // characters or substring throws.
            String  ordFwTime = fTime.substring(0, 2) + ":" + fTime.substring(2, 4) + ":" + fTime.substring(4);
            viewHolder.tvOrdTime.setText(ordFwTime);
        }
        // Hidden on every bind, and nothing in this method makes it visible again.
        viewHolder.layoutBtn.setVisibility(View.GONE);
        if(map.containsKey("WARENAME")){
            viewHolder.tvWareId.setText(map.get("WARENAME"));
        }
        if(map.containsKey("PRICE")){
            viewHolder.tvPrice.setText(map.get("PRICE"));
        }
        if(map.containsKey("BAILMONEY")){
            viewHolder.tvBailMoney.setText(map.get("BAILMONEY"));
        }
        if(map.containsKey("COMMMONEY")){
            viewHolder.tvCommMoney.setText(map.get("COMMMONEY"));
        }
        if(map.containsKey("NUM")){
            viewHolder.tvNum.setText(map.get("NUM"));
        }
        // B selects the self-arranged delivery label and A the organized delivery label; other
        // values keep the blanked empty text.
        if(map.containsKey("SETMODE")){
            if("B".equals(map.get("SETMODE"))){
                viewHolder.tvContractType.setText("自主交收");
            } else if("A".equals(map.get("SETMODE"))){
                viewHolder.tvContractType.setText("组织交收");
            }
        }
        // Only B gives the buy label; any other value or a missing key gives the sell label.
        if(map.containsKey("BUYORSAL")){
            if("B".equals(map.get("BUYORSAL"))){
                viewHolder.tvBuyOrSal.setText("买入");
            } else{
                viewHolder.tvBuyOrSal.setText("卖出");
            }
        } else{
            viewHolder.tvBuyOrSal.setText("卖出");
        }
        // B or a missing key gives the margin label; any other value gives the credit label.
        if(map.containsKey("HANGFLAG")){
            if("B".equals(map.get("HANGFLAG"))){
                viewHolder.tvPutMode.setText("保证金");
            } else {
                viewHolder.tvPutMode.setText("信用");
            }
        } else {
            viewHolder.tvPutMode.setText("保证金");
        }
        // Only 1 gives the bidding label; any other value or a missing key gives the listing
        // label.
        if(map.containsKey("ORDMOD")){
            if("1".equals(map.get("ORDMOD"))){
                viewHolder.tvOrdMode.setText("竞价");
            } else{
                viewHolder.tvOrdMode.setText("挂牌");
            }
        } else{
            viewHolder.tvOrdMode.setText("挂牌");
        }
        if(map.containsKey("CONTVOLUME")){
            viewHolder.tvContvolume.setText(map.get("CONTVOLUME"));
        }

        if(map != null) {
            // Tags are rewritten on each bind so a recycled button carries this row's position and
            // map, not the previous row's; the position goes on one button and the whole map on
            // the other.
            viewHolder.btnDealHis.setTag(position);
            viewHolder.btnDealHis.setOnClickListener(new HisOrderPositionClickListener(this));
            viewHolder.btnRevoke.setTag(map);
            viewHolder.btnRevoke.setOnClickListener(new MyHisOrderDataClickListener(this));
        }
        return convertView;
    }

    /**
     * Caches the order row's views; ButterKnife.bind fills every annotated field through the
     * matching binding class and throws if any id is missing.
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
        @BindView(R.id.tv_put_mode)
        TextView tvPutMode;
        @BindView(R.id.tv_ord_mode)
        TextView tvOrdMode;
        @BindView(R.id.btn_deal_his)
        Button btnDealHis;
        @BindView(R.id.btn_revoke)
        Button btnRevoke;
        @BindView(R.id.layout_btn)
        LinearLayout layoutBtn;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
