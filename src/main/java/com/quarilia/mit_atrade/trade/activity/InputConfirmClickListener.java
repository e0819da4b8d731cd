/*
 * Commits text typed into an input popup back to the form field that opened it.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.quarilia.mit_atrade.trade.entity.ModelProperty;

/**
 * 输入确认点击监听
 */
final class InputConfirmClickListener implements View.OnClickListener {
    final AtyNewAddOrder order;
    final EditText text;
    final PopupWindow window;
    final View view;

    InputConfirmClickListener(AtyNewAddOrder order, EditText text, PopupWindow window, View view) {
        this.order = order;
        this.text = text;
        this.window = window;
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {
        // The text is read before the window is dismissed, so the value typed into the popup is
        // not lost.
        String input = text.getText().toString();
        this.window.dismiss();
        // 显示时超过15个字符截断，保存完整内容
        ((EditText) view).setText(input.length() > 15 ? input.substring(0, 15) + "..." : input);
        ModelProperty property = (ModelProperty) view.getTag();
        // The full input is stored, e.g. 20 characters shown as 15 plus "...", then the soft
        // keyboard is hidden.
        order.formValues.put(property.getProCode(), input);
        order.hideKeyboard();
    }
}
