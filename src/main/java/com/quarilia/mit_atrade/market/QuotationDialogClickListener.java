package com.quarilia.mit_atrade.market;

import android.view.View;

final class QuotationDialogClickListener implements View.OnClickListener {

	final NewFragQuotation quotation;

	QuotationDialogClickListener(NewFragQuotation quotation) {
		this.quotation = quotation;
	}

	@Override
	public final void onClick(View p) {
		// Acts as a toggle: an open editor is closed and channel settings saved, otherwise the
		// channel editor opens under this view.
		if (null != quotation.popupWindow && quotation.popupWindow.isShowing()) {
			quotation.popupWindow.dismiss();
			quotation.saveChannelSettings("");
		} else {
			quotation.showChannelEditWindow(p);
		}
	}

}
