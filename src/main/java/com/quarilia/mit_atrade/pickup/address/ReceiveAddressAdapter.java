/*
 * Binds each address map in the list to a row that shows name, phone, the joined full address and
 * a default-mark icon. It also attaches four click listeners that post the row's map to the
 * handler passed in. A row is taken from viewCache by position when one is there; otherwise a new
 * row is inflated and its ViewHolder is stored as the view's tag.
 */
package com.quarilia.mit_atrade.pickup.address;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.widget.DrawableCenterTextView;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 显示及编辑送货地址
 */

public class ReceiveAddressAdapter<T> extends ItemListAdapter<T> {

    private static final String TAG = AppLog.makeTag(ReceiveAddressAdapter.class);

    public static final class ViewHolder {

        LinearLayout chooseLayout;
        TextView nameText;
        TextView mobileText;
        TextView addressText;
        DrawableCenterTextView defaultText;
        DrawableCenterTextView editText;
        DrawableCenterTextView deleteText;
    }

    /**
     * Package-private so the four click listeners can post their messages through it.
     */
    Handler handler;
    /**
     * Rows keyed by list position; getView reuses an entry only when one exists for that position.
     */
    private SparseArray<View> viewCache = new SparseArray<>();
    private boolean enabled = true;
    private int selected = 0;

    public ReceiveAddressAdapter(Activity context, ArrayList<T> items, Handler handler) {
        super(context, items);
        this.handler = handler;
    }

    /**
     * Any key missing from the item's map leaves the matching text as it already was on that row.
     */
    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (viewCache.get(position) == null) {
            holder = new ViewHolder();
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.receive_adr_list_item, null);
            holder.chooseLayout = (LinearLayout) view.findViewById(R.id.ll_choose);
            holder.nameText = (TextView) view.findViewById(R.id.tv_contact_name);
            holder.mobileText = (TextView) view.findViewById(R.id.tv_contact_mobile);
            holder.addressText = (TextView) view.findViewById(R.id.tv_address);
            holder.defaultText = (DrawableCenterTextView) view.findViewById(R.id.tv_is_default);
            holder.editText = (DrawableCenterTextView) view.findViewById(R.id.tv_icon_edit);
            holder.deleteText = (DrawableCenterTextView) view.findViewById(R.id.tv_icon_delete);
            // Kept as the row's tag so the cached branch below can read the holder back.
            view.setTag(holder);
        } else {
            view = viewCache.get(position);
            holder = (ViewHolder) view.getTag();
        }
        // Items are expected to be Map<String, String>; a null item leaves the row unfilled and
        // without listeners.
        Map<String, String> map = (Map<String, String>) getItem(position);
        if (map != null) {
            if (map.containsKey("name")) {
                holder.nameText.setText(map.get("name"));
            }
            if (map.containsKey("phoneNumber")) {
                holder.mobileText.setText(map.get("phoneNumber"));
            }
            // All four parts must be present, and they are joined with no separator, e.g. province
            // "P", city "C", district "D" and address "12 Road" give "PCD12 Road".
            if (map.containsKey("province") && map.containsKey("city") && map.containsKey("district") && map.containsKey("address")) {
                String s = map.get("province") + map.get("city") + map.get("district") + map.get("address");
                holder.addressText.setText(s);
            }
            // Each clickable view gets the row's map as its tag, which its listener reads back on
            // click.
            holder.defaultText.setTag(map);
            if (map.containsKey("isDefault")) {
                Drawable drawable;
                // Boolean.valueOf is true only for "true" in any case, so "1", "yes" or a null
                // value show the unselected icon.
                if (Boolean.valueOf(map.get("isDefault"))) {
                    drawable = context.getResources().getDrawable(R.drawable.fx_choose);
                    // setCompoundDrawables draws with the drawable's own bounds, so without
                    // setBounds the icon would have zero size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.defaultText.setCompoundDrawables(drawable, null, null, null);
                } else {
                    drawable = context.getResources().getDrawable(R.drawable.fx);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.defaultText.setCompoundDrawables(drawable, null, null, null);
                }
            }
            holder.defaultText.setOnClickListener(new SetDefaultClickListener(this));
            holder.editText.setTag(map);
            holder.editText.setOnClickListener(new EditClickListener(this));
            holder.deleteText.setTag(map);
            holder.deleteText.setOnClickListener(new DeleteClickListener(this));
            holder.chooseLayout.setTag(map);
            holder.chooseLayout.setOnClickListener(new SelectClickListener(this));
        }
        return view;
    }
}
