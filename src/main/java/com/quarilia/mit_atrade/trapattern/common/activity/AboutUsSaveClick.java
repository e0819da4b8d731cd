/*
 * Cancels a server edit: the address saved before editing is applied again and the dialog closes,
 * while the serverConfig parameter list is left untouched.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.view.View;

/** 恢复原服务器地址并关闭对话框 */
final class AboutUsSaveClick implements View.OnClickListener {
    final AtySet_AboutUs activity;

    AboutUsSaveClick(AtySet_AboutUs host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        AtySet_AboutUs.applyServerUrl(activity.previousServerUrl);
        if (activity.serverDialog != null) {
            activity.serverDialog.dismiss();
        }
    }
}
