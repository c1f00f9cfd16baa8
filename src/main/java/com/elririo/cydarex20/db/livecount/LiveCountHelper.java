/*
 * Opens the shared database file and makes sure the grouplivecount table exists. The table is
 * created by createTable from the constructor, not in the empty onCreate, so it is added even when
 * another helper created the file.
 */
package com.elririo.cydarex20.db.livecount;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.db.AppDatabase;

/**
 * Description: 直播的数量缓存
 */
public class LiveCountHelper extends SQLiteOpenHelper {
    public static int version = 1;
    public static String tableName = "grouplivecount";

    public LiveCountHelper(Context context) {
        super(context, AppDatabase.databaseName, null, version);
        createTable();
    }

    public void createTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        // LONG is not a SQLite type name, so the column gets numeric affinity. The quoted ids from
        // insert are therefore stored as numbers and still match the text ids bound in update and
        // queryCount.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + "(_id LONG  PRIMARY KEY,tcount INTEGER);";
        L.i("====================================>create table;" + tableName);
        db.execSQL(sql);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
