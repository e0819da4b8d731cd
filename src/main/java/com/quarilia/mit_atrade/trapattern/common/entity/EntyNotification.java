/*
 * A notification whose fields are fixed at construction, except status, which setStatus can
 * change. The constructor takes id, msgId and action type as primitives and boxes them, so those
 * getters never return null for objects built here. The string fields may still be null.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

/**
 * 推送通知，对应数据库表notification的一行。status为"2"表示已读。
 */
public class EntyNotification {
	private Integer id;
	private Long msgId;
	private String title;
	private String status;
	private String content;
	private String activity;
	private Integer notificationActionType;
	private String updateTime;

	public EntyNotification(int id, long msgId, String title, String status, String content,
							String activity, int notificationActionType, String updateTime) {
		this.id = id;
		this.msgId = msgId;
		this.title = title;
		this.status = status;
		this.content = content;
		this.activity = activity;
		this.notificationActionType = notificationActionType;
		this.updateTime = updateTime;
	}

	public Integer getId() {
		return id;
	}

	public Long getMsgId() {
		return msgId;
	}

	public String getTitle() {
		return title;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public String getActivity() {
		return activity;
	}

	public Integer getNotificationActionType() {
		return notificationActionType;
	}

	public String getUpdateTime() {
		return updateTime;
	}
}
