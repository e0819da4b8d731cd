/*
 * Records a round row's checked state in AdapterRoundList.expandedStates under its position, and
 * reports the change to that adapter's handler as a comma-joined string.
 */
package com.quarilia.mit_atrade.trapattern.auction.adapter;

import android.os.Message;
import android.widget.CompoundButton;

/**
 * 轮次列表----状态勾选类
 */
final class RoundCheckedListener implements CompoundButton.OnCheckedChangeListener{

    /**
     * 调用该监听类的adapter对象
     */
    final AdapterRoundList list;

    final int position;

    RoundCheckedListener(AdapterRoundList list, int position) {
        this.list = list;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Message msg = list.handler.obtainMessage();
        if (isChecked) {
            list.expandedStates.put(position, true);
            // The payload is the tag, the position and 1 or 0. For example, a button tagged A at
            // position 3 sends "A,3,1" when checked and "A,3,0" when unchecked. The button's tag
            // must be non-null.
            msg.obj = buttonView.getTag().toString() + "," + position + ",1";
        } else {
            list.expandedStates.put(position, false);
            msg.obj = buttonView.getTag().toString() + "," + position + ",0";
        }
        msg.sendToTarget();
    }
}
