/*
 * Click handler on the history screen that delegates to TalkHistoryActivity's static
 * showOfferPopup with the activity it holds.
 */
package com.quarilia.mit_atrade.talk;

import android.view.View;

/**
 * Opens the offer input popup.
 */
final class ReloadClickListener implements View.OnClickListener {
    final TalkHistoryActivity activity;

    ReloadClickListener(TalkHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TalkHistoryActivity.showOfferPopup(activity);
    }
}
