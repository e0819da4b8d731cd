/*
 * Handles a pick in AtySet's default start-page dialog. The 自选行情 item stores "2" and any other
 * item stores "1", per pattern, in both ATradeApp.settings and preferences, and the chosen label
 * is then shown in tvStartPage.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.trapattern.ATradePattern;

final class DefaultStartPageListener implements DialogInterface.OnClickListener {

    final AtySet activity;

    DefaultStartPageListener(final AtySet owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if ("自选行情".equals(activity.startPageItems[which])) {
            // Choosing 自选行情 needs a non-blank favorites list for the current pattern; otherwise
            // the user is prompted and nothing changes.
            if (ATradePattern.EnumPattern.JQ.equals(ATradeApp.pattern)) {
                String temp = activity.jqFavorites.getDefaultWareIds();
                if (temp == null || "".equals(temp.trim())) {
                    AtySet.promptNoFavorites(activity);
                    return;
                }
                ATradeApp.settings.setJqDefaultStartPage("2");
                PreferenceUtil.putString(activity, "jqDefaultStartPage", "2");
            } else if(ATradePattern.EnumPattern.SALE.equals(ATradeApp.pattern)){
                String temp = activity.saleFavorites.getDefaultWareIds();
                if (temp == null || "".equals(temp.trim())) {
                    AtySet.promptNoFavorites(activity);
                    return;
                }
                ATradeApp.settings.setSaleDefaultStartPage("2");
                PreferenceUtil.putString(activity, "saleDefaultStartPage", "2");
            } else {
                // With a pattern other than JQ or SALE, this item leaves both settings and label
                // untouched.
                return;
            }
        } else {
            // For any other item nothing is stored when the pattern is neither JQ nor SALE, yet
            // the label below is still updated.
            if (ATradePattern.EnumPattern.JQ.equals(ATradeApp.pattern)) {
                ATradeApp.settings.setJqDefaultStartPage("1");
                PreferenceUtil.putString(activity, "jqDefaultStartPage", "1");
            } else if(ATradePattern.EnumPattern.SALE.equals(ATradeApp.pattern)){
                ATradeApp.settings.setSaleDefaultStartPage("1");
                PreferenceUtil.putString(activity, "saleDefaultStartPage", "1");
            }
        }
        // Skipped by each early return above.
        activity.tvStartPage.setText(activity.startPageItems[which]);
    }
}
