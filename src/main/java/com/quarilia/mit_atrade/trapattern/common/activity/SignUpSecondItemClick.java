/*
 * Applies a certificate type picked from the second popup: the entry's NAME is shown in
 * certificateTypeView, and its ID and NAME overwrite certificateTypeMap, the map
 * SignUpCertFocusListener checks for ID.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.HashMap;

/** 证件信息-证件类型点击事件 */
final class SignUpSecondItemClick implements AdapterView.OnItemClickListener {
    final AtySignUp activity;

    final PopupWindow popup;

    SignUpSecondItemClick(AtySignUp host, PopupWindow window) {
        activity = host;
        popup = window;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list depends on accountType, so the same position can mean different entries per
        // account type; all three lookups use its current value.
        activity.certificateTypeView.setText(activity.getCertificateTypeList(activity.accountType).get(position).get("NAME"));
        if (activity.certificateTypeMap == null) {
            activity.certificateTypeMap = new HashMap<>();
        }
        activity.certificateTypeMap.put("ID", activity.getCertificateTypeList(activity.accountType).get(position).get("ID"));
        activity.certificateTypeMap.put("NAME", activity.getCertificateTypeList(activity.accountType).get(position).get("NAME"));
        popup.dismiss();
    }
}
