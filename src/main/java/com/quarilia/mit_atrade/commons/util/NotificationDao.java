/*
 * Reads and writes rows of the notification table through one DatabaseHelper owned by a lazily
 * created singleton. queryList picks one of four queries, depending on whether a msg_id prefix and
 * a status are given, and returns at most ten rows with the newest update_time first. insert and
 * update copy every field of an EntyNotification into column values, and update matches rows on
 * id. markRead first loads the row for a msg_id with findByMsgId, then rewrites it by id with
 * status "2".
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.db.DatabaseHelper;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知数据库查询操作类
 */
public final class NotificationDao {

    private static NotificationDao instance = null;
    private DatabaseHelper helper;

    private NotificationDao(Context context) {
        this.helper = new DatabaseHelper(context);
    }

    /**
     * 单例创建通知数据库
     *
     * @param context 创建数据库调用的画面
     * @return
     */
    public static synchronized NotificationDao getInstance(Context context) {
        // Synchronized so that concurrent first calls create only one instance; the helper keeps
        // the first caller's context, and contexts given to later calls are ignored.
        if (instance == null) {
            instance = new NotificationDao(context);
        }
        return instance;
    }

    /**
     * 根据主消息ID查询通知信息
     *
     * @param msg_id
     * @return
     */
    private EntyNotification findByMsgId(Long msg_id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;

        // The columns are passed as one comma-joined string, which ends up unchanged in the SELECT
        // list, so getColumnIndex still finds each name. Limit "1" returns at most one row, and
        // msg_id must be non-null because toString is called on it.
        cursor = db.query("notification", new String[]{"id,msg_id,title,status," +
                        "content,activity,notificationActionType,update_time"}, "msg_id" + "=?",
                new String[]{msg_id.toString()}, null, null, null, "1");
        try {
            // When no row matches, the block is skipped and null is returned; the finally block
            // closes the cursor on both paths, including the early return.
            if (cursor.moveToFirst()) {
                EntyNotification notification = new EntyNotification(cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getLong(cursor.getColumnIndex("msg_id")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getString(cursor.getColumnIndex("status")),
                        cursor.getString(cursor.getColumnIndex("content")),
                        cursor.getString(cursor.getColumnIndex("activity")),
                        cursor.getInt(cursor.getColumnIndex("notificationActionType")),
                        cursor.getString(cursor.getColumnIndex("update_time")));
                return notification;
            }
        } finally {
            cursor.close();
        }
        return null;
    }


    /**
     * 查询用户通知列表，最多10条
     *
     * @param titleType 消息ID前缀
     * @param status 状态，2为已读，空串不过滤
     * @return
     */
    public final List<EntyNotification> queryList(String titleType, String status) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        List<EntyNotification> list = new ArrayList<EntyNotification>();
        try {
            // An empty string means no filter on that field: with both empty, all rows qualify.
            // status alone filters on status, titleType alone matches msg_id prefixes, and both
            // together apply both conditions.
            if ("".equals(titleType)) {
                if ("".equals(status)) {

                    // The limit "0,10" skips no rows and returns at most ten, ordered by
                    // update_time descending.
                    cursor = db.query("notification", new String[]{"id,msg_id,title,status,content,activity," +
                                    "notificationActionType,update_time"}, null, null, null,
                            null, "update_time" + " DESC", "0" + "," + 10);

                } else {
                    // status is bound to LIKE with no wildcard added, so it must match the whole
                    // stored value unless the caller includes % or _ itself.
                    cursor = db.query("notification", new String[]{"id,msg_id,title,status," +
                                    "content,activity,notificationActionType,update_time"}, "status" + " like ?",
                            new String[]{status}, null, null,
                            "update_time" + " DESC", "0" + "," + 10);
                }
            } else {
                if ("".equals(status)) {
                    // Appending % makes this a prefix match on msg_id read as text, so titleType
                    // "12" matches 12, 1203 and 129999.
                    cursor = db.query("notification", new String[]{"id,msg_id,title,status," +
                                    "content,activity,notificationActionType,update_time"}, "msg_id" + " like ? ",
                            new String[]{titleType + "%"}, null, null,
                            "update_time" + " DESC", "0" + "," + 10);
                } else {
                    cursor = db.query("notification", new String[]{"id,msg_id,title,status," +
                                    "content,activity,notificationActionType,update_time"}, "msg_id" + " like ? and " + "status" + " like ?",
                            new String[]{titleType + "%", status}, null, null, "update_time" + " DESC",
                            "0" + "," + 10);
                }

            }
            while (cursor.moveToNext()) {
                EntyNotification notification = new EntyNotification(cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getLong(cursor.getColumnIndex("msg_id")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getString(cursor.getColumnIndex("status")),
                        cursor.getString(cursor.getColumnIndex("content")),
                        cursor.getString(cursor.getColumnIndex("activity")),
                        cursor.getInt(cursor.getColumnIndex("notificationActionType")),
                        cursor.getString(cursor.getColumnIndex("update_time")));
                list.add(notification);
            }
        } catch (Exception e) {
            // Any failure while querying or reading is printed and logged, and the rows read so
            // far are still returned, possibly none.
            e.printStackTrace();
            AppLog.log("NotificationService", e.getMessage());
        } finally {
            cursor.close();
        }
        return list;
    }


    /**
     * 新增一条通知信息
     *
     * @param notification 通知信息
     */
    public final void insert(EntyNotification notification) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("msg_id", notification.getMsgId());
        values.put("title", notification.getTitle());
        values.put("status", notification.getStatus());
        values.put("content", notification.getContent());
        values.put("activity", notification.getActivity());
        values.put("notificationActionType", notification.getNotificationActionType());
        values.put("update_time", notification.getUpdateTime());
        // id is not supplied, so its value is left to the table definition rather than taken from
        // the entity.
        db.insert("notification", null, values);
    }

    /**
     * 更新通知状态状态为已读
     *
     * @param msg_id 消息ID
     */
    public final void markRead(Long msg_id) {
        // Needs an existing row with this msg_id: otherwise findByMsgId returns null and the first
        // getter below throws a NullPointerException.
        EntyNotification notification = findByMsgId(msg_id);
        // "2" is the status written for read notifications; every other column is written back
        // with the value it already had.
        String actionType = "2";
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("msg_id", notification.getMsgId());
        values.put("title", notification.getTitle());
        values.put("status", actionType);
        values.put("content", notification.getContent());
        values.put("activity", notification.getActivity());
        values.put("notificationActionType", notification.getNotificationActionType());
        values.put("update_time", notification.getUpdateTime());
        // The row is matched by the id findByMsgId returned, so only that one row changes, even if
        // other rows share the msg_id.
        db.update("notification", values, "id" + "=?",
                new String[]{notification.getId().toString()});
    }

    /**
     * 根据ID更新通知信息
     *
     * @param notification
     */
    public void update(EntyNotification notification) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("msg_id", notification.getMsgId());
        values.put("title", notification.getTitle());
        values.put("status", notification.getStatus());
        values.put("content", notification.getContent());
        values.put("activity", notification.getActivity());
        values.put("notificationActionType", notification.getNotificationActionType());
        values.put("update_time", notification.getUpdateTime());
        // Matches on id, which must be non-null, and overwrites all seven other columns, msg_id
        // included, with the entity's values.
        db.update("notification", values, "id" + "=?",
                new String[]{notification.getId().toString()});
    }

}
