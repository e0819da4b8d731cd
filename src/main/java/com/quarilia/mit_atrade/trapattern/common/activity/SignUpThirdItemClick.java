/*
 * Applies an open bank picked from the third popup: its NAME goes to tvOpenBankType, its ID and
 * NAME overwrite openBankMap, which is created on first use, and the popup closes.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.HashMap;

/** 证件信息-开户银行的点击事件 */
final class SignUpThirdItemClick implements AdapterView.OnItemClickListener {
    final AtySignUp activity;

    final PopupWindow popup;

    SignUpThirdItemClick(AtySignUp host, PopupWindow window) {
        activity = host;
        popup = window;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getOpenBanks is read three times for one position, so it must return the same list
        // throughout the click.
        activity.tvOpenBankType.setText(activity.getOpenBanks().get(position).get("NAME"));
        if (activity.openBankMap == null) {
            activity.openBankMap = new HashMap<>();
        }
        activity.openBankMap.put("ID", activity.getOpenBanks().get(position).get("ID"));
        activity.openBankMap.put("NAME", activity.getOpenBanks().get(position).get("NAME"));
        popup.dismiss();
    }
}
