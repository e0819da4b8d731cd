/*
 * Shows the usage permit page from ATradeApp.midServiceUrl in a WebView after logging its address.
 * Pages are decoded as gb2312 by default, and JavaScript, DOM storage, database and app cache are
 * turned on. The back button goes through onBackPressed.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.gp.R;

public class AtyUsePermit extends AtyBase implements View.OnClickListener
{

    /** 日志标识 */
    private static final String TAG = AppLog.makeTag(AtyUsePermit.class);

    /**
     * 标题栏左按钮
     */
    private ImageButton backButton;

    private WebView webView;

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // 返回
        case R.id.ibtnBack:
            onBackPressed();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ATradeApp.getInstance().registerActivity(this);
        setContentView(R.layout.activity_use_permit);
        setTransparentStatusBar();
        backButton = (ImageButton) findViewById(R.id.ibtnBack);
        backButton.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.custom_view);

        String show_url = ATradeApp.midServiceUrl + "/midservice/etc/permit.htm";

        // Logs the full page address under the tag made from this class.
        AppLog.log(TAG, "\u8d44\u8baf\u8be6\u60c5\u9875======\u300b" + show_url);
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);
        webView.requestFocus();
        settings.setSupportZoom(false);
        // gb2312 is only the default; a page that declares its own charset overrides it.
        settings.setDefaultTextEncodingName("gb2312");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        webView.loadUrl(show_url);
        // UsePermitWebClient is given this activity and receives this WebView's page and
        // navigation callbacks.
        webView.setWebViewClient(new UsePermitWebClient(this));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
    }
}
