/*
 * Fills the rows of an auction order list, each showing a firm and its price, and colours the rows
 * of one chosen firm differently. setHighlightFirm stores the firm id that getView compares with
 * each row's FIRMID, so a change shows only after the list redraws. getView keeps one inflated row
 * per position in viewCache, gets its ViewHolder back from the view tag, and writes the row's map
 * values into it.
 */
package com.quarilia.mit_atrade.trapattern.auction.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.gp.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * 拍卖报价列表Adapter
 */

public final class AdapterAuctionOrders<T> extends ItemListAdapter<T> {
    private static final String LOG_TAG = AppLog.makeTag(AdapterCurrentAuctionList.class);

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    private String highlightFirm;//高亮的买卖商

    /**
     * Holds one inflated row per list position. convertView is not used, so each position is
     * inflated once and later calls hand back the same View.
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    DecimalFormat priceFormat = new DecimalFormat("###0.00");

    public AdapterAuctionOrders(Context context, ArrayList<T> datas) {
        super(context, datas);
    }

    public final void setHighlightFirm(String firmId){
        this.highlightFirm = firmId;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder holder;
        if (viewCache.get(position) == null) {
            // The cast requires the adapter's context to be an Activity.
            v = ((Activity)context).getLayoutInflater().inflate(R.layout.auction_orders_list_item, null);
            holder = new ViewHolder(v);
            // 保存数据对象
            v.setTag(holder);
            viewCache.put(position, v);
        } else {
            v = viewCache.get(position);
            holder = (ViewHolder) v.getTag();
        }

        // Items must be maps from field name to text. A null item returns the cached row as it was
        // last drawn.
        @SuppressWarnings("unchecked")
        Map<String, String> dataMap = (Map<String, String>) getItem(position);
        if (dataMap != null) {
            // Text is set only when the value passes MapUtils.hasNonEmptyValueText; otherwise the
            // cached row keeps whatever it last showed.
            if(MapUtils.hasNonEmptyValueText(dataMap, "FIRMID")){
                holder.tvSfirms.setText(dataMap.get("FIRMID"));
            }

            if(MapUtils.hasNonEmptyValueText(dataMap,"PRC")){
                holder.tvSprice.setText(NumberFormatUtils.formatTrimmedWithZero(dataMap.get("PRC"),2));
            }

            // Both branches set the colours because a cached row may still carry the highlight
            // from an earlier draw. A null highlightFirm means no row is highlighted.
            if(highlightFirm != null && highlightFirm.equals(dataMap.get("FIRMID"))){
                holder.tvSfirms.setTextColor(context.getResources().getColor(R.color.high_light));
                holder.tvSprice.setTextColor(context.getResources().getColor(R.color.high_light));
            }else{
                holder.tvSfirms.setTextColor(context.getResources().getColor(R.color.normal_light));
                holder.tvSprice.setTextColor(context.getResources().getColor(R.color.normal_light));
            }
        }

        return v;
    }

    static class ViewHolder {
        @BindView(R.id.tv_sfirms)
        TextView tvSfirms;

        @BindView(R.id.tv_sprice)
        TextView tvSprice;

        @BindView(R.id.layout_container)
        LinearLayout layoutContainer;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
