/*
 * Accepts the update offer: closes the dialog, starts an ApkDownloader on the DOWNURL from the
 * update info, then finishes the login activity.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.util.ApkDownloader;

import java.util.Map;

/** 点击更新-正常更新版本 */
final class LoginUpdateDownloadClick implements DialogInterface.OnClickListener {
    final AtyLogin activity;

    /**
     * Update info map; it must hold a non-null DOWNURL, or toString throws on click.
     */
    final Map params;

    LoginUpdateDownloadClick(AtyLogin host, Map updateInfo) {
        activity = host;
        params = updateInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 下载新版本APK
        new ApkDownloader(activity).download(params.get("DOWNURL").toString());
        activity.finish();
    }
}
