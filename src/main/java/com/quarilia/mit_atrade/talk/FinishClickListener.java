/*
 * Click handler that closes the talk history screen by finishing the activity passed to its
 * constructor.
 */
package com.quarilia.mit_atrade.talk;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final TalkHistoryActivity activity;

    FinishClickListener(TalkHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
