/*
 * Acts on the messages sent to the list screen's handler, each carrying the chosen address as a
 * SerializableMap under MAP. Depending on what, it starts a set-default or delete task with the
 * address id, or opens the add screen with the map for editing. The last case returns the address
 * to the caller with result code 2 and closes the list. It writes the activity's package-visible
 * task fields directly, following the same reuse rule as queryAddress.
 */
package com.quarilia.mit_atrade.pickup;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.TradeFormatUtils;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.gp.R;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.io.Serializable;
import java.util.Map;

final class ReceiveAdrHandler extends Handler {

	/**
	 * Holds the activity for as long as this handler lives, so it can start tasks and activities
	 * on it.
	 */
	ReceiveAdrHandler(AtyPickUpReceiveAdr a) {
		super();
		activity = a;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// 设置默认交收地址
		case 10010000:
			if (msg.getData() != null) {
				try {

					// A missing MAP entry or a value of another type throws, and the catch below
					// ignores the message apart from a stack trace.
					SerializableMap s = (SerializableMap) msg.getData()
							.getSerializable("MAP");
					Map<String, String> queryMap = s.getMap();

					String id = queryMap.get("id");

					// Created lazily, since the activity leaves this field null.
					if (activity.setDefaultTask == null) {
						activity.setDefaultTask = activity.new SetDefaultAdrTask();
					}

					if (TradeFormatUtils.isNetworkAvailable(activity)) {
						// An AsyncTask runs once: a pending task executes, a finished one is
						// replaced first, and while one runs a second tap is only logged and its
						// id dropped.
						if (activity.setDefaultTask.getStatus() == AsyncTask.Status.PENDING) {
							activity.setDefaultTask.execute(new String[] { id });
						} else if (activity.setDefaultTask.getStatus() == AsyncTask.Status.RUNNING) {
							AppLog.debug(AtyPickUpReceiveAdr.TAG, "startQueryAddress() is running");
						} else if (activity.setDefaultTask.getStatus() == AsyncTask.Status.FINISHED) {
							activity.setDefaultTask = activity.new SetDefaultAdrTask();
							activity.setDefaultTask.execute(new String[] { id });
						}
					} else {
						ToastUtil.show(activity, R.string.network_except);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// 编辑已有收货地址
		case 10010001:
			if (msg.getData() != null) {
				try {

					SerializableMap s = (SerializableMap) msg.getData()
							.getSerializable("MAP");
					Map<String, String> queryMap = s.getMap();

					Intent intent = new Intent();

					Bundle bundle = new Bundle();
					// The original MAP value is passed on unchanged under the lowercase key map.
					bundle.putSerializable("map",
							msg.getData().getSerializable(
									"MAP"));

					intent.putExtras(bundle);

					intent.setClass(activity, AtyPickUpAddReceiveAdr.class);
					activity.startActivity(intent);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// 删除已有收货地址
		case 10010002:
			if (msg.getData() != null) {
				try {

					SerializableMap s = (SerializableMap) msg.getData()
							.getSerializable("MAP");
					Map<String, String> queryMap = s.getMap();

					String id = queryMap.get("id");

					// Created lazily on the first delete message, as for the set-default task.
					if (activity.deleteTask == null) {
						activity.deleteTask = activity.new DeleteAdrTask();
					}

					if (TradeFormatUtils.isNetworkAvailable(activity)) {
						if (activity.deleteTask.getStatus() == AsyncTask.Status.PENDING) {
							activity.deleteTask.execute(new String[] { id });
						} else if (activity.deleteTask.getStatus() == AsyncTask.Status.RUNNING) {
							AppLog.debug(AtyPickUpReceiveAdr.TAG, "startQueryAddress() is running");
						} else if (activity.deleteTask.getStatus() == AsyncTask.Status.FINISHED) {
							activity.deleteTask = activity.new DeleteAdrTask();
							activity.deleteTask.execute(new String[] { id });
						}
					} else {
						ToastUtil.show(activity, R.string.network_except);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// listview条目点击，返回选中的地址
		case 10010003:
			if (msg.getData() != null) {
				try {

					SerializableMap s = (SerializableMap) msg.getData()
							.getSerializable("MAP");
					Map<String, String> queryMap = s.getMap();

					Intent intent = new Intent();

					// The picked address goes back as a plain Map extra under map, while the edit
					// path passes the SerializableMap itself.
					intent.putExtra("map",
							(Serializable) queryMap);

					// Uses result code 2, the same code onActivityResult sets without data.
					activity.setResult(2, intent);
					activity.finish();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Activity对象
	 */
	final AtyPickUpReceiveAdr activity;
}
