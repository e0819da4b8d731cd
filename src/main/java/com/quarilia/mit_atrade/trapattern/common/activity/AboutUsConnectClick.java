/*
 * Serves the server dialog's main button in two modes picked by its label: in test mode it either
 * clears the network parameters or starts a ServerCheckThread, and any other label saves the
 * address. Input is not trimmed, so a lone space counts as filled.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.SystemClock;
import android.view.View;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;

/** 测试连接或保存服务器地址的按钮 */
final class AboutUsConnectClick implements View.OnClickListener {
    final AtySet_AboutUs activity;

    AboutUsConnectClick(AtySet_AboutUs host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        String ip = activity.ipEdit.getText().toString();
        String port = activity.portEdit.getText().toString();
        if ("测试连接".equals(activity.okButton.getText())) {
            if ("".equals(ip) || "".equals(port)) {
                // 输入为空时清空网络参数配置
                activity.serverConfig.clearParamList();
                ToastUtil.show(activity, "网络参数配置已清空！");
                if (activity.serverDialog != null) {
                    activity.serverDialog.dismiss();
                }
            } else {
                // 测试服务器
                activity.serverHost = ip + ":" + port;
                // startTime is taken just before the thread starts; e.g. "srv" and "8080" give
                // serverHost "srv:8080", and the dialog stays open while the check runs.
                activity.startTime = SystemClock.elapsedRealtime();
                activity.new ServerCheckThread().start();
            }
        } else {
            activity.serverConfig.clearParamList();
            if (!"".equals(ip) && !"".equals(port)) {
                activity.serverConfig.appendParam("Server=http://" + ip + ":" + port);
                AtySet_AboutUs.applyServerUrl(ip + ":" + port);
            }
            if (activity.serverDialog != null) {
                activity.serverDialog.dismiss();
            }
        }
    }
}
