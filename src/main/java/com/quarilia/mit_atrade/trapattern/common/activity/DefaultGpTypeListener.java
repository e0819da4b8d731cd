/*
 * Handles a pick in AtySet's default gp-type dialog: it dismisses the dialog and, only in SALE
 * pattern, shows the chosen gpTypeItems entry in tvGpType and stores the index.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.trapattern.ATradePattern;

final class DefaultGpTypeListener implements DialogInterface.OnClickListener {

    final AtySet activity;

    DefaultGpTypeListener(final AtySet owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (ATradePattern.EnumPattern.SALE.equals(ATradeApp.pattern)) {
            activity.tvGpType.setText(activity.gpTypeItems[which]);
            // The index is saved as text, e.g. which 0 becomes "0"; in any other pattern nothing
            // is shown or saved.
            PreferenceUtil.putString(activity, "saleDefaultGpType", String.valueOf(which));
        }
    }
}
