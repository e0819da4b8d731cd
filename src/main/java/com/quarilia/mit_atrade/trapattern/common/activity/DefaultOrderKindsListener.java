/*
 * Handles a pick in AtySet's default order-kinds dialog. After dismissing, it stores "2" when the
 * chosen label is 自选品种 and "1" for any other item, writing both ATradeApp.settings and
 * preferences, then shows the label in tvOrderKinds. JQ and SALE use separate setters and
 * preference keys, and any other pattern changes nothing.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.trapattern.ATradePattern;

final class DefaultOrderKindsListener implements DialogInterface.OnClickListener {

    final AtySet activity;

    DefaultOrderKindsListener(final AtySet owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Favorites are read before the label check, from jqFavorites here and from saleFavorites
        // in the SALE branch.
        if (ATradePattern.EnumPattern.JQ.equals(ATradeApp.pattern)) {
            String temp = activity.jqFavorites.getDefaultWareIds();
            if ("自选品种".equals(activity.orderKindsItems[which])) {
                // A null or blank favorites list blocks the choice: the user is prompted, and
                // settings, preference and label stay as they were.
                if (temp == null || "".equals(temp.trim())) {
                    AtySet.promptNoFavorites(activity);
                    return;
                }
                // Settings and preference get the same value so the in-memory choice matches the
                // stored one.
                ATradeApp.settings.setDefaultOrderKinds("2");
                PreferenceUtil.putString(activity, "defaultOrderKinds", "2");
                activity.tvOrderKinds.setText(activity.orderKindsItems[which]);
            } else {
                ATradeApp.settings.setDefaultOrderKinds("1");
                PreferenceUtil.putString(activity, "defaultOrderKinds", "1");
                activity.tvOrderKinds.setText(activity.orderKindsItems[which]);
            }
        } else if(ATradePattern.EnumPattern.SALE.equals(ATradeApp.pattern)){
            String temp = activity.saleFavorites.getDefaultWareIds();
            if ("自选品种".equals(activity.orderKindsItems[which])) {
                if (temp == null || "".equals(temp.trim())) {
                    AtySet.promptNoFavorites(activity);
                    return;
                }
                ATradeApp.settings.setSaleDefaultOrderKinds("2");
                PreferenceUtil.putString(activity, "saleDefaultOrderKinds", "2");
                activity.tvOrderKinds.setText(activity.orderKindsItems[which]);
            } else {
                ATradeApp.settings.setSaleDefaultOrderKinds("1");
                PreferenceUtil.putString(activity, "saleDefaultOrderKinds", "1");
                activity.tvOrderKinds.setText(activity.orderKindsItems[which]);
            }
        }
    }
}
