/*
 * Opens the message detail screen for a tapped row: the matching notification is marked status 2
 * and saved through NotificationDao, then its fields are copied into the intent extras and the
 * activity is started.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quarilia.mit_atrade.commons.util.NotificationDao;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyNotification;

/** 列表点击事件跳转到消息详情页面 */
final class MsgListItemClick implements AdapterView.OnItemClickListener {
    final AtyMsgList activity;

    MsgListItemClick(AtyMsgList host) {
        activity = host;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intent intent = new Intent(activity, AtyMsgInfoDetail.class);
        // 更新消息状态并保存
        EntyNotification notifiInfo = activity.msgs.get(position - 1);
        notifiInfo.setStatus("2");
        NotificationDao.getInstance(activity).update(notifiInfo);
        // 信息id
        intent.putExtra("msg_id", notifiInfo.getMsgId());
        // 信息标题
        intent.putExtra("title", notifiInfo.getTitle());
        // 信息内容
        intent.putExtra("content", notifiInfo.getContent());
        // 连接的activity路径
        intent.putExtra("activity", notifiInfo.getActivity());
        // 通知动作类型
        intent.putExtra("notificationActionType", notifiInfo.getNotificationActionType());
        // 更新时间
        intent.putExtra("update_time", notifiInfo.getUpdateTime());
        activity.startActivity(intent);
    }
}
