/*
 * Singleton data access for the entypreorder table, with one DatabaseHelper built from the first
 * context passed to getInstance. Rows are inserted without an id and are later found for update
 * and delete by their addTime value. queryByPage reads them back with the newest addTime first,
 * building each EntyPreOrder from the same eight columns in the same order.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quarilia.mit_atrade.commons.util.db.DatabaseHelper;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyPreOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 预订单数据库查询操作类
 */
public final class PreOrderDao {

    private DatabaseHelper helper;

    private static PreOrderDao instance = null;

    private PreOrderDao(Context context) {
        this.helper = new DatabaseHelper(context);
    }

    /**
     * 单例创建预订单数据库
     *
     * @param context
     * @return
     */
    public final static synchronized PreOrderDao getInstance(Context context) {
        if (instance == null) {
            instance = new PreOrderDao(context);
        }
        return instance;
    }

    /**
     * 分页查询预订单，按发布时间倒序
     *
     * @param currentPage 当前页
     * @return
     */
    public final List<EntyPreOrder> queryByPage(int currentPage) {
        // The offset is (currentPage - 1) times Integer.MAX_VALUE and the count is
        // Integer.MAX_VALUE. So page 1 gives "0,2147483647" and returns every row, page 2 skips
        // 2147483647 rows, and page 3 overflows int to an offset of -2.
        String limit = String.valueOf((currentPage - 1) * Integer.MAX_VALUE);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("entypreorder", new String[]{"id,wareId,wareName,price,num,buyOrSale,state,addTime"},
                    null, null, null, null,
                    "addTime DESC", limit + "," + Integer.MAX_VALUE);
            // The list is returned even when no row matches, and the cursor is closed in finally
            // only after every row has been read.
            List<EntyPreOrder> list = new ArrayList<EntyPreOrder>();
            while (cursor.moveToNext()) {
                EntyPreOrder entyPreOrder = new EntyPreOrder(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("wareId")),
                        cursor.getString(cursor.getColumnIndex("wareName")),
                        cursor.getString(cursor.getColumnIndex("price")),
                        cursor.getString(cursor.getColumnIndex("num")),
                        cursor.getString(cursor.getColumnIndex("buyOrSale")),
                        cursor.getString(cursor.getColumnIndex("state")),
                        cursor.getString(cursor.getColumnIndex("addTime")));
                list.add(entyPreOrder);
            }
            return list;
        } finally {
            cursor.close();
        }
    }

    /**
     * 删除全部预订单
     */
    public void deleteAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // No where condition is given, so every row of entypreorder is removed.
        db.delete("entypreorder", "", null);
    }

    /**
     * 新增预订单数据
     *
     * @param entyPreOrder 对象实体
     */
    public final void insert(EntyPreOrder entyPreOrder) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("wareId", entyPreOrder.getWareId());
        values.put("wareName", entyPreOrder.getWareName());
        values.put("price", entyPreOrder.getPrice());
        values.put("num", entyPreOrder.getNum());
        values.put("buyOrSale", entyPreOrder.getBuyOrSale());
        values.put("state", entyPreOrder.getState());
        values.put("addTime", entyPreOrder.getAddTime());
        // id is not written, so it is left to the table definition; addTime is the value later
        // updates and deletes look rows up by.
        db.insert("entypreorder", null, values);
    }

    /**
     * 按信息发布时间删除预约单
     *
     * @param addTime 预订单发布时间
     */
    public final void deleteByAddTime(String addTime) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Every row with this exact addTime is removed, so rows sharing a timestamp are deleted
        // together.
        db.delete("entypreorder", "addTime=?", new String[]{addTime});

    }

    /**
     * 按发布时间更新预约单
     *
     * @param entyPreOrder 对象实体
     */
    public void update(EntyPreOrder entyPreOrder) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("wareId", entyPreOrder.getWareId());
        values.put("wareName", entyPreOrder.getWareName());
        values.put("price", entyPreOrder.getPrice());
        values.put("num", entyPreOrder.getNum());
        values.put("buyOrSale", entyPreOrder.getBuyOrSale());
        values.put("state", entyPreOrder.getState());
        values.put("addTime", entyPreOrder.getAddTime());
        // Rows are selected by the entity's addTime and that same value is written back. So
        // addTime never changes here, and every row sharing it receives identical values.
        db.update("entypreorder", values, "addTime=?", new String[]{entyPreOrder.getAddTime()});
    }

}
