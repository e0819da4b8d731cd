/*
 * Queries update info with MT1002, passing the update_market resource as TYPE and the activity's
 * versionName as VERSION, and posts the outcome as message 123456: arg1 0 with update details on
 * success, arg1 1 otherwise.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Message;

import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.gp.R;

import java.util.HashMap;
import java.util.Map;

/** 检查版本更新信息 */
final class SetVersionCheckTask implements Runnable {
    final AtySet activity;

    SetVersionCheckTask(AtySet host) {
        activity = host;
    }

    @Override
    public final void run() {
        Message msg = activity.handler.obtainMessage(123456);
        CommonAdapter comAdp = new CommonAdapter();
        Map<String, String> params = new HashMap<>();
        params.put("TYPE", activity.getResources().getString(R.string.update_market));
        params.put("VERSION", activity.versionName);
        try {
            // 获取版本更新信息
            Map<String, Object> map = comAdp.queryMt1002(params);
            AppLog.info(AtySet.TAG, "1、版本检测返回=====>" + map);
            // A null or empty map counts as failure, with obj left null.
            if (map != null && map.size() > 0) {
                if ("0".equals(map.get("STATE").toString())) { // 成功取到更新信息
                    msg.arg1 = 0;
                    // 组合UPDATEFLG(是否更新)、UPDATELOG(更新内容)、CURVER(最新版本)、RELEASEDATE(发布日期)、DOWNURL(下载地址)
                    if ("A".equals(map.get("UPDATEFLG").toString())) {
                        msg.obj = map.get("UPDATEFLG").toString();
                    } else {
                        // Flags other than A join five fields with commas in a fixed order; e.g.
                        // flag F, log L, version C, release R and url D give "F,L,C,R,D".
                        msg.obj = map.get("UPDATEFLG").toString() + "," + map.get("UPDATELOG").toString()
                                + "," + map.get("CURVER").toString() + "," + map.get("RELEASEDATE").toString()
                                + "," + map.get("DOWNURL").toString();
                    }
                } else {
                    // 获取失败
                    msg.arg1 = 1;
                    if (map.containsKey("MSG") && map.get("MSG") != null) {
                        msg.obj = map.get("MSG");
                    }
                }
            } else {
                msg.arg1 = 1;
            }
        } catch (Exception e) {
            // If any key read above is absent, toString throws and control lands here, so arg1 is
            // 1 and obj holds the exception text.
            msg.arg1 = 1;
            msg.obj = e.getMessage();
            e.printStackTrace();
        }
        // Sent once after every branch, the catch included.
        msg.sendToTarget();
    }
}
