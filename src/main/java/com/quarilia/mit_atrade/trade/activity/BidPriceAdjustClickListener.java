/*
 * Moves the AtyBidOrder price field by one minPrice step: an empty field is filled with the
 * order's NEWPRICE, a sell order (BUYORSAL "S") adds the step, and any other side subtracts it.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.text.TextUtils;
import android.view.View;

import com.quarilia.mit_atrade.commons.util.numbers.DecimalMath;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;

final class BidPriceAdjustClickListener implements View.OnClickListener {
    final AtyBidOrder activity;

    BidPriceAdjustClickListener(AtyBidOrder activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // Trimmed first, so a field that holds only spaces counts as empty.
        if (TextUtils.isEmpty(this.activity.priceInput.getText().toString().trim())) {
            // NEWPRICE must be in orderData, because toString on a missing value throws
            // NullPointerException.
            this.activity.priceInput.setText(this.activity.orderData.get("NEWPRICE").toString());
        } else if ("S".equals(this.activity.orderData.get("BUYORSAL"))) {
            // Example: field 10.5 with minPrice 0.1 is replaced by the sum from DecimalMath.add;
            // the text field holds whatever concatenating the result with "" produces.
            this.activity.priceInput.setText("" + DecimalMath.add(NumberFormatUtils.parseDoubleOrZero(this.activity.priceInput.getText().toString()), NumberFormatUtils.parseDoubleOrZero(this.activity.minPrice)));
        } else {
            // Every side other than "S", null included, takes this branch and lowers the price by
            // one step.
            this.activity.priceInput.setText("" + DecimalMath.subtract(NumberFormatUtils.parseDoubleOrZero(this.activity.priceInput.getText().toString()), NumberFormatUtils.parseDoubleOrZero(this.activity.minPrice)));
        }

    }
}
