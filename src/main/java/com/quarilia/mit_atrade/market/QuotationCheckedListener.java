/*
 * Switches the channel editor between sorting and deleting when a toggle changes. Checked shows
 * the drag hint and the extra layout, and turns off deletion and edit mode. Unchecked shows the
 * delete hint, hides the layout, and turns on edit mode and deletion.
 */
package com.quarilia.mit_atrade.market;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

final class QuotationCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final NewFragQuotation quotation;
	final TextView title;
	final LinearLayout layout;

	QuotationCheckedListener(NewFragQuotation quotation, TextView title, LinearLayout layout) {
		this.quotation = quotation;
		this.title = title;
		this.layout = layout;
	}

	// 控制视图切换时的逻辑和界面
	@Override
	public final void onCheckedChanged(CompoundButton compuBtn, boolean isChecked) {
		if (isChecked) {
			title.setText("长按并拖动标签可调整类目位置");
			layout.setVisibility(View.VISIBLE);
			quotation.userGridAdapter.setDeletable(false);
			quotation.userGridAdapter.notifyDataSetChanged();

			// The flag is stored on the fragment so other fragment code reads the same mode the
			// adapter is given.
			quotation.editMode = false;// 设置编辑模式为false
			quotation.userGridAdapter.setEditMode(quotation.editMode);

		} else {
			title.setText("点击标签可删除类目");
			layout.setVisibility(View.GONE);
			quotation.editMode = true;// 设置编辑模式为true
			quotation.userGridAdapter.setEditMode(quotation.editMode);
			// Deletion is enabled before the refresh so the redrawn grid shows the deletable
			// state.
			quotation.userGridAdapter.setDeletable(true);
			quotation.userGridAdapter.notifyDataSetChanged();
		}
	}

}
