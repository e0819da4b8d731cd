/*
 * Shows read-only rows of map data, five text fields each. getView reuses convertView through the
 * holder tag and blanks every field. It then fills the fields whose keys
 * MapUtils.hasNonEmptyValueText reports as holding non-empty text.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class AtyBuyContractHasStorage<T> extends ItemListAdapter<T> {

    private SparseArray<View> viewCache = new SparseArray<View>();
    public HashMap<Integer, String> inputTexts = new HashMap<Integer, String>();

    public AtyBuyContractHasStorage(Context context, ArrayList<T> items) {
        super(context, items);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            view = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.buy_contract_has_storage_list_item, null);
            holder = new ViewHolder(view);
            view = holder.rootView;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> rowData = (Map<String, Object>) getItem(position);

        // All five fields are blanked first because a recycled convertView still shows the last
        // row. A key that is absent or empty then leaves its field blank, and a null row leaves
        // the whole row blank.
        holder.orderCode.setText("");
        holder.entrepotName.setText("");
        holder.entrepotPlace.setText("");
        holder.storageNum.setText("");
        holder.pickingDate.setText("");

        if (rowData != null) {
            // Key and field names differ: DEPID fills orderCode, STORENAME entrepotName, DEPSPACE
            // entrepotPlace, DELNUM storageNum and INSTOREDATE pickingDate.
            if (MapUtils.hasNonEmptyValueText(rowData, "DEPID")) {
                // The value is cast to CharSequence, so each of these keys must hold text such as
                // a String; another type fails the cast.
                holder.orderCode.setText((CharSequence) rowData.get("DEPID"));
            }

            if (MapUtils.hasNonEmptyValueText(rowData, "STORENAME")) {
                holder.entrepotName.setText((CharSequence) rowData.get("STORENAME"));
            }

            if (MapUtils.hasNonEmptyValueText(rowData, "DEPSPACE")) {
                holder.entrepotPlace.setText((CharSequence) rowData.get("DEPSPACE"));
            }

            if (MapUtils.hasNonEmptyValueText(rowData, "DELNUM")) {
                holder.storageNum.setText((CharSequence) rowData.get("DELNUM"));
            }

            if (MapUtils.hasNonEmptyValueText(rowData, "INSTOREDATE")) {
                holder.pickingDate.setText((CharSequence) rowData.get("INSTOREDATE"));
            }
        }

        return view;
    }

    /**
     * Binds the five text views and also keeps the row view itself as rootView.
     */
    static class ViewHolder {
        @BindView(R.id.order_code)
        TextView orderCode;
        @BindView(R.id.entrepot_name)
        TextView entrepotName;
        @BindView(R.id.entrepot_place)
        TextView entrepotPlace;
        @BindView(R.id.storage_num)
        TextView storageNum;
        @BindView(R.id.picking_date)
        TextView pickingDate;

        View rootView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            rootView = view;
        }
    }

}
