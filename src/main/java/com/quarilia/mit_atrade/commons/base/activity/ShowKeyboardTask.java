/*
 * Runnable posted by AtyBase.showWindowSoftInput that asks for the keyboard on the given view with
 * SHOW_FORCED.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask implements Runnable {
    final View view;
    final AtyBase activity;

    ShowKeyboardTask(AtyBase base, View view) {
        this.activity = base;
        this.view = view;
    }

    @Override
    public final void run() {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //调用强制弹出键盘函数,其中InputMethodManager.SHOW_FORCED表示强制
        boolean shown = inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        // showSoftInput returns false when the request isn't accepted, for example when the view
        // can't take input yet. toggleSoftInput then forces the keyboard without naming the view.
        if (!shown) {
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }
}
