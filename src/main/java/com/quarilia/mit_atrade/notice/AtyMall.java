/*
 * Shows a web page whose URL and title come from the intent extras "url" and "title". Back
 * navigation walks the WebView history until it is on the start URL, then leaves the screen. Image
 * uploads work through FileChooserChromeClient: onShowFileChooser stores WebView's callback and
 * starts an image picker with request code 5173, and onActivityResult passes the chosen Uri, or
 * null, back to the stored callback and clears it.
 */
package com.quarilia.mit_atrade.notice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.gp.R;

/**
 * 商城
 * 
 */
public class AtyMall extends AtyBase {
	/**
	 * 商城
	 */
	private WebView webView;
	private ImageButton backButton;

	/**
	 * Start URL; onBackPressed compares the current page against it to decide when to leave the
	 * screen.
	 */
	private String url = "";
	private String title = "";

	private TextView titleView;

	/**
	 * Single-Uri callback form; onActivityResult checks it before the array form.
	 */
	private ValueCallback<Uri> filePathCallback;

	private ValueCallback<Uri[]> filePathCallbacks;

	/**
	 * onShowFileChooser keeps this at 1 or more.
	 */
	private int chooserRequests = 1;
	private int pendingChoices = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 5173 is the request code used by onShowFileChooser.
		if (requestCode == 5173) {
			if (filePathCallback != null) {
				// -1 is Activity.RESULT_OK; a cancel or missing data gives null.
				Uri result = (data == null || resultCode != -1) ? null : data.getData();
				filePathCallback.onReceiveValue(result);
				filePathCallback = null;
			} else if (filePathCallbacks != null) {
				Uri[] uris = {(data == null || resultCode != -1) ? null : data.getData()};
				// An array holding only null is never passed on; null is sent instead, which
				// WebView treats as a cancelled choice.
				if (uris[0] != null) {
					filePathCallbacks.onReceiveValue(uris);
				} else {
					filePathCallbacks.onReceiveValue(null);
				}
				// Cleared so that a later result cannot reach a callback that was already
				// answered.
				filePathCallbacks = null;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Example: start page A, then B, then C. Back goes C to B to A, and at A it leaves the
		// activity even if there is older history.
		if (webView.canGoBack() && !webView.getUrl().equals(url)) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_mall);
		setTransparentStatusBar();

		webView = (WebView) findViewById(R.id.webview);
		backButton = (ImageButton) findViewById(R.id.trade_ibtn_back);
		backButton.setOnClickListener(new MallBackClickListener(this));

		titleView = (TextView) findViewById(R.id.trade_tv_title);

		String intentUrl = getIntent().getStringExtra("url");
		url = intentUrl;
		String intentTitle = getIntent().getStringExtra("title");
		title = intentTitle;
		titleView.setText(intentTitle);

		WebView mallView = webView;
		String startUrl = url;
		Log.e("AtyMall", "------" + startUrl);

		WebSettings webSettings = mallView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setJavaScriptEnabled(true);
		mallView.requestFocus();
		webSettings.setSupportZoom(false);
		webSettings.setDefaultTextEncodingName("utf-8");
		// LOAD_NO_CACHE fetches from the network each time, unlike the LOAD_DEFAULT used on the
		// announcement detail screen.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);

		mallView.setWebViewClient(new MallWebViewClient(this));
		// A WebChromeClient is needed for onShowFileChooser to be called.
		mallView.setWebChromeClient(new FileChooserChromeClient());
		mallView.loadUrl(startUrl);
	}

	private final class FileChooserChromeClient extends WebChromeClient {
		private FileChooserChromeClient() {
		}

		@Override
		public final void onProgressChanged(WebView view,
		      int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public final void onReceivedTitle(WebView view,
		      String receivedTitle) {
			super.onReceivedTitle(view, receivedTitle);
		}

		@Override
		public final boolean onShowFileChooser(WebView webView,
		      ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			AtyMall.this.filePathCallbacks = (filePathCallback);
			// Parsed as (0 + chooserRequests > 1) ? chooserRequests : 1; for example 0 or 1
			// becomes 1, and 3 stays 3.
			AtyMall.this.chooserRequests = (0
			      + AtyMall.this.chooserRequests > 1 ? 0
			      + AtyMall.this.chooserRequests : 1);

			Intent intent = new Intent("android.intent.action.GET_CONTENT");
			intent.addCategory("android.intent.category.OPENABLE");
			intent.setType("image/*");
			AtyMall.this.startActivityForResult(
			      Intent.createChooser(intent, "选择照片"), 5173);
			// Returning true tells WebView that the app will answer filePathCallback, which
			// happens in onActivityResult.
			return true;
		}
	}
}
