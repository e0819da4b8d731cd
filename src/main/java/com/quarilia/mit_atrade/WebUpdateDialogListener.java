/*
 * Upgrade button of AtyHomeWebPage's update dialog. It dismisses the dialog, downloads from the
 * info map's file entry with ApkDownloader, and then finishes the page.
 */
package com.quarilia.mit_atrade;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.util.ApkDownloader;

import java.util.Map;

final class WebUpdateDialogListener implements DialogInterface.OnClickListener {
	private final AtyHomeWebPage page;
	private final Map info;

	WebUpdateDialogListener(AtyHomeWebPage page, Map info) {
		this.page = page;
		this.info = info;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 升级更新
		ApkDownloader helper = new ApkDownloader(page);
		helper.download((String) info.get("file"));
		page.finish();
	}
}
