/*
 * Forwards every click on its view to the negative-button callback stored in the given
 * DialogParams, passing along the dialog itself; that callback must be non-null by the time a
 * click arrives.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.view.View;

final class DialogButtonListener implements View.OnClickListener {
	final Dialog2.DialogParams holder;
	final Dialog2 dialog;
	DialogButtonListener( Dialog2.DialogParams dialogParams, Dialog2 dialog) {
		holder = dialogParams;
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View view) {
		// -2 identifies the negative button
		holder.negativeButtonListener.onClick(dialog, -2);
	}
}
