/*
 * Binds a mobile number to the current trader. Get-code checks the number, disables the code
 * button, sets countdownRunning and starts two threads: a countdown and an MT1005 request whose
 * reply supplies checkCode. Submit checks the fields in order and compares the typed code with
 * checkCode. It requires checked to be true, and the checkbox listener is handed this activity. It
 * then sends MT1004 on another thread. processMessage handles the countdown ticks and both
 * replies: it updates the button, stores the code or finishes the activity.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.gp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机：获取短信验证码（MT1005），50秒后可重新获取，验证码一致并同意协议后提交绑定（MT1004）
 */
public class AtyBindMobile extends AtyBase implements View.OnClickListener {

    /** 验证码结果 */
    static final int MSG_CHECK_CODE = 0;
    /** 绑定结果 */
    static final int MSG_BIND = 1;
    /** 倒计时，arg1为剩余秒数 */
    static final int MSG_COUNTDOWN = 11111;

    /**
     * Worker threads post their results through this handler rather than touching views
     * themselves.
     */
    Handler handler;
    /** 已同意协议 */
    boolean checked = false;
    /** 验证码倒计时进行中 */
    boolean countdownRunning = false;

    private EditText mobileEdit;
    private EditText codeEdit;
    private Button codeButton;
    private String checkCode;

    /**
     * Example: arg1 = 12 while countdownRunning shows "重新获取(12)". When arg1 reaches 0, or
     * countdownRunning is false, the button is reset and enabled again.
     */
    static void processMessage(AtyBindMobile activity, Message msg) {
        switch (msg.what) {
            case MSG_COUNTDOWN:
                if (msg.arg1 > 0 && activity.countdownRunning) {
                    activity.codeButton.setText("重新获取(" + msg.arg1 + ")");
                } else {
                    activity.codeButton.setText("获取验证码");
                    activity.codeButton.setEnabled(true);
                }
                break;
            case MSG_CHECK_CODE: {
                @SuppressWarnings("unchecked")
                Map<String, Object> result = (Map<String, Object>) msg.obj;
                if (TradeFormatUtils.isStateOk(result) && result.get("CONTENT") != null) {
                    activity.checkCode = result.get("CONTENT").toString();
                    ToastUtil.show(activity, "验证码已发送");
                } else {
                    // Clearing the flag makes the next countdown message take the reset branch, so
                    // the button can be used again before the count ends.
                    activity.countdownRunning = false;
                    ToastUtil.show(activity, "获取验证码失败，请稍后重试");
                }
                break;
            }
            case MSG_BIND: {
                @SuppressWarnings("unchecked")
                Map<String, Object> result = (Map<String, Object>) msg.obj;
                if (TradeFormatUtils.isStateOk(result)) {
                    ToastUtil.show(activity, "手机绑定成功");
                    activity.finish();
                } else {
                    // Any other bind reply goes to the shared response helper with this activity.
                    activity.helper.handleResponse(null, activity, result, true);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        setTransparentStatusBar();
        handler = new BindMobileHandler(this);
        ((TextView) findViewById(R.id.txtTitle)).setText("绑定手机");
        ((ImageButton) findViewById(R.id.ibtnBack)).setOnClickListener(this);
        mobileEdit = (EditText) findViewById(R.id.et_bind_mobile);
        codeEdit = (EditText) findViewById(R.id.et_bind_code);
        codeButton = (Button) findViewById(R.id.btn_bind_get_code);
        codeButton.setOnClickListener(this);
        ((CheckBox) findViewById(R.id.cb_bind_agree)).setOnCheckedChangeListener(new BindMobileCheckListener(this));
        findViewById(R.id.btn_bind_submit).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Once the flag is cleared, any countdown message that arrives later takes the reset
        // branch instead of updating the count.
        countdownRunning = false;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The number is read on every click, including back, but only the two action buttons use
        // it.
        final String mobile = mobileEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ibtnBack:
                onBackPressed();
                break;
            case R.id.btn_bind_get_code:
                // The number must be "1" followed by exactly ten digits, for example
                // "12345678901"; spaces around it were already trimmed.
                if (!mobile.matches("1\\d{10}")) {
                    ToastUtil.show(this, "请输入正确的手机号码！");
                } else if (!TradeFormatUtils.isNetworkAvailable(this)) {
                    ToastUtil.show(this, R.string.network_except);
                } else {
                    // The button is disabled before the threads start, so a second tap cannot
                    // start another countdown and request while the first is running.
                    codeButton.setEnabled(false);
                    countdownRunning = true;
                    new Thread(new BindMobileCountdown(this)).start();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = handler.obtainMessage(MSG_CHECK_CODE);
                            // The reply map is checked in processMessage for an ok state and a
                            // CONTENT value before it is kept as checkCode.
                            msg.obj = new CommonAdapter().queryMt1005();
                            msg.sendToTarget();
                        }
                    }).start();
                }
                break;
            case R.id.btn_bind_submit:
                final String code = codeEdit.getText().toString().trim();
                // Checks run in this order, and only the first one that fails is reported: empty
                // fields, wrong code, agreement, then network.
                if ("".equals(mobile) || "".equals(code)) {
                    ToastUtil.show(this, "手机号码或验证码输入不完整！");
                } else if (checkCode == null || !checkCode.equalsIgnoreCase(code)) {
                    ToastUtil.show(this, "验证码输入不正确！");
                } else if (!checked) {
                    ToastUtil.show(this, "只有同意协议才可以绑定!");
                } else if (!TradeFormatUtils.isNetworkAvailable(this)) {
                    ToastUtil.show(this, R.string.network_except);
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, String> params = new HashMap<String, String>();
                            // The trader id is read from the global settings when the worker
                            // thread runs, not when the button is tapped.
                            params.put("TRADERID", ATradeApp.settings.getUserAccount().getTraderId());
                            params.put("MOBILEPHONE", mobile);
                            params.put("RANDOMNO", code);
                            Message msg = handler.obtainMessage(MSG_BIND);
                            msg.obj = new CommonAdapter().queryMt1004(params);
                            msg.sendToTarget();
                        }
                    }).start();
                }
                break;
            default:
                break;
        }
    }
}
