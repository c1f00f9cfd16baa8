/*
 * Opens the shared database file and creates the groupim table from the constructor through
 * createTable. IF NOT EXISTS runs on every construction and adds the table even when another
 * helper created the file first. In that case onCreate, which is empty here, does not run.
 */
package com.elririo.cydarex20.db.groupim;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.db.AppDatabase;

/**
 * Description: 群组IM的表
 */
public class GroupImHelper extends SQLiteOpenHelper {
    public static int version = 1;
    public static String tableName = "groupim";

    public GroupImHelper(Context context) {
        super(context, AppDatabase.databaseName, null, version);
        createTable();
    }

    public void createTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        // SQLite does not enforce the CHAR(64) length. The primary key keeps each value unique.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + "(groupim CHAR(64) PRIMARY KEY);";
        L.i("table oncreate", "create table" + tableName);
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
