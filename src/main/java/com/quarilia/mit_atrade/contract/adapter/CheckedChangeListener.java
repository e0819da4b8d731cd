/*
 * Reacts to a row's show-more checkbox in AdapterBuyContractDetails. It writes the new checked
 * flag into the adapter's checkedStates for its position, then sends a comma-joined message to the
 * adapter's handler.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.os.Message;
import android.widget.CompoundButton;

import java.util.Map;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Adapter, position and row map are captured when the row is bound, so the message always
     * describes that row.
     */
    final AdapterBuyContractDetails details;
    final int position;
    final Map item;

    CheckedChangeListener(AdapterBuyContractDetails details,
                          int position, Map item) {
        this.details = details;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The message text is tag,position,flag,FLOWID,FLOWTYPE, with flag 1 when checked and 0
        // when unchecked. For example, tag 88 at position 3 when checked gives "88,3,1," followed
        // by the two flow values.
        Message msg = details.handler.obtainMessage();
        if (isChecked) {
            details.checkedStates.put(position, true);
            msg.obj = new StringBuilder().append(buttonView.getTag().toString()).append(",").append(position)
                            .append(",").append("1").append(",").append((String) item.get("FLOWID")).append(",")
                            .append((String) item.get("FLOWTYPE")).toString();
        } else {
            details.checkedStates.put(position, false);
            msg.obj = new StringBuilder().append(buttonView.getTag().toString()).append(",").append(position)
                            .append(",").append("0").append(",").append((String) item.get("FLOWID")).append(",")
                            .append((String) item.get("FLOWTYPE")).toString();
        }
        // checkedStates is already updated when the message goes out, so any redraw the handler
        // triggers reads the new flag.
        msg.sendToTarget();
    }
}
