/*
 * Runs when the XG push SDK reports that a notification has been shown: it logs the message id and
 * title, then stores the notification as an unread row through NotificationDao, stamped with the
 * current device time as yyyy-MM-dd HH:mm:ss text.
 */
package com.quarilia.mit_atrade;

import android.content.Context;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.NotificationDao;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyNotification;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushShowedResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 信鸽推送接收器：通知展示后保存到本地通知表（未读），供消息列表查看
 */
public class PushMessageReceiver extends XGPushBaseReceiver {

	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
		// The log line comes before the insert, so the message id is recorded even if the insert
		// throws.
		AppLog.i("TPush", "收到通知：" + notifiShowedRlt.getMsgId() + "，" + notifiShowedRlt.getTitle());
		// 状态1为未读，点击后由消息列表改为2（已读）
		NotificationDao.getInstance(context).insert(new EntyNotification(0, notifiShowedRlt.getMsgId(),
				notifiShowedRlt.getTitle(), "1", notifiShowedRlt.getContent(), notifiShowedRlt.getActivity(),
				notifiShowedRlt.getNotificationActionType(),
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())));
	}
}
