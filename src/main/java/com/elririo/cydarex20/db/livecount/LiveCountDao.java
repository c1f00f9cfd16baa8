/*
 * Caches one count for each long id in the grouplivecount table. setCount reads the current count
 * through queryCount, inserts when it reads zero and updates otherwise, and falls back to update
 * when the insert fails. Each method opens its own connection and closes it before returning.
 */
package com.elririo.cydarex20.db.livecount;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nostra13.universalimageloader.utils.L;

/**
 * Description:直播大厅的人数缓存
 */
public class LiveCountDao {
    private LiveCountHelper helper;

    public LiveCountDao(Context context) {
        helper = new LiveCountHelper(context);
    }

    //插入
    public boolean insert(long userId, int tcount) {
        L.i("====>Insert：" + userId, "=groupId:" + userId + "=tcount" + tcount);
        SQLiteDatabase db = helper.getWritableDatabase();
        // A second row with the same _id breaks the primary key, so execSQL throws and insert
        // returns false.
        String sql = "insert into " + helper.tableName + "(_id,tcount) values " +
                "('" + userId + "' ," +
                "'" + tcount + "')";
        try {
            db.execSQL(sql);
            return true;
        } catch (Exception e) {
            L.i("" + e);
        } finally {
            db.close();
        }
        return false;
    }

    //更新数量
    public void update(long userId, int tcount) {
        L.i("====>Update：" + userId, "=tcount:" + tcount);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("tcount", tcount);
        db.update(helper.tableName, cv, "_id=?", new String[]{userId + ""});
        db.close();
    }

    //查询某个组在直播大厅的人数
    public int queryCount(long userId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(helper.tableName, new String[]{"*"}, "_id=?", new String[]{userId + ""}, null, null, null);
        // Returns 0 both for an id with no row and for a stored count of 0.
        int tcount = 0;
        while (cursor.moveToNext()) {
            tcount = cursor.getInt(cursor.getColumnIndex("tcount"));
        }
        db.close();
        cursor.close();
        return tcount;
    }

    public void setCount(long userId, int tcount) {
        L.i("====>setChatCount：" + userId, "=tcount:" + tcount);
        int existCount = queryCount(userId);
        // Example: id 5 is stored with 0 and setCount(5, 12) is called. queryCount returns 0, the
        // insert throws on the duplicate key and returns false, and update writes 12.
        if (existCount == 0) {
            if (!insert(userId, tcount)) {
                update(userId, tcount);
            }
        } else {
            update(userId, tcount);
        }
    }
}
