/*
 * Base list adapter that keeps a caller's ArrayList and serves count, items and ids from it,
 * leaving getView to subclasses. A null list gives a count of 0 and null items.
 */
package com.quarilia.mit_atrade.commons.base.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class ItemListAdapter<T> extends BaseAdapter {
    protected ArrayList<T> items;
    public Context context;

    public ItemListAdapter(Context context, ArrayList<T> list) {
        super();
        this.context = context;
        // The list is held by reference, so later changes to it appear after notifyDataSetChanged.
        items = list;
        notifyDataSetChanged();
    }

    public final void setItem(int position, T object) {
        // Does not notify the view; call notifyDataSetChanged afterwards.
        items.set(position, object);
    }

    @Override
    public int getCount() {
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        if (items == null) {
            return null;
        } else {
            return items.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so an item's id changes when it moves.
        return i;
    }
}
