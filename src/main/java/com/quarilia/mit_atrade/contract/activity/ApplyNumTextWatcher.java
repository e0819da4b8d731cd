/*
 * Keeps the quantity typed on the contract apply screen within the remaining amount and refreshes
 * the money shown for it. Only afterTextChanged does any work. It reads the activity's detailMap
 * and writes to edtInputNum and tvCurrentSetMoney. Nothing happens until detailMap holds both
 * SETPRICE and SETNUM.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.quarilia.mit_atrade.commons.util.numbers.DecimalMath;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;

final class ApplyNumTextWatcher implements TextWatcher {
    final AtyContractApply activity;

    ApplyNumTextWatcher(AtyContractApply activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (activity.detailMap != null && activity.detailMap.containsKey("SETPRICE") && activity.detailMap.containsKey("SETNUM")) {
            // The remaining quantity is WSETNUM minus SETNUM, each parsed with parseDoubleOrZero.
            // For example, "10" and "4" give 6.
            double realQty = DecimalMath.subtract(
                    NumberFormatUtils.parseDoubleOrZero(activity.detailMap.get("WSETNUM")),
                    NumberFormatUtils.parseDoubleOrZero(activity.detailMap.get("SETNUM")));

            // A value above the remaining quantity is replaced by it, formatted to two places,
            // with the cursor moved to the end. With 6 remaining, typing 8 leaves 6 and shows
            // SETPRICE times 6.
            if (NumberFormatUtils.parseDoubleOrZero(s.toString().trim()) > realQty) {
                activity.edtInputNum.setText(NumberFormatUtils.formatWithZeroPlaceholder(String.valueOf(realQty), 2));
                activity.edtInputNum.setSelection(activity.edtInputNum.getText().length());

                activity.tvCurrentSetMoney.setText(DecimalMath.multiply(
                        NumberFormatUtils.parseDoubleOrZero(activity.detailMap.get("SETPRICE")),
                        realQty) + "");
            } else {
                // Within the limit, the money shown is SETPRICE times the typed amount.
                activity.tvCurrentSetMoney.setText(DecimalMath.multiply(
                        NumberFormatUtils.parseDoubleOrZero(activity.detailMap.get("SETPRICE")),
                        NumberFormatUtils.parseDoubleOrZero(s.toString().trim())) + "");
            }
        }
    }
}
