/*
 * Caches a received count and a sent count for each user id in the chatcount table. setChatCount
 * combines the other methods: it reads the row through query, inserts when both counts read zero
 * and updates otherwise, and falls back to update when the insert throws. Each method gets its own
 * connection from the helper and closes it before returning, so no connection is kept between
 * calls.
 */
package com.elririo.cydarex20.db.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nostra13.universalimageloader.utils.L;

/**
 * Description: 私信的数量缓存
 */
public class ChatCountDao {

    private ChatCountHelper helper;

    public ChatCountDao(Context context) {
        helper = new ChatCountHelper(context);
    }

    //插入
    public boolean insert(int userId, int recvcount, int sendcount) {
        L.i("====>Insert：" + userId, "=recvcount:" + recvcount + "=sendcount" + sendcount);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Values are quoted as text, and the INTEGER column affinity stores them as numbers. A
        // second insert for the same _id breaks the primary key, so execSQL throws and the method
        // returns false.
        String sql = "insert into " + helper.tableName + "(_id,recvcount,sendcount) values " +
                "('" + userId + "' ," +
                "'" + recvcount + "' ," +
                "'" + sendcount + "')";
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

    //更新
    public void update(int userId, int recvcount, int sendcount) {
        L.i("====>Update：" + userId, "=recvcount:" + recvcount + "=sendcount:" + sendcount);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("recvcount", recvcount);
        cv.put("sendcount", sendcount);
        // Matches by _id only. When no row exists, no row changes and no error is raised.
        db.update(helper.tableName, cv, "_id=?", new String[]{userId + ""});
        db.close();
    }

    /**
     * 查询
     *
     * @param userId
     * @return 没有返回0
     */
    public ChatCountRecord query(int userId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(helper.tableName, new String[]{"*"}, "_id=?", new String[]{userId + ""}, null, null, null);
        // Both counts start at zero, so callers cannot tell a missing row from a row that stores 0
        // and 0.
        ChatCountRecord record = new ChatCountRecord();
        // _id is the primary key, so at most one row is read.
        while (cursor.moveToNext()) {
            record.recvcount = cursor.getInt(cursor.getColumnIndex("recvcount"));
            record.sendcount = cursor.getInt(cursor.getColumnIndex("sendcount"));
        }
        db.close();
        cursor.close();
        return record;
    }

    public void setChatCount(int userId, int recvcount, int sendcount) {
        L.i("====>setChatCount：" + userId, "=recvcount:" + recvcount + "=sendcount:" + sendcount);
        ChatCountRecord record = query(userId);
        // Zero counts can also mean an existing row that holds zeros. Example: user 7 is stored as
        // (0, 0) and setChatCount(7, 3, 1) is called. query returns 0 and 0, the insert fails on
        // the duplicate key and returns false, and update then writes 3 and 1.
        if (record.recvcount == 0 && record.sendcount == 0) {
            if (!insert(userId, recvcount, sendcount)) {
                update(userId, recvcount, sendcount);
            }
        } else {
            update(userId, recvcount, sendcount);
        }
    }
}
