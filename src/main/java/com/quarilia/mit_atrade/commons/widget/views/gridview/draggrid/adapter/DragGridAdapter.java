/*
 * Backs the channel grid with a list owned by the caller and draws each cell from four flags. The
 * removed slot is drawn blank, and so is the last slot when lastItemVisible is false; editMode
 * adds delete marks, and the held slot is faded. moveChannel, removeMovedItem and setHoldPosition
 * refresh the grid themselves, but the edit and visibility setters do not.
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
 * 自选频道网格的适配器，可拖动排序。
 * <p>
 * The channel at position 0 is fixed: it is never moved by a drag and never shows the delete mark.
 */
public final class DragGridAdapter extends BaseAdapter {

    private final Context context;

    /**
     * The caller's list is used directly, so the grid and its owner see the same order after moves
     * and removals.
     */
    public List<ChannelItem> channelList;

    /**
     * 正在移出的频道位置，-1 表示没有。该格子显示为空，removeMovedItem 时删除。
     */
    public int removePosition = -1;

    /**
     * 正在拖动的频道位置，-1 表示没有
     */
    private int holdPosition = -1;

    /**
     * false 时最后一格显示为空（刚加入、还在飞入动画中的频道）
     */
    private boolean lastItemVisible = true;

    /**
     * 编辑模式：除第一格外每格显示删除标记
     */
    private boolean editMode;

    public DragGridAdapter(Context context, List<ChannelItem> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ChannelItem getChannel(int position) {
        return channelList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh view for every cell, so no text, mark or alpha carries over from an
        // earlier cell.
        View view = LayoutInflater.from(context).inflate(R.layout.item_drag_grid, parent, false);
        TextView itemText = (TextView) view.findViewById(R.id.text_item);
        View deleteMark = view.findViewById(R.id.icon_delete);
        itemText.setText(getChannel(position).getName());
        // Example: with three channels and lastItemVisible false, position 2 shows empty text,
        // while its delete mark still follows editMode.
        if ((!lastItemVisible && position == channelList.size() - 1) || position == removePosition) {
            itemText.setText("");
        }
        deleteMark.setVisibility(editMode && position != 0 && position != removePosition
                ? View.VISIBLE : View.INVISIBLE);
        // The dragged channel is drawn faded where it currently sits.
        view.setAlpha(position == holdPosition ? 0.4f : 1f);
        return view;
    }

    public void addChannel(ChannelItem channel) {
        channelList.add(channel);
        notifyDataSetChanged();
    }

    /**
     * 删除 removePosition 处已移出的频道
     */
    public void removeMovedItem() {
        if (removePosition != -1) {
            // Removes by index, since removePosition is an int; the field is then reset, so a
            // second call only refreshes the grid.
            channelList.remove(removePosition);
            removePosition = -1;
        }
        notifyDataSetChanged();
    }

    /**
     * 把 from 处的频道移到 to 处，中间的频道依次顺移一格。位置 0 的频道不参与移动。
     */
    public void moveChannel(int from, int to) {
        // Example: with channels A B C D E, moveChannel(1, 3) gives A C D B E; any index of 0, or
        // of at least the list size, is ignored.
        if (from == to || from <= 0 || to <= 0 || from >= channelList.size() || to >= channelList.size()) {
            return;
        }
        ChannelItem channel = channelList.remove(from);
        channelList.add(to, channel);
        // Moves the faded highlight along with the dragged channel to its new index.
        if (holdPosition == from) {
            holdPosition = to;
        }
        notifyDataSetChanged();
    }

    /**
     * 标记正在拖动的频道，-1 取消标记
     */
    public void setHoldPosition(int position) {
        holdPosition = position;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        // Does not call notifyDataSetChanged, so the delete marks change only when the grid next
        // refreshes.
        this.editMode = editMode;
    }

    public void setDeletable(boolean deletable) {
        setEditMode(deletable);
    }

    public void setItemVisible(boolean visible) {
        this.lastItemVisible = visible;
    }

    public void setEditable(boolean editable) {
        setItemVisible(editable);
    }
}
