/*
 * Applies a settlement bank picked from the first popup: its NAME goes to bankTypeView, its ID and
 * NAME replace any earlier choice in bankTypeMap, the open-bank row is shown only for ID 212, and
 * the popup closes.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.HashMap;

/** 证件信息-银行类型点击事件 */
final class SignUpFirstItemClick implements AdapterView.OnItemClickListener {
    final AtySignUp activity;

    final PopupWindow popup;

    SignUpFirstItemClick(AtySignUp host, PopupWindow window) {
        activity = host;
        popup = window;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each read calls getSettlementBanks anew, so it must return the same list throughout,
        // with position in range.
        activity.bankTypeView.setText(activity.getSettlementBanks().get(position).get("NAME"));
        if (activity.bankTypeMap == null) {
            activity.bankTypeMap = new HashMap<>();
        }
        activity.bankTypeMap.put("ID", activity.getSettlementBanks().get(position).get("ID"));
        activity.bankTypeMap.put("NAME", activity.getSettlementBanks().get(position).get("NAME"));
        // 仅ID为212时显示开户银行选项
        if ("212".equals(activity.getSettlementBanks().get(position).get("ID"))) {
            activity.layoutOpenBankType.setVisibility(View.VISIBLE);
        } else {
            activity.layoutOpenBankType.setVisibility(View.GONE);
        }
        popup.dismiss();
    }
}
