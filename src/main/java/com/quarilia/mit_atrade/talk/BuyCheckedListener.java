/*
 * Stores buy mode "B" in the history screen's offerMode when its button becomes checked.
 */
package com.quarilia.mit_atrade.talk;

import android.widget.CompoundButton;

final class BuyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final TalkHistoryActivity activity;

    BuyCheckedListener(TalkHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Unchecking is ignored, so offerMode keeps whichever side was checked last.
        if (checked) activity.offerMode = "B";
    }
}
