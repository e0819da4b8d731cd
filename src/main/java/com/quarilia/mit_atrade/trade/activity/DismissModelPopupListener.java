/*
 * Dismisses the popup window given at construction when the view is clicked; the model screen
 * reference is only stored.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 关闭模型弹出窗口监听
 */
final class DismissModelPopupListener implements View.OnClickListener {
    final AtyAddNewModel model;
    final PopupWindow window;

    DismissModelPopupListener(AtyAddNewModel model, PopupWindow window) {
        this.model = model;
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        this.window.dismiss();
    }
}
