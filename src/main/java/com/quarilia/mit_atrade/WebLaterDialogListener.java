/*
 * Postpone button of AtyHomeWebPage's update dialog; it only dismisses the dialog and leaves the
 * page open.
 */
package com.quarilia.mit_atrade;

import android.content.DialogInterface;

final class WebLaterDialogListener implements DialogInterface.OnClickListener {
	private final AtyHomeWebPage page;

	WebLaterDialogListener(AtyHomeWebPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
