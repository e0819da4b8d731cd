/*
 * Handles a pick in AtySet's xsjy dialog: it dismisses the dialog and, only in JQ pattern, shows
 * the chosen xsjyItems entry in tvXsjy and stores the index.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.trapattern.ATradePattern;

final class XsjyOpenListener implements DialogInterface.OnClickListener {

    final AtySet activity;

    XsjyOpenListener(final AtySet owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (ATradePattern.EnumPattern.JQ.equals(ATradeApp.pattern)) {
            activity.tvXsjy.setText(activity.xsjyItems[which]);
            // The index is saved as text under "xsjyopenorcolse", e.g. which 1 becomes "1".
            PreferenceUtil.putString(activity, "xsjyopenorcolse", String.valueOf(which));
        }
    }
}
