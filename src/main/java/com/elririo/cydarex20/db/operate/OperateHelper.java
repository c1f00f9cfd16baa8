/*
 * Opens the shared database file and creates the operatedate table from the constructor through
 * createTable. IF NOT EXISTS makes this work when another helper created the file first, in which
 * case this empty onCreate never runs.
 */
package com.elririo.cydarex20.db.operate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.db.AppDatabase;

public class OperateHelper extends SQLiteOpenHelper {

    public static int version = 1;
    public static String tableName = "operatedate";

    public OperateHelper(Context context) {
        super(context, AppDatabase.databaseName, null, version);
        createTable();
    }

    public void createTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        // There is no primary key or unique constraint, so the table itself accepts repeated k,
        // id, fro triples. LONG gives date numeric affinity for the millisecond values.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + "(k CHAR(20),id CHAR(20),fro CHAR(20),num INTEGER,date LONG);";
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
