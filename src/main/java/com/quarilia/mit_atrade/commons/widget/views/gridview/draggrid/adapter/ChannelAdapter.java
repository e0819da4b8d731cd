/*
 * Shows a list of channel items as rows, each inflated from the channel_item layout with the
 * item's name in its text view. Two pieces of shared state can blank a row's text: when the
 * editable flag is false, the last item is blanked, and the row whose position equals
 * selectedPosition is blanked. Callers can change channels, selectedPosition and the flag
 * directly, and the change shows only when the rows are drawn again.
 */
package com.quarilia.mit_atrade.commons.widget.views.gridview.draggrid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.widget.views.gridview.draggrid.bean.ChannelItem;
import com.quarilia.mit_atrade.gp.R;

import java.util.List;

/**
 * 频道管理 频道排序
 */
public final class ChannelAdapter extends BaseAdapter {
    private final Context context;
    boolean showLast = true;
    public List<ChannelItem> channels;
    /**
     * -1 matches no row, because row positions start at 0, so no row is blanked until a caller
     * sets a real position.
     */
    public int selectedPosition = -1;
    private TextView itemText;

    public ChannelAdapter(Context context, List<ChannelItem> channels) {
        this.context = context;
        this.channels = channels;
    }

    public final ChannelItem getChannel(int position) {
        // A null or empty list gives null instead of an error; otherwise a position outside the
        // list still throws from List.get.
        return ((channels == null) || (channels.size() == 0)) ? null : channels.get(position);
    }

    public final void setEditable(boolean editable) {
        showLast = editable;
    }

    @Override
    public final int getCount() {
        return ((channels == null) ? 0 : channels.size());
    }

    @Override
    public final Object getItem(int position) {
        return getChannel(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so itemText always
        // points at the last row built.
        View v = LayoutInflater.from(context).inflate(R.layout.channel_item, null);
        itemText = (TextView) v.findViewById(R.id.text_item);
        ChannelItem channel = getChannel(position);
        itemText.setText(channel.getName());
        // With the flag false and 5 channels, the row at position 4 shows no text; with the flag
        // true, every name is shown.
        if (!showLast && position == channels.size() - 1)
            itemText.setText("");
        if (selectedPosition == position)
            itemText.setText("");
        return v;
    }
}
