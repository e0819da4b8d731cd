/*
 * Shows one announcement in a WebView. onResume reads the row map that AnnounceItemClickListener
 * placed under "newsDetailIntentBundle" and loads the server's viewApp page for that row's "id",
 * built from ATradeApp.baseUrl. The back button calls onBackPressed.
 */
package com.quarilia.mit_atrade.notice;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * 公告资讯详情界面
 * 
 */
public class AtyAnnounceDetails extends AtyBase implements View.OnClickListener {
	private static final String TAG = AppLog.makeTag(AtyAnnounceDetails.class);

	private TextView txtTitle;
	private ImageButton imgBtnBack;
	private WebView webView;
	private Map<String, String> newsDetail;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.trade_ibtn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	@SuppressLint({"SetJavaScriptEnabled"})
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		setTransparentStatusBar();
		txtTitle = (TextView) findViewById(R.id.trade_tv_title);
		txtTitle.setText("公告详情");
		imgBtnBack = (ImageButton) findViewById(R.id.trade_ibtn_back);
		imgBtnBack.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		// Wide viewport together with SINGLE_COLUMN fits the server page to the screen width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setJavaScriptEnabled(true);
		webView.requestFocus();
		webSettings.setSupportZoom(false);
		webSettings.setDefaultTextEncodingName("utf-8");
		// LOAD_DEFAULT uses cached copies when they are valid.
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webView.setWebViewClient(new AnnounceDetailsWebViewClient(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading in onResume rather than onCreate means the page is fetched again each time the
		// screen comes back to the front.
		if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			// This cast needs the extra to be the SerializableMap put by
			// AnnounceItemClickListener.
			SerializableMap serializableMap = (SerializableMap) extras
					.get("newsDetailIntentBundle");
			newsDetail = serializableMap.getMap();
			AppLog.log(TAG, "----------" + ATradeApp.baseUrl + "/admin/controller/announcement/viewApp?id=" + newsDetail.get("id"));
			// String concatenation turns a missing "id" into the text "null" in the URL.
			webView.loadUrl(ATradeApp.baseUrl + "/admin/controller/announcement/viewApp?id=" + newsDetail.get("id"));
		}
	}
}
