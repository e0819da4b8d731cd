/*
 * Merges clients chosen in the add-client dialog into the order's firmList, capped at 10 entries
 * and de-duplicated by ID. It then rebuilds the firm rows from the whole list. Each row gets a
 * delete button that carries its firm map as a tag, and FirmDeleteClickListener uses that tag to
 * remove the firm.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quarilia.mit_atrade.commons.util.ListViewHeightUtil;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trade.AddClientDialog;
import com.quarilia.mit_atrade.trade.entity.TradeStateHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 客户选择回调
 */
final class ClientSelectedCallback implements AddClientDialog.ClientSelectListener {

    final AddClientClickListener addClientClickListener;

    ClientSelectedCallback(AddClientClickListener addClientClickListener1) {
        this.addClientClickListener = addClientClickListener1;
    }

    @Override
    public final void onClientsSelected(List<TradeStateHolder> list) {
        // All rows are cleared and rebuilt below from firmList, so entries that were already there
        // are shown again rather than duplicated.
        addClientClickListener.order.firmListLayout.removeAllViews();
        for (TradeStateHolder firmBean : list) {
            // The size limit is checked before each candidate; once reached the toast shows once
            // and the remaining selections are dropped.
            if (addClientClickListener.order.firmList.size() < 10) {
                // A client is skipped when its label already appears as an "ID" in firmList. For
                // example, picking the same client twice keeps one entry and leaves the size
                // unchanged.
                boolean exists = false;
                for (Iterator<Map<String, String>> it = addClientClickListener.order.firmList
                        .iterator(); it.hasNext(); ) {
                    if (firmBean.getLabel().equals(it.next().get("ID"))) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    HashMap<String, String> map = new HashMap<>();
                    // The label becomes the stored ID and the value becomes the shown FIRM_NAME;
                    // these keys are what the de-duplication check and the row text read back.
                    map.put("ID", firmBean.getLabel());
                    map.put("FIRM_NAME", firmBean.getValue());
                    addClientClickListener.order.firmList.add(map);
                }
            } else {
                Toast.makeText(addClientClickListener.order, "添加客户已达最大数量", Toast.LENGTH_SHORT)
                        .show();
                break;
            }
        }
        for (int i = 0; i < addClientClickListener.order.firmList.size(); i++) {
            View layoutView = LayoutInflater.from(addClientClickListener.order).inflate(
                    R.layout.frame_layout_firm_name_delete, null);
            ((TextView) layoutView.findViewById(R.id.tv_firm_name)).setText(
                    (CharSequence) addClientClickListener.order.firmList.get(i).get("FIRM_NAME"));
            // The map placed in the tag is the same object held in firmList, so removing it by
            // that reference matches the list entry.
            layoutView.findViewById(R.id.btn_delete).setTag(addClientClickListener.order.firmList.get(i));
            layoutView.findViewById(R.id.btn_delete).setOnClickListener(new FirmDeleteClickListener(this));
            addClientClickListener.order.firmListLayout.addView(layoutView);
            addClientClickListener.order.lvModelVals.setAdapter(addClientClickListener.order.itemAdapter);
            ListViewHeightUtil.setListViewHeight(addClientClickListener.order.lvModelVals);
        }
    }
}
