/*
 * Dismisses the upgrade dialog when the later button is tapped; no download starts and the home
 * screen stays open.
 */
package com.quarilia.mit_atrade;

import android.content.DialogInterface;

/**
 * 稍后升级：只关闭升级提示框
 */
final class UpdateCancelListener implements DialogInterface.OnClickListener {

	private final AtyHome home;

	UpdateCancelListener(AtyHome home) {
		this.home = home;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
