/*
 * Fills one row of an order list from a String-keyed map per item. It formats date and time, turns
 * status, buy/sell and settlement codes into labels, and resolves the ware id through
 * ATradeApp.wareIdNames. Rows use convertView recycling: the holder built by ButterKnife is stored
 * as the view's tag and fetched back on reuse. Each row also gets click listeners for the order
 * number and two buttons, tagged with the row position and map.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我的订单列表适配器
 */
public final class AdapterMyOrder<T> extends ItemListAdapter<T> {

    private SparseArray<View> viewCache = new SparseArray<>();
    String defaultText = "0";
    Handler handler;

    /**
     * The context must be an Activity, since getView casts it to inflate rows.
     */
    public AdapterMyOrder(Context context, ArrayList<T> items, Handler handler) {
        super(context, items);
        this.handler = handler;
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup group) {
        ViewHolder holder;
        View v = convertView;
        if (null == convertView) {
            // Inflating with a null parent means the item's root layout parameters are not applied
            // against the list.
            v = ((Activity) context).getLayoutInflater().inflate(R.layout.gp_my_order_list_item, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        // Each item must be a Map<String, Object> whose displayed values are Strings; otherwise
        // the casts below throw ClassCastException.
        Map<String, Object> data = (Map<String, Object>) items.get(position);
        if (data.containsKey("ORDNO")) {
            holder.tvOrdNo.setText((CharSequence) data.get("ORDNO"));
            holder.tvOrdNo.setOnClickListener(new MyOrderDetailClickListener(this, data, group));
        }
        if (data.containsKey("ORDDATE")) {
            // ORDDATE needs at least six characters. Characters 0-3, 4-5 and the rest are joined
            // with slashes, so a yyyyMMdd value becomes yyyy/MM/dd. A shorter value throws
            // StringIndexOutOfBoundsException.
            String orddate = (String) data.get("ORDDATE");
            holder.tvOrdDate.setText(orddate.substring(0, 4) + "/" + orddate.substring(4, 6) + "/" + orddate.substring(6));
        }
        if (data.containsKey("ORDTIME")) {
            // ORDTIME is split the same way at 2 and 4, turning HHmmss into HH:mm:ss; fewer than
            // four characters throws.
            String ordtime = (String) data.get("ORDTIME");
            holder.tvOrdTime.setText(ordtime.substring(0, 2) + ":" + ordtime.substring(2, 4) + ":" + ordtime.substring(4));
        }
        // Hidden first so a recycled view never keeps the buttons of a previous row; only status A
        // or B makes them visible again.
        holder.layoutBtn.setVisibility(View.GONE);
        if (data.containsKey("STATUS")) {
            if ("A".equals(data.get("STATUS"))) {
                holder.tvStatus.setText("未成交");
                holder.layoutBtn.setVisibility(View.VISIBLE);
            } else if ("B".equals(data.get("STATUS"))) {
                holder.tvStatus.setText("部分成交");
                holder.layoutBtn.setVisibility(View.VISIBLE);
            } else if ("C".equals(data.get("STATUS"))) {
                holder.tvStatus.setText("完全成交");
            } else {
                holder.tvStatus.setText("已撤单");
            }
        }
        // Unlike the other fields, the ware name is cleared when the id is absent or unknown, so a
        // reused view never shows another row's ware.
        if (data.containsKey("WAREID") && ATradeApp.wareIdNames.containsKey(data.get("WAREID"))) {
            holder.tvWareId.setText(ATradeApp.wareIdNames.get(data.get("WAREID")));
        } else {
            holder.tvWareId.setText("");
        }
        if (data.containsKey("PRICE")) {
            holder.tvPrice.setText((CharSequence) data.get("PRICE"));
        }
        if (data.containsKey("BAILMONEY")) {
            holder.tvBailMoney.setText((CharSequence) data.get("BAILMONEY"));
        }
        if (data.containsKey("COMMMONEY")) {
            holder.tvCommMoney.setText((CharSequence) data.get("COMMMONEY"));
        }
        if (data.containsKey("ORDVOLUME")) {
            holder.tvNum.setText((CharSequence) data.get("ORDVOLUME"));
        }
        if (data.containsKey("SETMODE")) {
            // Only B and A map to labels; any other SETMODE leaves the text the view already had.
            if ("B".equals(data.get("SETMODE"))) {
                holder.tvContractType.setText("自主交收");
            } else if ("A".equals(data.get("SETMODE"))) {
                holder.tvContractType.setText("组织交收");
            }
        }
        if (data.containsKey("BUYORSAL")) {
            // Only B reads as buy; any other value, and a missing key, shows sell.
            if ("B".equals(data.get("BUYORSAL"))) {
                holder.tvBuyOrSal.setText("买入");
            } else {
                holder.tvBuyOrSal.setText("卖出");
            }
        } else {
            holder.tvBuyOrSal.setText("卖出");
        }
        if (data.containsKey("CONTVOLUME")) {
            holder.tvContvolume.setText((CharSequence) data.get("CONTVOLUME"));
        }
        if (data != null) {
            // Position and row map are stored as tags on the buttons so the listeners attached
            // next can be told which row was clicked. New listener objects are made on every bind.
            holder.btnDealHis.setTag(position);
            holder.btnDealHis.setOnClickListener(new MyOrderPositionClickListener(this));
            holder.btnRevoke.setTag(data);
            holder.btnRevoke.setOnClickListener(new MyOrderDataClickListener(this));
        }

        return v;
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
        @BindView(R.id.layout_btn)
        LinearLayout layoutBtn;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
