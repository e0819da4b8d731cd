/*
 * Shows an agreement page from the server in a WebView. On confirm it runs ProtocolSubmitTask and
 * then enters the home screen. The task reads the trader id and trade password from the account
 * taken in onCreate, and a single task instance is kept so repeated taps cannot start it twice
 * while it runs. Cancel and back both reset the current pattern's account and reopen the pattern
 * screen.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.common.entity.UserAccount;

import java.util.HashMap;
import java.util.Map;

public class AtyShowJiaoShouTip extends AtyBase implements View.OnClickListener {

    private WebView webView;
    private Button okButton;
    private Button cancelButton;

    private ProtocolSubmitTask submitTask;

    private UserAccount traderEntity;

    @Override
    public void onBackPressed() {
        // super is not called, so back does not simply close this screen; instead the account
        // stored for ATradeApp.pattern is reset before openPattern runs.
        ATradeApp.settings.getAccount(ATradeApp.pattern).reset();
        ATradeApp.openPattern(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_ok:
            if (TradeFormatUtils.isNetworkAvailable(this)) {
                // An AsyncTask can be executed only once. A pending task is started, a tap while
                // the task is running only shows a toast, and a finished task is replaced by a new
                // instance before executing.
                if (submitTask.getStatus() == AsyncTask.Status.PENDING) {
                    submitTask.execute();
                } else if (submitTask.getStatus() == AsyncTask.Status.RUNNING) {
                    ToastUtil.show(AtyShowJiaoShouTip.this, "\u8bf7\u7a0d\u540e\uff0c\u6b63\u5728\u8bf7\u6c42...");
                } else if (submitTask.getStatus() == AsyncTask.Status.FINISHED) {
                    submitTask = new ProtocolSubmitTask();
                    submitTask.execute();
                }
            } else {
                // Without a network, nothing is submitted.
                ToastUtil.show(this, R.string.network_except);
            }
            
            break;
        case R.id.btn_cancel:
            onBackPressed();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_note);
        submitTask = new ProtocolSubmitTask();
        
        // Must be non-null before the task runs, because doInBackground calls its getters.
        traderEntity = ATradeApp.settings.getUserAccount();
        
        webView = (WebView) findViewById(R.id.custom_view);
        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        
        webView.requestFocus();
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        // The page is loaded from whatever ATradeApp.serverUrl holds when this screen is created.
        webView.loadUrl(ATradeApp.serverUrl + "/xieyi/Agreement_jiaoshou.html");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private final class ProtocolSubmitTask extends AsyncTask<Void, Void, Map<String, Object>> {

        private ProtocolSubmitTask() {
        }

        @Override
        protected final Map<String, Object> doInBackground(Void... params) {
            Map<String, Object> reqMap = new HashMap<String, Object>();

            // Runs off the main thread and reads traderEntity from the enclosing activity.
            String traderId = traderEntity.getTraderId();
            String tradePw = traderEntity.getTradePassword();

            reqMap.put("TRADERID", traderId);
            reqMap.put("TRADEPWD", tradePw);

            Map<String, Object> resultMap = new HashMap<String, Object>();

            return resultMap;
        }

        @Override
        protected final void onPostExecute(Map<String, Object> result) {
           super.onPostExecute(result);
           // Runs on the main thread after doInBackground and moves to the home screen whatever
           // the result map holds.
           ATradeApp.enterHome(AtyShowJiaoShouTip.this);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }
    }
}
