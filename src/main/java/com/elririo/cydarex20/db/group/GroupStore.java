package com.elririo.cydarex20.db.group;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elririo.cydarex20.db.AppDatabase;
import com.elririo.cydarex20.db.livecount.LiveCountDao;

/**
 * Description: 群直播的数量缓存。直播列表看过的数量在grouplivecount，聊天页看过的数量在groupliveamount
 */
public class GroupStore {

    private static final String amountTable = "groupliveamount";

    private LiveCountDao liveCountDao;

    private SQLiteOpenHelper amountHelper;

    public GroupStore(Context context) {
        liveCountDao = new LiveCountDao(context);
        amountHelper = new SQLiteOpenHelper(context, AppDatabase.databaseName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        SQLiteDatabase db = amountHelper.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + amountTable + "(_id LONG PRIMARY KEY,tcount INTEGER);");
        db.close();
    }

    public int getLiveCount(long groupId) {
        return liveCountDao.queryCount(groupId);
    }

    public void saveLiveCount(long groupId, int count) {
        liveCountDao.setCount(groupId, count);
    }

    public int getLiveAmount(long groupId) {
        SQLiteDatabase db = amountHelper.getReadableDatabase();
        Cursor cursor = db.query(amountTable, new String[]{"tcount"}, "_id=?", new String[]{groupId + ""}, null, null, null);
        int tcount = 0;
        if (cursor.moveToNext()) {
            tcount = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return tcount;
    }

    public void saveLiveAmount(long groupId, int amount) {
        SQLiteDatabase db = amountHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("_id", groupId);
        cv.put("tcount", amount);
        db.insertWithOnConflict(amountTable, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }
}
