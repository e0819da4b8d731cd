package com.quarilia.mit_atrade.trade.activity;

import android.content.DialogInterface;

/**
 * Positive-button handler of the authorization dialog. It closes the dialog, then starts a
 * background task chosen by the fragment's type, passing one value read from the fragment's detail
 * map.
 */
final class AuthApplyConfirmListener implements android.content.DialogInterface.OnClickListener {
    final FragAuthApply fragment;

    AuthApplyConfirmListener(FragAuthApply fragauthapply) {
        fragment = fragauthapply;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        // An empty type queries by the detail's WAREID, and type "A" submits with WATERID. Any
        // other type only closes the dialog.
        if ("".equals(fragment.type)) {
            (fragment.new WareIdResultTask()).execute(new String[]{fragment.detail.get("WAREID")});
        } else if ("A".equals(fragment.type)) {
            (fragment.new ApplyResultTask()).execute(new String[]{fragment.detail.get("WATERID")});
        }
    }
}
