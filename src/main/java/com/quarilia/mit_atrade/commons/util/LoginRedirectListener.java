/*
 * Handles the confirm button of the relogin dialog built by ResponseHandler. It dismisses the
 * dialog, clears login state and session data of the account for the current ATradeApp.pattern,
 * then opens AtyLogin from the stored context.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;

final class LoginRedirectListener implements DialogInterface.OnClickListener {

    final ResponseHandler owner;
    final Context context;

    LoginRedirectListener(ResponseHandler handler, Context context) {
        owner = handler;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UserAccount userAccount = ATradeApp.settings.getAccount(ATradeApp.pattern);
        userAccount.clearLoginState();
        userAccount.clearSessionData();

        Intent intent = new Intent();
        // On Android, starting an activity from a non-Activity Context without
        // FLAG_ACTIVITY_NEW_TASK throws, so the context given here is expected to be an Activity.
        intent.setClass(context, AtyLogin.class);
        context.startActivity(intent);

    }
}
