/*
 * Upgrade button of AtyHome's update dialog. It dismisses the dialog, starts ApkDownloader on the
 * info map's file value, then finishes the home screen. The file value must be a String or the
 * cast throws.
 */
package com.quarilia.mit_atrade;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.util.ApkDownloader;

import java.util.Map;

/**
 * 更新监听器
 *
 */
final class UpdateConfirmListener implements DialogInterface.OnClickListener {
	
	private final AtyHome home;
	
	private final Map info;

	UpdateConfirmListener(AtyHome home, Map info) {
		this.home = home;
		this.info = info;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
		// 升级更新
		ApkDownloader helper = new ApkDownloader(home);
		helper.download((String) info.get("file"));
		home.finish();
	}
}
