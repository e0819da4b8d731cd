/*
 * Lists models with id, name, ware category and ware name, from a String-keyed map per item. An
 * adapter-wide edit mode switches which row buttons are shown. Each position keeps its own cached
 * view, and every bind reapplies text, button visibility and tags. The three buttons post the row
 * map to the shared handler through separate listeners, with message codes 10001, 10002 and 10003.
 */
package com.quarilia.mit_atrade.trade.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 模型列表适配器
 */
public final class ModelListAdapter<T> extends ItemListAdapter<T> {

    /**
     * Keyed by position. convertView is never used, so a view built for one position is only ever
     * rebound to that position.
     */
    private SparseArray<View> viewCache = new SparseArray<>();
    /**
     * Read directly by the three button listeners, so it must be set before a button is clicked.
     */
    Handler handler;
    private boolean editMode;

    /**
     * Takes effect for each row on its next getView; rows already on screen change only when the
     * list redraws.
     */
    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public ModelListAdapter(Context context, ArrayList<T> items, Handler handler) {
        super(context, items);
        this.handler = handler;
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        ModelListHolder holder;
        View view = viewCache.get(position);
        if (null == view) {
            holder = new ModelListHolder();
            view = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.model_list_item, null);
            holder.modelId = (TextView) view.findViewById(R.id.tv_model_id);
            holder.modelName = (TextView)view.findViewById(R.id.tv_model_name);
            holder.wareCate = (TextView)view.findViewById(R.id.tv_ware_cate);
            holder.wareId = (TextView) view.findViewById(R.id.tv_ware_id);
            holder.deleteButton = (Button) view.findViewById(R.id.btn_delete);
            holder.orderButton = (Button) view.findViewById(R.id.btn_order);
            holder.editButton = (Button) view.findViewById(R.id.btn_edit);

            view.setTag(holder);
            viewCache.put(position, view);
        } else {
            view = viewCache.get(position);
            holder = (ModelListHolder) view.getTag();
        }
        // Items must be Map<String, Object> with String values; a null item leaves the cached view
        // as it was last bound.
        Map<String, Object> item = (Map<String, Object>) getItem(position);
        if (item != null) {
            // Empty or missing values clear the field.
            if (MapUtils.hasNonEmptyValueText(item, "ID")) {
                holder.modelId.setText((CharSequence) item.get("ID"));
            } else {
                holder.modelId.setText("");
            }
            if (MapUtils.hasNonEmptyValueText(item, "MODEL_NAME")) {
                holder.modelName.setText((CharSequence) item.get("MODEL_NAME"));
            } else {
                holder.modelName.setText("");
            }
            if (MapUtils.hasNonEmptyValueText(item, "WARECATENAME")) {
                holder.wareCate.setText((CharSequence) item.get("WARECATENAME"));
            } else {
                holder.wareCate.setText("");
            }
            if (MapUtils.hasNonEmptyValueText(item, "WAREIDNAME")) {
                holder.wareId.setText((CharSequence) item.get("WAREIDNAME"));
            } else {
                holder.wareId.setText("");
            }
            // Edit mode shows only the order button. Otherwise delete and edit are shown and order
            // is hidden, so exactly one of the two button sets is visible.
            if(editMode) {
                holder.orderButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
            }else{
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.editButton.setVisibility(View.VISIBLE);
                holder.orderButton.setVisibility(View.GONE);

            }
            // All three buttons get the row map and a new listener on every bind, even hidden
            // ones, so toggling edit mode needs no rewiring.
            holder.orderButton.setTag(item);
            holder.orderButton.setOnClickListener(new ModelOrderClickListener(this));
            holder.deleteButton.setTag(item);
            holder.deleteButton.setOnClickListener(new ModelDeleteClickListener(this));
            holder.editButton.setTag(item);
            holder.editButton.setOnClickListener(new ModelEditClickListener(this));
        }

        return view;
    }

    /** 视图HOLDER */
    private static final class ModelListHolder {
        TextView modelId;
        TextView modelName;
        TextView wareCate;
        TextView wareId;
        Button orderButton;
        Button deleteButton;
        Button editButton;
    }
}
