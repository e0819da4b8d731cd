/*
 * Forwards page-load events of the detail screen's WebView to AtyInforDetails. Each page start
 * calls onWebPageStarted and each page finish calls onWebPageFinished, both after the
 * WebViewClient base handling has run.
 */
package com.quarilia.mit_atrade.information.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class InforWebViewClient extends WebViewClient {

    final AtyInforDetails details;

    InforWebViewClient(AtyInforDetails details) {
        this.details = details;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        AtyInforDetails.onWebPageFinished(this.details);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        AtyInforDetails.onWebPageStarted(this.details);
    }
}
