/*
 * Blocks entering a certificate number before a type is chosen: on gaining focus, if
 * certificateTypeMap is null or lacks ID, a toast shows and the field is emptied;
 * SignUpSecondItemClick fills that ID.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.view.View;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;

/** 证件号码的获焦点监听 */
final class SignUpCertFocusListener implements View.OnFocusChangeListener {
    final AtySignUp activity;

    SignUpCertFocusListener(AtySignUp host) {
        activity = host;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (activity.certificateTypeMap == null || !activity.certificateTypeMap.containsKey("ID")) {
                ToastUtil.show(activity, "请先选择证件类型！");
                activity.certificateNumEdit.setText("");
            }
        }
    }
}
