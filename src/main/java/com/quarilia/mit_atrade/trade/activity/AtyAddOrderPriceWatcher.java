/*
 * Watches the order screen's price box and blanks it as soon as non-blank text is entered while
 * the ware kind or the ware id is still unset, with a toast asking the user to pick a product
 * first.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;

/**
 * 监听价格输入框，如果没有选择品种就输入价格，删除价格内容，并提示用户选择商品
 *
 */
final class AtyAddOrderPriceWatcher implements TextWatcher {
    final AtyAddOrder order;

    AtyAddOrderPriceWatcher(AtyAddOrder activity) {
        order = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s.toString().trim().length() > 0 && (order.wareKind == null || order.wareId == null)) {
            ToastUtil.show(order, "请先选择商品！");
            // Setting empty text fires afterTextChanged again, but the trimmed length is then 0,
            // so the check ends there instead of looping.
            order.editPrice.setText("");
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
