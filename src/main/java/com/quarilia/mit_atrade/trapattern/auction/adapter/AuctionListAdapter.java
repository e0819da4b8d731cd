/*
 * Renders the auction session list, one row per string map, showing the session name, start time
 * and a coloured status badge. Row views are built once per position and kept in viewCache, with
 * their widgets held in an AuctionItemHolder stored as the view's tag. Every getView call rebinds
 * the current item into the cached widgets, so a refilled item list shows new data after the
 * adapter is notified.
 */
package com.quarilia.mit_atrade.trapattern.auction.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.Map;

public class AuctionListAdapter<T> extends ItemListAdapter<T> {

    @SuppressWarnings("unused")
    private static final String TAG = AppLog.makeTag(AuctionListAdapter.class);

    /**
     * Keyed by list position, this keeps one row view per position for the adapter's lifetime.
     * convertView is not used, so the ListView's recycling plays no part here.
     */
    private SparseArray<View> viewCache = new SparseArray();

    public AuctionListAdapter(Context context, ArrayList<T> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        AuctionItemHolder holder;
        // The first request for a position inflates and caches a row; later requests for that
        // position reuse it.
        if(viewCache.get(position) == null) {
            holder = new AuctionItemHolder();

            // A null parent means the layout parameters on the XML root are not applied to the
            // row.
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.auction_list_item, null);
            holder.banner = (ImageView) view.findViewById(R.id.imv_auc_banner);
            holder.status = (TextView) view.findViewById(R.id.tv_auc_status);
            holder.title = (TextView) view.findViewById(R.id.tv_auc_title);
            holder.date = (TextView) view.findViewById(R.id.tv_auc_date);

            // The holder travels as the tag, so the reuse branch can recover the widgets without
            // repeating the findViewById lookups.
            view.setTag(holder);
            viewCache.put(position, view);
        } else {
            view = viewCache.get(position);
            holder = (AuctionItemHolder) view.getTag();
        }

        @SuppressWarnings("unchecked")
        Map<String, String> map = (Map<String, String>) getItem(position);
        if(map != null) {
            if(MapUtils.hasNonEmptyValueText(map, "SPSNAME")) {
                // Surrounding spaces are trimmed from the session name before it is shown.
                holder.title.setText(map.get("SPSNAME").trim());
            }

            if(MapUtils.hasNonEmptyValueText(map, "BTIME")) {
                holder.date.setText(map.get("BTIME"));
            }

            if(MapUtils.hasNonEmptyValueText(map, "STATUS")) {
                // "1" shows 未开始 on the no_start colour, "7" or "9" shows 已结束 on the end colour,
                // and any other non-empty value shows 拍卖中 on the ing colour. An absent or empty
                // STATUS leaves the badge unchanged.
                if("1".equals(map.get("STATUS"))) {
                    holder.status.setText("未开始");
                    holder.status.setBackgroundColor(context.getResources().getColor(R.color.no_start));
                } else if("7".equals(map.get("STATUS")) || "9".equals(map.get("STATUS"))) {
                    holder.status.setText("已结束");
                    holder.status.setBackgroundColor(context.getResources().getColor(R.color.end));
                } else {
                    holder.status.setText("拍卖中");
                    holder.status.setBackgroundColor(context.getResources().getColor(R.color.ing));
                }
            }
        }

        return view;
    }

    private static final class AuctionItemHolder {
        private TextView title;
        private TextView date;
        private TextView status;
        private ImageView banner;
    }
}
