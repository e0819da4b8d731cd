/*
 * Screen that hosts a WebView loading the market_url string resource and links it to native
 * features. PageLoadClient sends link clicks back through parseProtocolParams and openNativePage.
 * PageChromeClient answers file-upload requests by launching an image picker, whose result comes
 * back through onActivityResult via the shared filePathCallback field. On each menu resume,
 * VersionCheckTask queries the server off the main thread. On a successful reply it shows an
 * update dialog with WebUpdateDialogListener and, unless forced, WebLaterDialogListener; the back
 * key opens an exit dialog instead of closing the screen.
 */
package com.quarilia.mit_atrade;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.MessageDialog.AlertDialogBuilder;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.market.AtyTabBidMarket;
import com.quarilia.mit_atrade.market.AtyTabMarket;
import com.quarilia.mit_atrade.trade.TradeRequester;
import com.quarilia.mit_atrade.trapattern.common.ExitDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AtyHomeWebPage extends AtyBaseMenu implements View.OnClickListener {
	private ValueCallback<Uri[]> filePathCallback;
	private TextView titleView;
	private ImageButton backButton;
	private WebView webView;
	private int pendingRequest = 1;

	/**
	 * 解析链接中协议前缀之后的参数，data 参数取其后的全部内容
	 */
	static Map<String, Object> parseProtocolParams(String url, String protocol) {
		ArrayMap<String, Object> parasMap = new ArrayMap<String, Object>();
		if (url.contains(protocol)) {
			// The +1 skips exactly one character after the protocol, such as the '?' in the
			// example above.
			String parasStrs = url.substring(url.indexOf(protocol) 
					+ protocol.length() + 1);
			for (String paraStr : parasStrs.split("&")) {
				if (paraStr.toLowerCase().startsWith("data=")) {
					// Takes everything from the first "data=" in the whole parameter string,
					// matched case-insensitively, to its end, so a data value may itself contain
					// '&' and '='.
					String data = parasStrs.substring(parasStrs.toLowerCase().indexOf("data=") + 5);
					parasMap.put("data", data);
				} else {
					// Only the text between the first and second '=' becomes the value, and a
					// piece with no '=' maps to an empty string. Keys are lower-cased, so a later
					// duplicate key overwrites an earlier one.
					String[] pair = paraStr.split("=");
					String value = "";
					if (pair.length > 1) {
						value = pair[1];
					}
					parasMap.put(pair[0].toLowerCase(), value);
				}
				
			}
		}
		return parasMap;
	}

	/**
	 * 根据协议代码打开对应的行情页面，未知代码则提示
	 */
	static void openNativePage(AtyHomeWebPage page, String code) {
		// Only the exact codes "trade" and "bid" open native market screens; any other code is
		// shown to the user as a short toast.
		if ("trade".equals(code)) {
			Intent intent = new Intent(page, AtyTabMarket.class);
			page.startActivity(intent);
		} else if ("bid".equals(code)){
			Intent intent = new Intent(page, AtyTabBidMarket.class);
			page.startActivity(intent);
		} else {
			Toast.makeText(page, code, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public final int getLayoutId() {
		return R.layout.aty_web_view;
	}

	@Override
	protected final void initViews() {
		
	}

	@Override
	protected final void initData() {
		// Binds the title, back button and WebView here because initViews is empty; back-button
		// clicks go to this activity's onClick.
		this.titleView = (TextView) this.findViewById(R.id.trade_tv_title);
		this.backButton = (ImageButton) this.findViewById(R.id.trade_ibtn_back);
		this.backButton.setOnClickListener(this);
		this.webView = (WebView) this.findViewById(R.id.wb_view);

		String url = this.getResources().getString(R.string.market_url);

		WebSettings settings = this.webView.getSettings();
		
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// JavaScript and DOM storage are turned on so hosted pages can run scripts and use web
		// storage.
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		// Pinch zoom works, but the on-screen zoom buttons are hidden.
		settings.setDisplayZoomControls(false);
		// Wide viewport together with overview mode zooms desktop-width pages out to fit the
		// screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		this.webView.requestFocus();
		settings.setDefaultTextEncodingName("utf-8");
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		// Web database and app-cache paths share one directory under the app's cache dir; the app
		// cache itself is then switched off.
		String dbSubPath = this.getCacheDir().getAbsolutePath() + "/APP_DB_DIRNAME";
		settings.setDatabasePath(dbSubPath);
		settings.setAppCachePath(dbSubPath);
		settings.setAppCacheEnabled(false);
		
		// Both clients are attached before loadUrl, so link handling and the file chooser already
		// apply to the first page.
		this.webView.setWebViewClient(new PageLoadClient(this));
		this.webView.setWebChromeClient(new PageChromeClient());
		
		this.webView.loadUrl(url);
	}

	@Override
	protected final void onMenuResume() {
		// Passes the hard-coded current version string. An AsyncTask instance can execute only
		// once, so a new task is built on every resume.
		new VersionCheckTask().execute("1.0.48.33");
	}

	@Override
	public final int getMenuIndex() {
		return 0;
	}

	@Override
	public void onBackPressed() {
		// The hardware back key only opens the exit dialog, which decides whether to leave.
		ExitDialog.show(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 5173 is the request code used by onShowFileChooser. The callback is cleared after one
		// delivery so a later, unrelated result is not sent to the page.
		if (requestCode == 5173 && this.filePathCallback != null) {
			// parseResult turns the picker's result code and intent into the Uri array the page
			// receives.
			this.filePathCallback.onReceiveValue(
					WebChromeClient.FileChooserParams.parseResult(resultCode, data));
			this.filePathCallback = null;
		}
	}

	/**
	 * Progress and title callbacks only defer to the defaults; the file chooser is the only
	 * overridden callback with its own work.
	 */
	private final class PageChromeClient extends WebChromeClient {

		@Override
		public final void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public final void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			// Keeps the WebView callback in the activity for onActivityResult to answer later.
			// Returning true tells WebView the request is being handled.
			AtyHomeWebPage.this.filePathCallback = filePathCallback;
			pendingRequest = pendingRequest > 1 ? pendingRequest : 1;
		    int request = pendingRequest;
		    // Asks the system chooser for any openable image, tagged with request code 5173.
		    Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
		    getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
		    getContentIntent.setType("image/*");
		    startActivityForResult(Intent.createChooser(getContentIntent, "选择照片"), 5173);
		    return true;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the title-bar back button is handled, and it finishes the activity outright, unlike
		// the hardware back key.
		int viewId = v.getId();
		switch (viewId) {
		case R.id.trade_ibtn_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 检测最新版本
	 * 
	 */
	final class VersionCheckTask extends AsyncTask<String, Void, Map<String, Object>> {
		private static final String LOG_TAG = "AtyHomeWebPage";
		
		private static final String FLAG_GET_VERSION = "CXGP";
		
		private static final String PARA_TP = "tp";
		
		private static final String PARA_FLAG = "flag";
		
		private static final String PARA_VER = "ver";
		
		private static final String FIELD_STATE = "STATE";
		
		private static final String FIELD_DATA = "DATAS";
		
		private static final String FIELD_CODE = "code";
		
		private static final String CODE_SUCCESS = "1";
		
		private static final String FIELD_VER = "version";
		
		private static final String FIELD_FILE = "file";
		
		private static final String FIELD_FORCE = "force";
		
		private static final String FIELD_REMARK = "remark";
		
		/**
		 * A reply counts as successful only when STATE equals this exact string.
		 */
		private static final String RETURN_STATE_SUCCESS = "000000";
		
		/**
		 * Sends tp=A, flag and ver set to the first argument through TradeRequester.checkVersion.
		 * An exception or a null reply leaves an empty map, so onPostExecute never receives null.
		 */
		private Map<String, Object> requestVersion(String... paras) {
			Map<String, Object> result = new HashMap<String, Object>();
			Map<String, Object> reqPara = new HashMap<String, Object>();
			reqPara.put(PARA_TP, "A");
			reqPara.put(PARA_FLAG, FLAG_GET_VERSION);
			reqPara.put(PARA_VER, paras[0]);

			try {
				TradeRequester tradeRequester = new TradeRequester();
				Map<String, Object> reqResult = tradeRequester.checkVersion(reqPara);
				if (null != reqResult) {
					result = reqResult;
				}				
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected final Map<String, Object> doInBackground(
				String... params) {
			// Runs on a background thread so the network call stays off the main thread.
			return requestVersion(params);
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected final void onPostExecute(final Map<String, Object> result) {
			try {
				AppLog.d(LOG_TAG, "升级检测结果：" + result.toString());
				// Nothing is shown unless STATE matches, DATAS is present and non-null, the parsed
				// object is non-empty and its code is "1". A missing code key makes org.json's get
				// throw, which the outer catch logs.
				if (result.containsKey(FIELD_STATE)
						&& RETURN_STATE_SUCCESS.equals(result.get(FIELD_STATE))) {// 请求成功
					if (!result.containsKey(FIELD_DATA) 
							|| null == result.get(FIELD_DATA)) {
						AppLog.d(LOG_TAG, "请求软件更新失败：" + result.toString());
						return;
					}
					
					// DATAS is converted to a string and parsed as a JSON object.
					JSONObject json = new JSONObject(result.get(FIELD_DATA).toString());
					if (json.length() > 0) {
						if (json.get(FIELD_CODE) == null) {
							return;
						}
						
						// code must be the string "1"; a numeric 1 in the JSON fails this equals
						// check, because a String is compared with an Integer.
						if (CODE_SUCCESS.equals(json.get(FIELD_CODE))) {
							// The inner "data" value is parsed a second time with fastjson into a
							// string-to-string map.
							Map<String, String> data = JSON.parseObject(json.get("data").toString(),
									new WebUpdateInfoTypeRef(this));
							AppLog.d(LOG_TAG, "升级检测结果内容：" + data.toString());
							AlertDialogBuilder builder = new AlertDialogBuilder(
									AtyHomeWebPage.this);
							LayoutInflater inflater = LayoutInflater.from(
									AtyHomeWebPage.this);
							View view = inflater.inflate(R.layout.soft_update,
									null);
							TextView txtCurrentVersion = (TextView) view
									.findViewById(R.id.txtCurrentVersionVal);
							// This is the same hard-coded string passed to execute in
							// onMenuResume, so the two must change together.
							txtCurrentVersion.setText("1.0.48.33");
							TextView txtNewVersion = (TextView) view
									.findViewById(R.id.txtNewVersionVal);
							txtNewVersion.setText(data.get(FIELD_VER));
							TextView txtReleaseDate = (TextView) view
									.findViewById(R.id.txtReleaseDateVal);
							// The release label is the first 8 characters of the file name after
							// the last '/': "dir/abcdefgh_x.apk" gives "abcdefgh". A shorter name
							// throws, the catch below logs it, and no dialog appears.
							String file = data.get(FIELD_FILE);
							txtReleaseDate.setText(data.get(FIELD_FILE).substring(
									file.lastIndexOf("/") + 1).substring(0, 8));
							TextView txtNewVersionFeature = (TextView) view
									.findViewById(R.id.txtNewVersionFeatureVal);
							// The remark is passed through the two TradeFormatUtils helpers before
							// being rendered as HTML.
							txtNewVersionFeature.setText(Html.fromHtml(TradeFormatUtils.stripBrackets(
									TradeFormatUtils.toHalfWidth(
									data.get(FIELD_REMARK)))));
							builder.setContentView(view);
							builder.setTitle("更新提示");
							// Confirming downloads the map's file entry and closes this screen.
							builder.setPositiveButton("立刻升级",
									new WebUpdateDialogListener(AtyHomeWebPage.this, data));
							// 如果强制更新，则不添加“稍后升级”按钮
							if ("0".equals(data.get(FIELD_FORCE))) {								
								// A missing force field also leaves only the upgrade button, since
								// only the exact value "0" adds this one.
								builder.setNegativeButton("稍后升级",
										new WebLaterDialogListener(AtyHomeWebPage.this));
							}
							builder.create().show();
						}
					}
				}
            } catch (Exception exception) {
            	// Any parsing or view error is logged and swallowed, so the screen stays usable
            	// with no dialog.
            	exception.printStackTrace();
            	AppLog.d(LOG_TAG, "解析升级检测结果出错："
            			+ exception.getMessage());
            }
			
			super.onPostExecute(result);
		}
	}
}
