/*
 * Runnable that reloads the history list unless the activity is finishing; any exception the load
 * throws is printed and swallowed.
 */
package com.quarilia.mit_atrade.talk;

final class HistoryLoadTask implements Runnable {
    final TalkHistoryActivity activity;

    HistoryLoadTask(TalkHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            try {
                TalkHistoryActivity.loadHistory(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
