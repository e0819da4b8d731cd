/*
 * Validates the offer popup's price and quantity fields, scales both into integer-like units,
 * sends the offer with the current buy or sale mode, then closes the popup. Validation failures
 * show a message and keep the popup open.
 */
package com.quarilia.mit_atrade.talk;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.math.BigDecimal;

final class OrderConfirmClickListener implements View.OnClickListener {
    final TalkHistoryActivity activity;
    final EditText priceInput;
    final EditText quantityInput;
    final PopupWindow popupWindow;

    OrderConfirmClickListener(TalkHistoryActivity activity,
            EditText priceInput,
            EditText quantityInput,
            PopupWindow popupWindow) {
        this.activity = activity;
        this.priceInput = priceInput;
        this.quantityInput = quantityInput;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // Blank or whitespace-only price text stops here with a hint.
        if (TextUtils.isEmpty(priceInput.getText().toString().trim())) {
            TalkHistoryActivity.showHint(activity, "请输入价格");
            return;
        }

        // The empty check trims the text but the zero check does not, so only the exact text "0"
        // counts as zero.
        if (TextUtils.isEmpty(quantityInput.getText().toString().trim()) || "0".equals(quantityInput.getText().toString())) {
            TalkHistoryActivity.showTip(activity, "请输入数量");
            return;
        }

        // 四舍五入保留4位小数
        float price = new BigDecimal(priceInput.getText().toString().trim())
                .setScale(4, BigDecimal.ROUND_HALF_UP)
                .multiply(new BigDecimal(100)).floatValue();

        // The quantity is scaled by 10000 in long arithmetic, so "5" becomes 50000; the price
        // above becomes "12.34567" to 12.3457 to 1234.57.
        long quantity = com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils.parseIntegerSafe(quantityInput.getText().toString()).intValue() * 10000L;

        // Text that is not a decimal number throws in the BigDecimal constructor above, so nothing
        // is sent and the popup stays open.
        TalkHistoryActivity.sendOffer(activity, price, quantity, activity.offerMode);

        // 关闭弹框
        popupWindow.dismiss();
    }
}
