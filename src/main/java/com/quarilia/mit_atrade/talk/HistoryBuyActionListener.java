/*
 * Turns a click on a history row's buy action into a message posted to the adapter's handler,
 * carrying that row's item.
 */
package com.quarilia.mit_atrade.talk;

import android.os.Message;
import android.view.View;

final class HistoryBuyActionListener implements View.OnClickListener {
    final TalkHistoryListAdapter adapter;
    final int position;

    HistoryBuyActionListener(TalkHistoryListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Message msg = adapter.handler.obtainMessage();
        // HistoryHandler passes code 100 to sendReply; arg1 1 marks buy, while the cancel and sale
        // listeners set 2.
        msg.what = 100;
        // The item is looked up by position at click time, so it comes from the adapter's list as
        // it is then.
        msg.obj = adapter.items.get(position);
        msg.arg1 = 1;
        msg.sendToTarget();
    }
}
