/*
 * Dialog button listener that dismisses the dialog and then finishes the add-address activity
 * given to it.
 */
package com.quarilia.mit_atrade.pickup;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	FinishOnClickListener(AtyPickUpAddReceiveAdr a) {
		activity = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}

	final AtyPickUpAddReceiveAdr activity;
}
