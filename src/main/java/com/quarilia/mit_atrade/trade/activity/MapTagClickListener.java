/*
 * Removes an image from the order when its control is clicked, using the map stored in the view's
 * tag.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;

import java.util.Map;

/**
 * Map标签点击监听
 */
final class MapTagClickListener implements View.OnClickListener {
    final AtyNewAddOrder order;

    MapTagClickListener(AtyNewAddOrder order) {
        this.order = order;
    }

    @Override
    public final void onClick(View view) {
        Map<String,Object> map = (Map<String,Object>) view.getTag();
        order.removeImage(map);
    }
}
