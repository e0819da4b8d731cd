package com.quarilia.mit_atrade.market;

import android.view.View;

final class QuotationDialogClickListener implements View.OnClickListener {

	final NewFragQuotation quotation;

	QuotationDialogClickListener(NewFragQuotation quotation) {
		this.quotation = quotation;
	}

	@Override
	public final void onClick(View p) {
		// Acts as a toggle: an open dialog is closed and channel settings saved, otherwise a
		// dialog is built for this view.
		if (null != quotation.dialog && quotation.dialog.isShowing()) {
			quotation.dialog.dismiss();
			quotation.saveChannelSettings("");
		} else {
			quotation.createAlertDialog(p);
		}
	}

}
