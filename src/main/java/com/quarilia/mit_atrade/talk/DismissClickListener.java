/*
 * Click handler that closes the popup window it was built with and leaves the talk history screen
 * open underneath.
 */
package com.quarilia.mit_atrade.talk;

import android.view.View;
import android.widget.PopupWindow;

final class DismissClickListener implements View.OnClickListener {
    final TalkHistoryActivity activity;
    final PopupWindow popupWindow;

    DismissClickListener(TalkHistoryActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
