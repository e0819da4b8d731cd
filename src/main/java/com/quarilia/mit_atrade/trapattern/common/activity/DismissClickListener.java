/*
 * Closes the dialog whichever button is pressed, ignoring the which value; the listener is built
 * with an AtySet.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	final AtySet owner;

	DismissClickListener(AtySet atySet) {
		super();
		this.owner = atySet;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
