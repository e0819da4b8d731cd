package com.quarilia.mit_atrade.market;

import android.view.View;

final class QuotationDismissListener implements View.OnClickListener {

	final NewFragQuotation quotation;

	QuotationDismissListener(NewFragQuotation quotation) {
		this.quotation = quotation;
	}

	@Override
	public final void onClick(View p) {
		// The popup must already exist here. Closing it also restores the default channels.
		quotation.popupWindow.dismiss();
		quotation.restoreDefaultChannels();
	}

}
