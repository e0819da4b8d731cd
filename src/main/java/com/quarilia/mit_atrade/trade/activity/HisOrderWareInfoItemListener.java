/*
 * When a ware row is picked, stores its id as wareId, shows its title and closes the popup. The
 * row's position indexes the activity's wares list directly, so the adapter must list them in that
 * same order.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

final class HisOrderWareInfoItemListener
        implements AdapterView.OnItemClickListener {
    final AtyMyHisOrder activity;
    final PopupWindow popup;

    HisOrderWareInfoItemListener(AtyMyHisOrder activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.wareId = activity.wares.get(position).get("id").toString();
        activity.tvWareInfo.setText(activity.wares.get(position).get("title").toString());
        popup.dismiss();
    }
}
