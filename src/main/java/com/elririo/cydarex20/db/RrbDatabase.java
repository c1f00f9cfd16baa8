package com.elririo.cydarex20.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Description: 人人播数量缓存，每部电影一行
 */
public class RrbDatabase extends SQLiteOpenHelper {
    public static int version = 1;
    public static String tableName = "rrbcount";

    public RrbDatabase(Context context) {
        super(context, AppDatabase.databaseName, null, version);
        // The file is shared with the other tables, so onCreate may never run for this one.
        getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + tableName + "(_id LONG PRIMARY KEY,tcount INTEGER);");
    }

    //查询某部电影的数量，没有记录时为0
    public RrbCount queryByMovie(long movieId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(tableName, new String[]{"tcount"}, "_id=?", new String[]{movieId + ""}, null, null, null);
        int tcount = 0;
        if (cursor.moveToNext()) {
            tcount = cursor.getInt(0);
        }
        cursor.close();
        return new RrbCount(movieId, tcount);
    }

    public void insert(RrbCount rrbCount) {
        ContentValues cv = new ContentValues();
        cv.put("_id", rrbCount.getMovieId());
        cv.put("tcount", rrbCount.count());
        getWritableDatabase().insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    //更新数量
    public void updateCount(int tcount, long movieId) {
        ContentValues cv = new ContentValues();
        cv.put("tcount", tcount);
        getWritableDatabase().update(tableName, cv, "_id=?", new String[]{movieId + ""});
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
