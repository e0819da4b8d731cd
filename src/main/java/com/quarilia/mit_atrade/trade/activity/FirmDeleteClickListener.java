/*
 * Removes one firm from the order's list when its row delete button is clicked, reaching the order
 * through the client callback.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import java.util.Map;

/**
 * 客户删除点击监听
 */
final class FirmDeleteClickListener implements View.OnClickListener {
    final ClientSelectedCallback clientSelectedCallback;

    FirmDeleteClickListener(ClientSelectedCallback clientSelectedCallback) {
        this.clientSelectedCallback = clientSelectedCallback;
    }

    @Override
    public final void onClick(View view) {
        // The tag is the firm map that ClientSelectedCallback attached to this button.
        Map<String, Object> map = (Map<String, Object>) view.getTag();
        this.clientSelectedCallback.addClientClickListener.order.removeFirm(map);
    }
}
