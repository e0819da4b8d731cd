/*
 * Dialog button handler that closes the dialog, then starts an APK download from the map's
 * "DOWNURL" value, then finishes the market activity. The map must hold that key for toString to
 * succeed.
 */
package com.quarilia.mit_atrade.market;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.util.ApkDownloader;

import java.util.Map;

final class DownloadClickListener implements DialogInterface.OnClickListener {

    final AtyMarket market;
    final Map data;

    DownloadClickListener(AtyMarket mk, Map m) {
        this.market = mk;
        this.data = m;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        new ApkDownloader(market).download(data.get("DOWNURL").toString());
        market.finish();
    }
}
