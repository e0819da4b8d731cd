/*
 * Shows a risk notice page from the server and records the user's answer in preferences keyed by
 * account. The intent extras are read in onResume. Confirm saves the account key and the remember
 * flag, then goes to AtyShowJiaoShouTip when CSETPROTOCOL is "N" and to the home screen otherwise.
 * Cancel and back reset the account and reopen the pattern screen.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.gp.R;

public class AtyShowRiskTip extends AtyBase implements View.OnClickListener {

    private WebView webView;
    private Button okButton;
    private Button cancelButton;

    private boolean rememberFlag;
    private String account;
    /**协议标识*/
    private String protocolType;
    
    @Override
    public void onBackPressed() {
        ATradeApp.settings.getAccount(ATradeApp.pattern).reset();
        
        if (rememberFlag) {
            // Clears the flag only when remembering was requested; for example, account "A1"
            // writes false under "A1FIRSTRISKFLAG".
            PreferenceUtil.putBoolean(this, account + "FIRSTRISKFLAG", false);
        }
        
        ATradeApp.openPattern(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_ok:
            PreferenceUtil.putString(this, account, "true");
            // 设置风险提示书标识
             PreferenceUtil.putBoolean(this, account + "FIRSTRISKFLAG", rememberFlag);
             // 若交收协议标识为N，则跳转到交收协议提示界面
             if ("N".equals(protocolType)) {
                 Intent intent = new Intent();
                 intent.setClass(this, AtyShowJiaoShouTip.class);
                 startActivity(intent);
                 finish();
             } else {
                 ATradeApp.enterHome(AtyShowRiskTip.this);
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
        webView = (WebView) findViewById(R.id.custom_view);
        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        
        webView.requestFocus();
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.loadUrl(ATradeApp.serverUrl + "/xieyi/Agreement_shouji.html");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Read here rather than in onCreate, so each resume refreshes the fields from the
            // current intent. Without extras the fields keep their previous values, which start as
            // false and null.
            rememberFlag = getIntent().getExtras().getBoolean("isRemeber");
            account = getIntent().getExtras().getString("account");
            protocolType = getIntent().getExtras().getString("CSETPROTOCOL");
        }
    }

}
