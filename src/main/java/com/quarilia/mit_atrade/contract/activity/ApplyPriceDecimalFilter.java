/*
 * Input filter that limits how many characters may follow the decimal point in a field of the
 * apply screen.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.text.InputFilter;
import android.text.Spanned;

final class ApplyPriceDecimalFilter implements InputFilter {
    final AtyContractApply activity;

    ApplyPriceDecimalFilter(AtyContractApply activity) {
        this.activity = activity;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String dvalue = dest.toString();
        if (dvalue.contains(".")) {
            int pointIndex = dvalue.indexOf(".");
            // An edit ending five or more places past the existing point returns empty text and is
            // dropped; null keeps the input as typed. Appending to "1.234" (dend 5, point at 1) is
            // allowed, but appending to "1.2345" (dend 6) is blocked.
            if (dend - pointIndex >= 5) {
                return "";
            }
        }
        return null;
    }
}
