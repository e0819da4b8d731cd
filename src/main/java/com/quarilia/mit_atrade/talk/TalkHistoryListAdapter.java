/*
 * Renders bargaining history rows from String maps that the activity passes to setItems after each
 * history query reply. Each row shows the ware name, time, price, whose offer it is and its state.
 * Only rows in state E show action buttons, chosen by comparing INFIRM with the current account's
 * firm id. Each bind gives the three buttons fresh listeners built from this adapter and the row
 * position, and the adapter also keeps the activity's Handler.
 */
package com.quarilia.mit_atrade.talk;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TalkHistoryListAdapter extends RecyclerView.Adapter {
    private Context context;

    /**
     * Owned list whose contents setItems replaces; the position passed to onBindViewHolder indexes
     * into it.
     */
    List<Map<String, String>> items = new ArrayList<>();

    public TalkHistoryListAdapter(Context context, Handler handler) {
        this.context = context;

        this.handler = handler;
    }

    /**
     * Copies the entries, so the caller's list is not kept, then redraws all rows.
     */
    public final void setItems(List<Map<String, String>> items) {
        this.items.clear();

        this.items.addAll(items);

        notifyDataSetChanged();
    }

    Handler handler;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VH vh = (VH) holder;

        if (vh != null) {
            Map<String, String> map = items.get(position);
            vh.tvName.setText(map.get("WARENAME"));
            String time = map.get("FTIME");
            // Times longer than five characters get colons after the 2nd and 4th digits: "093015"
            // becomes "09:3015", then "09:30:15". Shorter or empty values are shown as they are.
            if (!TextUtils.isEmpty(time) && time.length() > 5) {
                StringBuilder formatTime = new StringBuilder(time);
                formatTime.insert(2, ":");
                formatTime.insert(5, ":");
                vh.tvTime.setText(formatTime.toString());
            } else {
                vh.tvTime.setText(time);
            }

            vh.tvPrice.setText(NumberFormatUtils.formatWithScaleOrZero(map.get("PRICE"), 4));
            String myFirm = ATradeApp.settings.getAccount(ATradeApp.pattern).getFirmId();
            // A row reads as the own offer only when INFIRM equals the own firm id; a null firm id
            // marks every row as the other side's.
            if (myFirm != null && myFirm.equals(map.get("INFIRM"))) {
                vh.tvType.setText("我的报价");
            } else {
                vh.tvType.setText("对方报价");
            }
            vh.tvNumber.setText(map.get("PICKNUM"));

            // Reset on every bind, because a reused holder may still carry the green color of an
            // earlier E row.
            vh.tvState.setTextColor(ContextCompat.getColor(context, R.color.black));
            String status = map.get("STATE");
            // Every row needs STATE, since a switch on a null String throws; letters other than A
            // to H show 已成交.
            switch (status) {
                case "A":
                    vh.tvState.setText("挂牌方改价");
                    break;
                case "B":
                    vh.tvState.setText("摘牌方确认");
                    break;
                case "C":
                    vh.tvState.setText("摘牌方撤销");
                    break;
                case "D":
                    vh.tvState.setText("挂牌方撤销");
                    break;
                case "E":
                    vh.tvState.setText("正在议价");
                    vh.tvState.setTextColor(context.getResources().getColor(R.color.green));
                    break;
                case "F":
                    vh.tvState.setText("挂牌方确认");
                    break;
                case "G":
                    vh.tvState.setText("摘牌方拒绝");
                    break;
                case "H":
                    vh.tvState.setText("挂牌方拒绝");
                    break;
                default:
                    vh.tvState.setText("已成交");
                    break;
            }

            // Only state E is actionable: own offers get revoke alone, and the other side's get
            // confirm and cancel. Every other state hides all three, because holders are reused.
            if ("E".equals(status)) {
                // 判断是摘牌方还是挂牌方是当前用户，并显示操作按钮
                if (myFirm != null && myFirm.equals(map.get("INFIRM"))) {
                    // 是自己的报价,则显示撤销按钮
                    vh.btnReVoke.setVisibility(View.VISIBLE);
                    vh.btnCancel.setVisibility(View.GONE);
                    vh.btnConfirm.setVisibility(View.GONE);
                } else {
                    // 对方报的显示确认与拒绝按钮
                    vh.btnReVoke.setVisibility(View.GONE);
                    vh.btnCancel.setVisibility(View.VISIBLE);
                    vh.btnConfirm.setVisibility(View.VISIBLE);
                }
            } else {
                vh.btnReVoke.setVisibility(View.GONE);
                vh.btnCancel.setVisibility(View.GONE);
                vh.btnConfirm.setVisibility(View.GONE);
            }

            // Listeners are rebuilt on each bind so that they carry the row's current position.
            vh.btnConfirm.setOnClickListener(new HistoryBuyActionListener(this, position));
            vh.btnCancel.setOnClickListener(new HistorySaleActionListener(this, position));
            vh.btnReVoke.setOnClickListener(new HistoryCancelActionListener(this, position));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = layoutInflater.inflate(R.layout.recyle_item_talk_history, parent, false);

        return new VH(view);
    }

    static class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_num)
        TextView tvNumber;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.btn_confirm)
        Button btnConfirm;
        @BindView(R.id.btn_revoke)
        Button btnReVoke;
        @BindView(R.id.btn_cancel)
        Button btnCancel;

        public VH(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
