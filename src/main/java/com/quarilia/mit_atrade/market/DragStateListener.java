/*
 * When a drag begins outside edit mode, it flips the fragment's edit switch, puts the user grid
 * adapter into edit mode and redraws the grid. When already in edit mode, it does nothing.
 */
package com.quarilia.mit_atrade.market;

import com.quarilia.mit_atrade.commons.widget.views.gridview.draggrid.DragGrid;

final class DragStateListener implements DragGrid.OnDragStartListener {
    final NewFragQuotation quotation;

    DragStateListener(NewFragQuotation q) {
        this.quotation = q;
    }

    @Override
    public final void onDragStart() {
        if (!quotation.editMode) {
            quotation.editSwitch.setChecked(!quotation.editSwitch.isChecked());
            quotation.userGridAdapter.setEditMode(true);
            quotation.userGridAdapter.notifyDataSetChanged();
        }
    }
}
