/*
 * Handles a tap in the ware category popup: it stores the chosen category id and title, then
 * resets the selected product and its price bounds before closing the popup.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.Map;

/**
 * 选择商品类别后回调，清空已选商品
 *
 */
final class WareCateItemClickListener implements AdapterView.OnItemClickListener {
    final AtyAddOrder order;
    final PopupWindow popup;

    WareCateItemClickListener(AtyAddOrder activity, PopupWindow popupWindow) {
        order = activity;
        popup = popupWindow;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        order.wareKind = ((Map) order.wareKindOptions.get(i)).get("id").toString();
        order.tvWareCate.setText(((Map) order.wareKindOptions.get(i)).get("title").toString());
        // With wareId set to null, the price watcher blanks any price typed from now on until a
        // product is chosen in the new category.
        order.tvWareInfo.setText("");
        order.wareId = null;
        order.highPrice = null;
        order.lowPrice = null;
        order.priceLimit = null;
        popup.dismiss();
    }
}
