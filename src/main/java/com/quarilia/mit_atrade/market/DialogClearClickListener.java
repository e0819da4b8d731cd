/*
 * Click handler that closes the fragment's popup window and then saves the channel settings with
 * an empty string.
 */
package com.quarilia.mit_atrade.market;

import android.view.View;

final class DialogClearClickListener implements View.OnClickListener {

    final NewFragQuotation quotation;

    DialogClearClickListener(NewFragQuotation q) {
        this.quotation = q;
    }

    @Override
    public final void onClick(View view) {
        quotation.popupWindow.dismiss();
        quotation.saveChannelSettings("");
    }
}
