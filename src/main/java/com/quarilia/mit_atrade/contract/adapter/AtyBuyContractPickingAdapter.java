/*
 * Lists stock rows in which the user types a quantity per row, and joins those quantities into one
 * comma-separated string. getView fills the read-only fields from each row map, tags the row's
 * EditText with its position and attaches a PickingTextWatcher. The watcher stores each edit into
 * pickingNumbers under that position. getPhxx then walks every position, skips rows whose stored
 * text is empty or not above zero, and joins DEPID, the quantity and STOREID for the rest.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.map.MapUtils;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class AtyBuyContractPickingAdapter<T> extends
        ItemListAdapter<T>  {

    private Handler handler;
    /**
     * Maps a position to the raw text typed in that row, with empty input stored as "0". Because
     * entries are keyed by position, they outlive view recycling.
     */
    public HashMap<Integer, String> pickingNumbers = new HashMap<Integer, String>();
    private String label;

    public AtyBuyContractPickingAdapter(Context context, Handler handler,
                                        ArrayList<T> items) {
        super(context, items);
        this.handler = handler;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    /**
     * 配货信息：每个填了大于0数量的批次一条 "DEPID:数量:STOREID"，多条以逗号分隔；一条都没有时为空串
     */
    @SuppressWarnings("unchecked")
    public final String getPhxx() {
        // Example: with pickingNumbers {0:"5", 1:"0", 2:"2.5"}, row 0 DEPID A1 / STOREID S1 and
        // row 2 B2 / S2, position 1 is skipped and the result is "A1:5:S1,B2:2.5:S2". The quantity
        // is appended as typed, not as parsed.
        StringBuilder phxx = new StringBuilder();
        for (int position = 0; position < getCount(); position++) {
            String num = pickingNumbers.get(position);
            if (TextUtils.isEmpty(num) || NumberFormatUtils.parseDoubleSafe(num) <= 0) {
                continue;
            }
            Map<String, Object> rowData = (Map<String, Object>) getItem(position);
            // The comma goes in only before a second or later entry, so skipped rows leave no
            // empty fields between commas.
            if (phxx.length() > 0) {
                phxx.append(",");
            }
            phxx.append(rowData.get("DEPID")).append(":").append(num).append(":").append(rowData.get("STOREID"));
        }
        return phxx.toString();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.aty_buy_contract_picking_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The watcher reads its position from the EditText's tag at each edit. The tag is
        // therefore set to the current position before the text is set below, so the watcher fired
        // by that text change writes under this row.
        holder.pickingNum.addTextChangedListener(new PickingTextWatcher(holder,
                pickingNumbers));
        holder.pickingNum.setTag(position);

        // The stored text is put back into the recycled EditText. An empty or "0" entry that the
        // watcher may record here is ignored by getPhxx.
        if (!TextUtils.isEmpty(pickingNumbers.get(position))) {
            holder.pickingNum.setText(pickingNumbers.get(position));
        } else {
            holder.pickingNum.getEditableText().clear();
        }

        Map<String, Object> rowData = (Map<String, Object>) getItem(position);

        // The read-only fields are blanked before filling, since a recycled convertView still
        // shows the previous row.
        holder.orderCode.setText("");
        holder.entrepotName.setText("");
        holder.entrepotPlace.setText("");
        holder.storageNum.setText("");
        holder.pickingDate.setText("");

        if (rowData != null) {
            if (MapUtils.hasNonEmptyValueText(rowData, "DEPID")) {
                holder.orderCode.setText((CharSequence) rowData.get("DEPID"));
            }

            if (MapUtils.hasNonEmptyValueText(rowData, "STORENAME")) {
                holder.entrepotName.setText((CharSequence) rowData
                        .get("STORENAME"));
            }

            if (MapUtils.hasNonEmptyValueText(rowData, "DEPSPACE")) {
                holder.entrepotPlace.setText((CharSequence) rowData
                        .get("DEPSPACE"));
            }

            // storageNum shows CANUSENUM here, the same key the watcher logs after each non-empty
            // edit.
            if (MapUtils.hasNonEmptyValueText(rowData, "CANUSENUM")) {
                holder.storageNum.setText((CharSequence) rowData
                        .get("CANUSENUM"));
            }

            if (MapUtils.hasNonEmptyValueText(rowData, "INSTOREDATE")) {
                holder.pickingDate.setText((CharSequence) rowData
                        .get("INSTOREDATE"));
            }

            holder.pickingNum.setOnTouchListener(new PickingTouchListener(this));
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.order_code)
        TextView orderCode;
        @BindView(R.id.entrepot_name)
        TextView entrepotName;
        @BindView(R.id.entrepot_place)
        TextView entrepotPlace;
        @BindView(R.id.storage_num)
        TextView storageNum;
        @BindView(R.id.picking_num)
        EditText pickingNum;
        @BindView(R.id.picking_date)
        TextView pickingDate;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Copies the EditText's current text into the shared map under the position read from the
     * EditText's tag. Since the tag changes with each bind, the watcher follows its view across
     * rows.
     */
    public final class PickingTextWatcher implements TextWatcher {

        public ViewHolder holder;
        public HashMap<Integer, String> texts;

        public PickingTextWatcher(ViewHolder holder,
                                  HashMap<Integer, String> texts) {
            this.holder = holder;
            this.texts = texts;
        }

        @SuppressWarnings("unchecked")
        @Override
        public final void afterTextChanged(Editable s) {
            if (holder != null && texts != null) {
                // The tag must be an Integer, which getView ensures by tagging with position
                // before any text is set.
                int position = (Integer) holder.pickingNum.getTag();
                // An emptied field is stored as "0" rather than removed, so the entry remains and
                // still counts as no quantity in getPhxx.
                if (TextUtils.isEmpty(s.toString())) {
                    texts.put(position, "0");
                } else {
                    texts.put(position, s.toString());
                    AppLog.log("AtyBuyContractPickingAdapter", "------"
                            + s.toString());
                    // The row map and label are read here only for the log lines.
                    Map<String, Object> rowData = (Map<String, Object>) getItem(position);
                    AppLog.log("AtyBuyContractPickingAdapter", "------"
                            + (String) rowData.get("CANUSENUM"));
                    AppLog.log("AtyBuyContractPickingAdapter", "------" + label);
                }
            }
        }

        /**
         * Only afterTextChanged does work; this callback and onTextChanged are empty.
         */
        @Override
        public final void beforeTextChanged(CharSequence s, int start,
                                            int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start,
                                        int before, int count) {
        }
    }

}
