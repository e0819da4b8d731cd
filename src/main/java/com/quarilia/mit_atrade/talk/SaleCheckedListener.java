/*
 * Stores sale mode "C" in the history screen's offerMode when its button becomes checked.
 */
package com.quarilia.mit_atrade.talk;

import android.widget.CompoundButton;

final class SaleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final TalkHistoryActivity activity;

    SaleCheckedListener(TalkHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Unchecking is ignored, so offerMode keeps whichever side was checked last.
        if (checked) activity.offerMode = "C";
    }
}
