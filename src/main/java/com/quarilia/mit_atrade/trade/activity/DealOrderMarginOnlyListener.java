/*
 * Check-change listener that unchecks the given margin radio button and toasts that only margin
 * guarantee is allowed, so that option cannot stay selected.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

final class DealOrderMarginOnlyListener implements CompoundButton.OnCheckedChangeListener {
    final AtyDealOrder dealOrder;
    final RadioButton marginRadio;

    DealOrderMarginOnlyListener(AtyDealOrder dealOrder, RadioButton marginRadio) {
        this.dealOrder = dealOrder;
        this.marginRadio = marginRadio;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The radio is cleared whatever isChecked holds, and the toast follows every call.
        this.marginRadio.setChecked(false);
        Toast.makeText(this.dealOrder, "只能通过保证金担保", Toast.LENGTH_SHORT).show();
    }
}
