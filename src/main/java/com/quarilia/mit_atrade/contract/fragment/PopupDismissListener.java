/*
 * Click handler that only closes the popup window it was built with; the fragment reference is
 * held but never read here.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.view.View;
import android.widget.PopupWindow;

/**
 * FragSelfContract - 关闭弹出窗口监听器
 */
final class PopupDismissListener implements View.OnClickListener {
    /**
     * 传递上一个类中的字段值
     */
    final FragSelfContract contract;
    final PopupWindow window;

    PopupDismissListener(FragSelfContract contract, PopupWindow window) {
        this.contract = contract;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        // Dismissing is the whole action, so no selection or date field changes.
        window.dismiss();
    }
}
