/*
 * Opens the shared database file and makes sure the chatcount table exists as soon as the helper
 * is built. The table is made in createTable with IF NOT EXISTS, not in onCreate. onCreate runs
 * only when the file is new, and the file may already have been created by another helper with the
 * same name and version.
 */
package com.elririo.cydarex20.db.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.db.AppDatabase;

/**
 * Description: 私信的数量缓存
 */
public class ChatCountHelper extends SQLiteOpenHelper {

    public static int version = 1;
    public static String tableName = "chatcount";

    public ChatCountHelper(Context context) {
        super(context, AppDatabase.databaseName, null, version);
        // Runs inside the constructor, so building the helper opens a writable connection at once.
        createTable();
    }

    public void createTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        // An INTEGER PRIMARY KEY column is the rowid alias, so each user id has at most one row.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + "(_id INTEGER  PRIMARY KEY,recvcount INTEGER,sendcount INTEGER);";
        L.i("table oncreate", "create table" + tableName);
        L.i("====================================>create table;" + tableName);
        db.execSQL(sql);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
