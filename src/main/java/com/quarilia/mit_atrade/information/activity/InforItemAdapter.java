package com.quarilia.mit_atrade.information.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 资讯列表适配器
 */
public final class InforItemAdapter extends ItemListAdapter<Map<String, String>> {

    public InforItemAdapter(Activity context, ArrayList<Map<String, String>> itemList) {
        super(context, itemList);
    }

    /**
     * Rows are reused through convertView and its ViewHolder tag, so each row is inflated only
     * once. When TITLE or TIME is missing or empty, the matching view is cleared, so a reused row
     * does not keep whatever text it showed before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.infor_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.infor_item_tv_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.infor_item_tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Map<String, String> item = items.get(position);
        if (item != null) {
            if (MapUtils.hasNonEmptyValueText(item, "TITLE")) {
                holder.titleView.setText(item.get("TITLE"));
            } else {
                holder.titleView.setText("");
            }
            if (MapUtils.hasNonEmptyValueText(item, "TIME")) {
                holder.timeView.setText(item.get("TIME"));
            } else {
                holder.timeView.setText("");
            }
        }
        return convertView;
    }

    /**
     * Holds the two row text views so that findViewById runs only when a row is first inflated.
     */
    private static final class ViewHolder {
        TextView titleView;
        TextView timeView;
    }
}
