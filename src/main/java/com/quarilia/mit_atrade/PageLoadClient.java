/*
 * WebView client for AtyHomeWebPage that intercepts every navigation and returns true, so WebView
 * never follows a link on its own. Ordinary URLs are loaded again explicitly through loadUrl; the
 * page start and finish callbacks only defer to the defaults.
 */
package com.quarilia.mit_atrade;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageLoadClient extends WebViewClient {
	
	private final AtyHomeWebPage page;

	PageLoadClient(final AtyHomeWebPage page) {
		this.page = page;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	/*
	 * 处理 newtab:、tel: 及 protocol://native 链接，其余链接在当前页面中加载
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("newtab:")) {
			// Strips the 7-character "newtab:" prefix and hands the rest to an external viewer;
			// "newtab:x" opens "x".
			url = url.substring(7, url.length());
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			page.startActivity(intent);
		} else if (url.startsWith("tel:")) {// 电话协议
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			page.startActivity(intent);
		} else if (url.contains("protocol://native")) {// 交易协议
			// The code parameter chooses the native screen through openNativePage.
			String code = (String) AtyHomeWebPage.parseProtocolParams(url, "protocol://native").get("code");
			AtyHomeWebPage.openNativePage(page, code);
		} else {
			view.loadUrl(url);
		}
		return true;
	}
}
