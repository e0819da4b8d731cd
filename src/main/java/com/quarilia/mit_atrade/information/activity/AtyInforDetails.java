package com.quarilia.mit_atrade.information.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarilia.mit_atrade.adapter.ArticleAdapter;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.gp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯详情：按资讯ID查询正文（YSH4111），正文为网址时直接打开，否则作为网页内容显示
 */
public class AtyInforDetails extends AtyBase {

    /**
     * Labels the detail response line written to the log.
     */
    private static final String TAG = AppLog.makeTag(AtyInforDetails.class);

    /**
     * Set in onCreate and used by DetailTask to show the article.
     */
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * 网页开始加载时显示进度条
     */
    static void onWebPageStarted(AtyInforDetails details) {
        details.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 网页加载完成后隐藏进度条
     */
    static void onWebPageFinished(AtyInforDetails details) {
        details.progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infor_details);
        setTransparentStatusBar();
        ((ImageView) findViewById(R.id.infor_detail_img_back)).setOnClickListener(new BackClickListener(this));
        ((TextView) findViewById(R.id.infor_detail_tv_title)).setText(getIntent().getStringExtra("TITLE"));
        progressBar = (ProgressBar) findViewById(R.id.infor_detail_progress);
        webView = (WebView) findViewById(R.id.infor_detail_webview);
        // JavaScript is enabled for whatever page or HTML the article content loads.
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is given this activity so it can call the static progress-bar hooks.
        webView.setWebViewClient(new InforWebViewClient(this));

        // When offline, no request is made and only a toast is shown.
        if (TradeFormatUtils.isNetworkAvailable(this)) {
            new DetailTask().execute(getIntent().getStringExtra("ID"));
        } else {
            ToastUtil.show(this, R.string.network_except);
        }
    }

    /**
     * 查询资讯正文
     */
    private final class DetailTask extends AsyncTask<String, Object, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, String> request = new HashMap<String, String>();
            request.put("ID", params[0]);
            Map<String, Object> result = ArticleAdapter.queryYsh4111(request);
            // A null result becomes an empty map, so onPostExecute always gets a map.
            return result == null ? new HashMap<String, Object>() : result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Map<String, Object> result) {
            AppLog.log(TAG, "资讯详情响应：" + result);
            // The request fails when the state is not OK, when DATAS is not a List, or when DATAS
            // is an empty list.
            if (!TradeFormatUtils.isStateOk(result) || !(result.get("DATAS") instanceof List)
                    || ((List<Map<String, String>>) result.get("DATAS")).isEmpty()) {
                progressBar.setVisibility(View.GONE);
                helper.handleResponse(null, AtyInforDetails.this, result, true);
                return;
            }
            // Only the first entry is used. A missing CONTENT becomes "", which is then rendered
            // as empty HTML.
            String content = ((List<Map<String, String>>) result.get("DATAS")).get(0).get("CONTENT");
            if (content == null) {
                content = "";
            }
            if (content.startsWith("http://") || content.startsWith("https://")) {
                webView.loadUrl(content);
            } else {
                // The HTML is rendered with no base URL as UTF-8 text/html, so relative links in
                // it have nothing to resolve against.
                webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            }
        }
    }
}
