/*
 * RecyclerView adapter for the talk list. setItems copies a list of string maps into its own list
 * and refreshes. Each bound row shows the name, price and quantity, picks the order number and
 * date by the BUYORSAL side, maps the STATE code to a status label, and sets a click on the lookup
 * text that opens that row's history through OpenHistoryClickListener.
 */
package com.quarilia.mit_atrade.talk;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TalkListAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns this list; callers' lists are copied into it, so later changes to a
     * caller's list do not reach the adapter.
     */
    private List<Map<String, String>> items = new ArrayList<>();
    /**
     * OpenHistoryClickListener starts the history activity from this context.
     */
    Context context;

    public TalkListAdapter(Context context) {
        this.context = context;
    }

    /**
     * An empty list clears all rows; a null list throws from addAll after the old rows were
     * already cleared.
     */
    public final void setItems(List<Map<String, String>> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Row holder whose text views ButterKnife fills from talk_list_recyclerview_item when it is
     * constructed.
     */
    static class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_lookup)
        TextView tvLookup;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_order_number)
        TextView tvOrderNumber;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_status)
        TextView tvStatus;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder parentHolder, int position) {
        // Only VH holders come from onCreateViewHolder, so the cast holds for this adapter's rows.
        VH holder = (VH) parentHolder;
        if (holder != null) {
            Map<String,String> item = items.get(position);

            holder.tvName.setText(item.get("WARENAME"));
            // Side "B" reads SERIANO and FDATE; any other side, including a missing one, reads
            // ORDNO and ORDDATE.
            if ("B".equals(item.get("BUYORSAL"))) {
                // 买入
                holder.tvTime.setText(item.get("FDATE"));
                holder.tvOrderNumber.setText(item.get("SERIANO"));
            } else {
                holder.tvOrderNumber.setText(item.get("ORDNO"));
                holder.tvTime.setText(item.get("ORDDATE"));
            }
            holder.tvPrice.setText(item.get("PRICE"));
            holder.tvNumber.setText(item.get("PICKNUM"));
            // Label and color are reset on every bind because holders are reused; without this, a
            // row reused after a state "E" row would keep the blue label.
            holder.tvLookup.setText("查看");
            holder.tvLookup.setBackgroundColor(context.getResources().getColor(R.color.color_5f5f5f));

            // Codes A to H each get their own label, and only "E" changes the lookup button; any
            // other or missing STATE shows the deal-done label.
            if ("A".equals(item.get("STATE"))) {
                holder.tvStatus.setText("挂牌方改价");
            } else if ("B".equals(item.get("STATE"))) {
                holder.tvStatus.setText("摘牌方确认");
            } else if ("C".equals(item.get("STATE"))) {
                holder.tvStatus.setText("摘牌方撤销");
            } else if ("D".equals(item.get("STATE"))) {
                holder.tvStatus.setText("挂牌方撤销");
            } else if ("E".equals(item.get("STATE"))) {
                holder.tvStatus.setText("正在议价");
                holder.tvLookup.setText("洽谈");
                holder.tvLookup.setBackgroundColor(context.getResources().getColor(R.color.color_007AFF));
            } else if ("F".equals(item.get("STATE"))) {
                holder.tvStatus.setText("挂牌方确认");
            } else if ("G".equals(item.get("STATE"))) {
                holder.tvStatus.setText("摘牌方拒绝");
            } else if ("H".equals(item.get("STATE"))) {
                holder.tvStatus.setText("挂牌方拒绝");
            } else {
                holder.tvStatus.setText("已成交");
            }
            // 查看点击
            holder.tvLookup.setOnClickListener(new OpenHistoryClickListener(this, item));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the layout params apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.talk_list_recyclerview_item, parent, false);
        return new TalkListAdapter.VH(view);
    }
}
