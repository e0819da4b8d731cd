/*
 * Shows a terms page, built from ATradeApp.serverUrl plus a fixed relative path, in a WebView with
 * JavaScript, DOM storage, database and app cache enabled. The back button only finishes the
 * activity.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.gp.R;

/**
 * 申请书条款
 */
public class AtySignUpTerms extends AtyBase implements View.OnClickListener {

	private ImageButton backButton;

	private TextView titleView;

	private WebView webView;

	private String url = "/xieyi/Agreement_shouji.html";

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		switch (viewId) {

		case R.id.trade_ibtn_back:
			// Closes the screen directly, without going through onBackPressed.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xg_financial_apply_terms);

		// 标题栏左按钮
		backButton = (ImageButton) findViewById(R.id.trade_ibtn_back);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.trade_tv_title);
		titleView.setText("\u7533\u8bf7\u4e66\u6761\u6b3e");
		webView = (WebView) findViewById(R.id.show_news_webView);
		String show_url = ATradeApp.serverUrl + url;
		WebSettings settings = webView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptEnabled(true);
		webView.requestFocus();
		settings.setSupportZoom(false);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		// The web database and the app cache share one directory under the app's private files
		// dir.
		String databasePath = this.getFilesDir().getAbsolutePath()
				+ "/android/com.quarilia";
		settings.setDatabasePath(databasePath);
		settings.setAppCachePath(databasePath);
		settings.setAppCacheEnabled(true);
		webView.loadUrl(show_url);
		// SignUpTermsWebClient is given this activity and is attached after loadUrl has been
		// called.
		webView.setWebViewClient(new SignUpTermsWebClient(this));
	}
}
