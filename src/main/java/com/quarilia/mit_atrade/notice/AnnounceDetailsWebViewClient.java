package com.quarilia.mit_atrade.notice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarilia.mit_atrade.commons.util.ProgressDialogUtils;

/**
 * WebView client for announcement details. A progress dialog is shown from page start until the
 * page has finished loading.
 */
final class AnnounceDetailsWebViewClient extends WebViewClient {

	AnnounceDetailsWebViewClient(AtyAnnounceDetails detailsPager) {
		this.details = detailsPager;
	}
	
	final AtyAnnounceDetails details;

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		ProgressDialogUtils.dismissProgress();
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		ProgressDialogUtils.showProgress(details);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webViewContainer,
			String url) {
		
		System.out.println(url);
		// URLs starting with "newtab:" have that prefix removed and the rest is passed to an
		// ACTION_VIEW intent. All other URLs
		// load in this same WebView.
		if (url.startsWith("newtab:")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url.substring("newtab:".length())));
			details.startActivity(intent);
		} else {
			webViewContainer.loadUrl(url);
		}
		
		// Always true, because every URL is handled above.
		return true;
	}
}
