/*
 * Click handler that closes the talk list screen by finishing the activity it was built with.
 */
package com.quarilia.mit_atrade.talk;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
        final TalkListActivity activity;

        BackClickListener(TalkListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
