/*
 * Covers the usage permit WebView with a plain progress dialog from each page start until that
 * page finishes, unlike the terms page, which uses the styled, labelled variant.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarilia.mit_atrade.commons.util.ProgressDialogUtils;

/** 使用许可页面加载时显示进度 */
final class UsePermitWebClient extends WebViewClient {
    final AtyUsePermit activity;

    UsePermitWebClient(AtyUsePermit host) {
        activity = host;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        ProgressDialogUtils.dismissProgress();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Both callbacks call super before touching the dialog.
        ProgressDialogUtils.showProgress(activity);
    }
}
