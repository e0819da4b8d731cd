/*
 * Shows the about screen, plus a hidden server-address dialog that opens after the logo icon is
 * tapped nine times in a row. The dialog fills its host and port boxes from the stored parameter
 * list, or from the current ATradeApp.serverUrl, by splitting the text around the last "//" and
 * the last ":". ServerCheckThread points the global server URL at serverHost for one query,
 * restores previousServerUrl and posts the result as message 1001 to aboutHandler. That handler
 * runs on the main thread and reports success or failure. clickCount is static, and any other
 * tapped view and every resume, pause and destroy reset it.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.BindMobileExistUtil;
import com.quarilia.mit_atrade.commons.util.ParamListStore;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.Dialog2;
import com.quarilia.mit_atrade.gp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于我们
 */
public class AtySet_AboutUs extends AtyBase implements View.OnClickListener {
    /**
     * 标题栏左按钮
     */
    private ImageButton backButton;
    /**
     * 标题栏右按钮
     */
    private ImageButton setButton;
    /**
     * 标题栏文字
     */
    private TextView titleView;
    private TextView versionView;
    
    private ImageView logoView;

    BindMobileExistUtil utilHelper;

    /**
     * Static so that ServerCheckThread can post to it; each onCreate replaces it with a new
     * instance.
     */
    private static Handler aboutHandler;
    
    ParamListStore serverConfig;
    private ViewGroup layoutGroup;
    private ImageView iconView;
    /**
     * Counts taps on the icon; because it is static, all instances of this screen share it.
     */
    static int clickCount = 0;
    Dialog2 serverDialog;
    EditText ipEdit;
    EditText portEdit;
    Button okButton;

    /**
     * Holds ATradeApp.serverUrl as it was when the dialog opened; both the check thread and the
     * result handler put it back after a test.
     */
    String previousServerUrl;
    String serverHost;
    long startTime;

    /**
     * 使用服务器地址：“主机:端口”，或已带 http:// 的地址（如取消时恢复的原地址）
     */
    static void applyServerUrl(String url) {
        ATradeApp.serverUrl = url.startsWith("http://") ? url : "http://" + url;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        switch (viewId) {
            // 返回
            case R.id.ibtnBack:
                onBackPressed();
                break;
            default:
                // The background layout also uses this listener, so a tap there breaks the streak
                // and the nine taps must land on the icon in a row.
                clickCount = 0;
                break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_about_us);
        setTransparentStatusBar();
        ATradeApp.getInstance().registerActivity(this);
        serverConfig = new ParamListStore(this);
        serverDialog = null;

        // The handler is created on the main thread, so handleMessage runs there and can touch the
        // dialog views, which ServerCheckThread cannot.
        aboutHandler = new Handler() {
            public final void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1001: {
                        if (msg.obj != null) {
                            try {
                                Map<String, Object> responseDataMap;
                                responseDataMap = (Map<String, Object>) msg.obj;

                                // A map with no state, such as the empty map posted when the
                                // network is down or the query threw, counts as a failure and
                                // leaves serverUrl alone, since the thread has already restored
                                // it.
                                if (TradeFormatUtils.hasState(responseDataMap)) {
                                    // 判断是否请求成功
                                    if (TradeFormatUtils.isStateOk(responseDataMap)) {
                                        // The time shown is the elapsedRealtime difference from
                                        // startTime in milliseconds. On success the button gets a
                                        // new label, and both fields are locked so the tested
                                        // address can no longer be edited.
                                        ToastUtil.show(AtySet_AboutUs.this, "\u8fde\u63a5\u6210\u529f\uff01\n\u8017\u65f6" + Math.abs(SystemClock.elapsedRealtime() - startTime) + "\u6beb\u79d2");
                                        okButton.setText("\u786e\u5b9a");
                                        applyServerUrl(previousServerUrl);
                                        ipEdit.setEnabled(false);
                                        portEdit.setEnabled(false);
                                    } else {
                                        AppLog.log("Actiy_Set_AboutUs", "\u68c0\u6d4b\u670d\u52a1\u5668\u8fde\u63a5\u72b6\u6001\u53d1\u751f\u5931\u8d25" + responseDataMap);
                                        ToastUtil.show(AtySet_AboutUs.this, "\u8fde\u63a5\u5931\u8d25\uff01");
                                        // Re-applies the address saved when the dialog opened, so
                                        // a rejected test leaves the previous server in use.
                                        applyServerUrl(previousServerUrl);
                                    }
                                } else {
                                    AppLog.log("Actiy_Set_AboutUs", "\u68c0\u6d4b\u670d\u52a1\u5668\u8fde\u63a5\u72b6\u6001\u53d1\u751f\u5f02\u5e38" + responseDataMap);
                                    ToastUtil.show(AtySet_AboutUs.this, "\u8fde\u63a5\u5931\u8d25\uff01");
                                }
                            } catch (Exception e) {
                                // A failed cast of msg.obj, or any error from the state checks,
                                // ends here and is reported as a failed connection.
                                e.printStackTrace();
                                AppLog.log("Actiy_Set_AboutUs", "\u68c0\u6d4b\u670d\u52a1\u5668\u8fde\u63a5\u72b6\u6001\u53d1\u751f\u5f02\u5e38" + e.getMessage());
                                ToastUtil.show(AtySet_AboutUs.this, "\u8fde\u63a5\u5931\u8d25\uff01");
                            }
                        } else {
                            AppLog.log("Actiy_Set_AboutUs", "\u68c0\u6d4b\u670d\u52a1\u5668\u8fde\u63a5\u72b6\u6001\u53d1\u751f\u5f02\u5e38");
                            ToastUtil.show(AtySet_AboutUs.this, "\u8fde\u63a5\u5931\u8d25\uff01");
                        }
                        break;
                    }
                        
                    default:
                        break;
                }
            }
        };
        
        utilHelper = new BindMobileExistUtil();
        
        logoView = (ImageView) findViewById(R.id.imgMarket_logo);

        logoView.setVisibility(View.GONE);
        
        backButton = (ImageButton) findViewById(R.id.ibtnBack);
        backButton.setOnClickListener(this);

        setButton = (ImageButton) findViewById(R.id.ibtnSet);
        setButton.setVisibility(View.GONE);

        // 设置标题
        titleView = (TextView) findViewById(R.id.txtTitle);
        titleView.setText(R.string.about_us);
        
        layoutGroup = (ViewGroup) findViewById(R.id.set_AboutUs_rlyt);        
        layoutGroup.setOnClickListener(this);

        // 连续点击图标超过8次时弹出服务器地址设置
        iconView = (ImageView) findViewById(R.id.set_aboutus_icon);
        iconView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Counts up on each tap. On the ninth tap (count 9 > 8) the dialog is built, and
                // the count returns to 0 once that is done.
                clickCount = clickCount + 1;
                if (clickCount > 8) {
                    // Saved before anything changes, so that cancelling or finishing a test can
                    // restore it.
                    previousServerUrl = ATradeApp.serverUrl;
                    
                    Dialog2.DialogParams serverParams = new Dialog2.DialogParams(AtySet_AboutUs.this);
                    
                    LayoutInflater serverLayoutInflater = LayoutInflater.from(AtySet_AboutUs.this);
                    View serverDialogView = serverLayoutInflater.inflate(R.layout.set_abouts_serverip, null);
                    
                    ipEdit = (EditText) serverDialogView.findViewById(R.id.edtServerIP);
                    portEdit = (EditText) serverDialogView.findViewById(R.id.edtServerPort);
                    
                    okButton = (Button) serverDialogView.findViewById(R.id.btnServerOk);
                    okButton.setText("\u6d4b\u8bd5\u8fde\u63a5");
                    okButton.setOnClickListener(new AboutUsConnectClick(AtySet_AboutUs.this));

                    Button saveButton = (Button) serverDialogView.findViewById(R.id.btnServerCancel);
                    saveButton.setText("\u53d6\u6d88");
                    saveButton.setOnClickListener(new AboutUsSaveClick(AtySet_AboutUs.this));

                    String sIp = serverConfig.loadParamList();
                    if (sIp == null || "".equals(sIp)){
                        sIp = "Server=" +ATradeApp.serverUrl;
                    }
                    try{
                        if (sIp != null && !"".equals(sIp)){
                            AppLog.log("Actiy_Set_AboutUs", "strServer===============>" + sIp);
                            int lastF = sIp.lastIndexOf("//");
                            int lastE = sIp.lastIndexOf(":");
                            if (lastE < lastF){
                                lastE = sIp.length();
                            }
                            // When there is no "//", the boxes stay empty but the dialog still
                            // opens.
                            if (lastF != -1){
                                String IP = sIp.substring(lastF+2,lastE);
                                String PORT = sIp.substring(Math.min(lastE+1, sIp.length()),sIp.length());
                                AppLog.log("Actiy_Set_AboutUs", "sIp==============>" + IP);
                                ipEdit.setText(IP);
                                portEdit.setText(PORT);
                            }
                        }
                        serverParams.setView(serverDialogView);
                        serverParams.setTitle("\u670d\u52a1\u5668\u7f51\u7edc");
                        serverDialog = serverParams.create();
                        serverDialog.show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    
                    clickCount = 0;
                }
            }
        });

        versionView = (TextView) findViewById(R.id.txtView_AboutUsVer1);
        versionView.setText("1.0.48.33");
    }

    /**
     * 检测服务器连接的线程
     */
    final class ServerCheckThread extends Thread {
        ServerCheckThread() {
        }

        @Override
        public final void run() {
            // The message is taken from aboutHandler up front. Its obj is always set to a map,
            // which is empty when the network is down or the query throws.
            final Message msgExist = aboutHandler.obtainMessage(1001);

            Map<String, Object> responseDataMap = new HashMap<String, Object>();
            if (TradeFormatUtils.isNetworkAvailable(AtySet_AboutUs.this)) {
                // Switches the global URL to the address under test for this one query only, so
                // that CommonAdapter sends the query to that server.
                applyServerUrl(serverHost);
                CommonAdapter adapter = new CommonAdapter();
                try {
                    responseDataMap = adapter.queryMt1006();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.log("Actiy_Set_AboutUs", "\u68c0\u6d4b\u670d\u52a1\u5668\u8fde\u63a5\u72b6\u6001\u53d1\u751f\u5f02\u5e38 - 1" + e.getMessage());
                }
            } else {
                AppLog.log("Actiy_Set_AboutUs", getResources().getString(R.string.network_except));
            }
            
            // Restored in every branch before the result is posted, so the test does not leave
            // serverUrl pointing at the tested host.
            ATradeApp.serverUrl = previousServerUrl;

            msgExist.obj = responseDataMap;

            // Queues the message on aboutHandler's thread, where case 1001 reads the map.
            msgExist.sendToTarget();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clickCount = 0;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving or returning to the screen resets the streak, so taps made across separate
        // visits do not add up.
        clickCount = 0;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        clickCount = 0;
    }
}
