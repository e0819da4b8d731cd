/*
 * Shows a list of row maps, each with a name, a show-more checkbox and a grid of sub rows. getView
 * builds or reuses one view per position and fills it from the row map. It also wires the checkbox
 * to a CheckedChangeListener, which records the new flag in checkedStates and sends a message to
 * the handler passed to the constructor. The next getView for that position reads checkedStates to
 * decide whether the grid is filled from the row's SUB_DATAS and shown.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.widget.CusGridView;
import com.quarilia.mit_atrade.gp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AdapterBuyContractDetails<T> extends ItemListAdapter<T> {

    private static final String TAG = AppLog.makeTag(AdapterBuyContractDetails.class);
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",
            Locale.CHINA);
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss", Locale.CHINA);
    /**
     * Keeps one inflated view per position for the adapter's lifetime. getView takes views from
     * here rather than from convertView, so a position always gets back the same view.
     */
    private SparseArray<View> viewCache = new SparseArray<View>();
    @SuppressWarnings("rawtypes")
    private SimpleAdapter subAdapter;
    Handler handler;
    /**
     * Maps a position to its expanded flag and is written by CheckedChangeListener. A position
     * with no entry has never been toggled, and its grid stays GONE.
     */
    Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

    public AdapterBuyContractDetails(Context context, ArrayList<T> items, Handler handler) {
        super(context, items);
        this.handler = handler;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;
        if (viewCache.get(position) == null) {
            view = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.buy_contract_details_list_item, null);

            holder = new ViewHolder(view);

            view.setTag(holder);

            viewCache.put(position, view);
        } else {
            view = viewCache.get(position);
            holder = (ViewHolder) view.getTag();
        }

        Map<String, Object> rowData = (Map<String, Object>) getItem(position);

        if (rowData != null) {

            if (MapUtils.hasNonEmptyValueText(rowData, "FLOWNAME")) {
                holder.tvFlowName.setText((CharSequence) rowData.get("FLOWNAME"));
            }

            // The checkbox carries SETNO as its tag, which CheckedChangeListener puts first in its
            // message. Rows without a non-empty SETNO get no new listener here.
            if (MapUtils.hasNonEmptyValueText(rowData, "SETNO")) {
                holder.cbShowMore.setTag(rowData.get("SETNO"));
                holder.cbShowMore.setOnCheckedChangeListener(new CheckedChangeListener(this,
                        position, rowData));
            }

            // The grid is filled only once this position's checkbox has been toggled and the row
            // has SUB_DATAS. A fresh SimpleAdapter maps each sub row's FUNDFIELDNAME and
            // INOUTMONEY into the two cells, and the stored flag then picks VISIBLE or GONE.
            if (checkedStates.containsKey(position)
                    && rowData.containsKey("SUB_DATAS")) {

                subAdapter = new SimpleAdapter(
                        context,
                        (ArrayList<Map<String, Object>>) rowData.get("SUB_DATAS"),
                        R.layout.buy_contract_details_grid_list_item,
                        new String[]{"FUNDFIELDNAME", "INOUTMONEY"},
                        new int[]{R.id.tv_fund_field_name, R.id.tv_inout_money});

                holder.gvRunds.setAdapter(subAdapter);

                if (checkedStates.get(position)) {
                    holder.gvRunds.setVisibility(View.VISIBLE);
                } else {
                    holder.gvRunds.setVisibility(View.GONE);
                }

            } else {
                holder.gvRunds.setVisibility(View.GONE);
            }

        }

        return view;
    }

    /**
     * Holds the three row views, which ButterKnife.bind fills through the matching ViewBinding
     * class.
     */
    static class ViewHolder {
        @BindView(R.id.tv_flow_name)
        TextView tvFlowName;
        @BindView(R.id.gv_runds)
        CusGridView gvRunds;
        @BindView(R.id.cb_show_more)
        CheckBox cbShowMore;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
