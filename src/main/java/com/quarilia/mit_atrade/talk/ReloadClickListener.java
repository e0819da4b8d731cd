package com.quarilia.mit_atrade.talk;

import android.view.View;

/**
 * Reruns the activity's load via access$2500.
 */
final class ReloadClickListener implements View.OnClickListener {
    final TalkHistoryActivity activity;

    ReloadClickListener(TalkHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TalkHistoryActivity.access$2500(activity);
    }
}
