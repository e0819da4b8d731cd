/*
 * Routes link taps inside the mall WebView: "newtab:" links open the rest of their URL through an
 * ACTION_VIEW intent, "tel:" links go to ACTION_VIEW unchanged, and every other URL loads in the
 * same WebView.
 */
package com.quarilia.mit_atrade.notice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MallWebViewClient extends WebViewClient {

	MallWebViewClient(AtyMall activity) {
		this.mall = activity;
	}

	final AtyMall mall;

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView webViewContainer,
			String url) {
		
		Log.e("AtyMall", "---" + url);
		if (url.startsWith("newtab:")) {
			url=url.substring(7, url.length());
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			mall.startActivity(intent);
		}else if (url.startsWith("tel:")){
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			mall.startActivity(intent);
		} else {
			webViewContainer.loadUrl(url);
		}
		
		// Returning true tells the WebView that this method has handled the navigation.
		return true;
	}
}
