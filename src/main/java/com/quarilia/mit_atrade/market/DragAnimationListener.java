/*
 * Listens to the move animation of a channel item and blocks item clicks on the fragment while the
 * animation runs. When the animation ends, it removes the floating view from its parent and
 * updates the adapters, choosing the branch by the type of grid it was given.
 */
package com.quarilia.mit_atrade.market;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;

import com.quarilia.mit_atrade.commons.widget.views.gridview.draggrid.DragGrid;
import com.quarilia.mit_atrade.commons.widget.views.gridview.draggrid.adapter.ChannelAdapter;

final class DragAnimationListener implements Animation.AnimationListener {
    final NewFragQuotation quotation;
    final ViewGroup parent;
    final View view;
    final GridView grid;

    DragAnimationListener(NewFragQuotation q, ViewGroup vg, View v, GridView gv) {
        this.quotation = q;
        this.parent = vg;
        this.view = v;
        this.grid = gv;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        quotation.itemClickBlocked = true;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {

        // 动画结束时执行的动作
        parent.removeView(view);

        // A DragGrid takes the first branch: the other adapter becomes editable and the user
        // adapter drops its moved item. Any other grid takes the second branch: the user adapter
        // shows its item again and the other adapter deletes the entry at selectedPosition.
        if (grid instanceof DragGrid) {
            quotation.otherChannelAdapter.setEditable(true);

            quotation.otherChannelAdapter.notifyDataSetChanged();

            quotation.userGridAdapter.removeMovedItem();

        } else {
            quotation.userGridAdapter.setItemVisible(true);
            quotation.userGridAdapter.notifyDataSetChanged();

            ChannelAdapter cAdapter = quotation.otherChannelAdapter;
            if (cAdapter.selectedPosition != -1) {
                cAdapter.channels.remove(cAdapter.selectedPosition);
            }
            // The position is reset to -1, so a later end with no tapped cell removes nothing.
            cAdapter.selectedPosition = -1;
            cAdapter.notifyDataSetChanged();
        }
        quotation.itemClickBlocked = false;
    }
}
