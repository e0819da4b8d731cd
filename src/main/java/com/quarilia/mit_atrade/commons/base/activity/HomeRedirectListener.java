/*
 * Positive-button listener for AtyBase.showTitledDialog. It dismisses the dialog, resets the
 * account for the current pattern, starts AtyHome as a fresh task, then finishes the activity.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyHome;

final class HomeRedirectListener implements DialogInterface.OnClickListener {

    final AtyBase activity;

    HomeRedirectListener(AtyBase base) {
        this.activity = base;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ATradeApp.settings.getAccount(ATradeApp.pattern).reset();
        Intent intent = new Intent();
        intent.setClass(activity, AtyHome.class);
        // NEW_TASK with CLEAR_TASK removes the existing activities in the task, so back does not
        // return to earlier screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        //结束当前Activity
        activity.finish();
    }
}
