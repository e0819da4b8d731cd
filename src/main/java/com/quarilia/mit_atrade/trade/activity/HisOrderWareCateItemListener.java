/*
 * When a category row is picked, stores its id and shows its title. It then clears the ware
 * choice, so a ware picked under the old category is not sent with the new one.
 */
package com.quarilia.mit_atrade.trade.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

final class HisOrderWareCateItemListener
        implements AdapterView.OnItemClickListener {
    final AtyMyHisOrder activity;
    final PopupWindow popup;

    HisOrderWareCateItemListener(AtyMyHisOrder activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes wareKinds directly, so the list must show those rows in the same order.
        // A row missing "id" or "title" throws here.
        activity.wareCateId = activity.wareKinds.get(position).get("id").toString();
        activity.tvWareCate.setText(activity.wareKinds.get(position).get("title").toString());
        activity.tvWareInfo.setText("");
        activity.wareId = null;
        popup.dismiss();
    }
}
