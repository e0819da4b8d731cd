/*
 * Adapter over a list of ready-made views: the count is the list size, and each position returns
 * its stored view as is, ignoring convertView.
 */
package com.quarilia.mit_atrade.trade.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public final class ViewListAdapter extends BaseAdapter {
    private List<View> views;
    @Override
    public final int getCount() {
        return this.views.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return this.views.get(position);
    }

    public ViewListAdapter(List<View> views) {
        // The list is held, not copied, so outside changes to it show through; a null list makes
        // getCount throw.
        this.views = views;
    }
}
