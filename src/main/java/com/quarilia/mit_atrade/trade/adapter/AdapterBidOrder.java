/*
 * Turns each item of a list of string maps into one bid-order row: a 1-based index, the price,
 * compact-formatted order and hold volumes, a held or not-held status, and a time shown as
 * HH:MM:SS. getView inflates a row only when no recycled view is offered, and it keeps the row's
 * ViewHolder in the view's tag so later calls reuse the bound TextViews. When a STATUS key is
 * present, the row is painted red if its FIRMID equals the firm id of the current account from
 * ATradeApp.settings, and dark gray otherwise.
 */
package com.quarilia.mit_atrade.trade.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;

import java.util.ArrayList;
import java.util.Map;

public final class AdapterBidOrder<T> extends ItemListAdapter<T> {

    private SparseArray<View> viewCache = new SparseArray<>();
    String defaultText = "0";

    public AdapterBidOrder(Context context, ArrayList<T> itemlists) {
        super(context, itemlists);
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // context must be an Activity, or this cast throws ClassCastException; the row is
            // inflated with no parent, which the InflateParams suppression covers.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.gp_bid_order_list_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Unchecked cast: every item is read as Map<String, String>, whatever T is.
        Map<String, String> item = (Map<String, String>) items.get(position);
        vh.tvIndex.setText((position + 1) + "");
        // Each field is written only when its key exists; otherwise a recycled row keeps the text
        // from the item it showed before.
        if (item.containsKey("PRICE")) {
            vh.tvPrice.setText(item.get("PRICE"));
        }
        if (item.containsKey("ORDVOLUME")) {
            vh.tvNum.setText(NumberFormatUtils.formatAmountCompact(item.get("ORDVOLUME")));
        }
        if (item.containsKey("HOLDNUM")) {
            vh.tvValidNum.setText(NumberFormatUtils.formatAmountCompact(item.get("HOLDNUM")));
        }
        // A, B and C all read 持有 (held) and D reads 未持有 (not held); any other code leaves the text
        // unchanged. The colour step below also runs only inside this branch.
        if (item.containsKey("STATUS")) {
            if ("A".equals(item.get("STATUS"))) {
                vh.tvStatus.setText("持有");
            } else if ("B".equals(item.get("STATUS"))) {
                vh.tvStatus.setText("持有");
            } else if ("C".equals(item.get("STATUS"))) {
                vh.tvStatus.setText("持有");
            } else if ("D".equals(item.get("STATUS"))) {
                vh.tvStatus.setText("未持有");
            }

            // 查看是否是自己的单子
            UserAccount pattern = ATradeApp.settings.getAccount(ATradeApp.pattern);
            String firmId = item.get("FIRMID");
            // A null or empty FIRMID becomes "" so the equals call below cannot throw.
            if (TextUtils.isEmpty(firmId)) {
                firmId = "";
            }
            boolean b = firmId.equals(pattern.getFirmId());
            int anInt = Color.parseColor("#3C3D3D");
            // Both branches set all six views, so a recycled row that was red turns gray again.
            if (b) {
                vh.tvIndex.setTextColor(Color.RED);
                vh.tvPrice.setTextColor(Color.RED);
                vh.tvNum.setTextColor(Color.RED);
                vh.tvValidNum.setTextColor(Color.RED);
                vh.tvStatus.setTextColor(Color.RED);
                vh.tvDateTime.setTextColor(Color.RED);
            } else {
                vh.tvIndex.setTextColor(anInt);
                vh.tvPrice.setTextColor(anInt);
                vh.tvNum.setTextColor(anInt);
                vh.tvValidNum.setTextColor(anInt);
                vh.tvStatus.setTextColor(anInt);
                vh.tvDateTime.setTextColor(anInt);
            }
        }
        if (item.containsKey("ORDTIME")) {
            String tmpStr = item.get("ORDTIME");
            // The time digits are split into colon-separated parts, e.g. "093015" gives
            // "09:30:15"; a value shorter than four characters throws
            // StringIndexOutOfBoundsException.
            tmpStr = tmpStr.substring(0, 2) + ":" + tmpStr.substring(2, 4) + ":" + tmpStr.substring(4);
            vh.tvDateTime.setText(tmpStr);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_index)
        TextView tvIndex;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.tv_valid_num)
        TextView tvValidNum;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_date_time)
        TextView tvDateTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
