/*
 * Adds up counts in the operatedate table, where each row is identified by the triple k, id and
 * fro and carries its creation time. addOne and addCount read the current row through query, then
 * either insert a new row or update num to the old value plus the increment. fetchAndClear returns
 * every row as a map and deletes them all, so each total is handed out once. The table declares no
 * key that would reject a repeated triple, so the upsert methods check for an existing row before
 * inserting.
 */
package com.elririo.cydarex20.db.operate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OperateDao {

    private OperateHelper helper;

    public OperateDao(Context context) {
        helper = new OperateHelper(context);
    }

    /**
     * Binds all five values as arguments. The table has no constraints, so a repeated triple does
     * not make this call fail.
     */
    public boolean insert(String k, String id, String fro, int num, long date) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "insert into " + helper.tableName + "(k,id,fro,num,date) values (?,?,?,?,?)";
        try {
            db.execSQL(sql, new Object[]{k, id, fro, num, date});
            return true;
        } catch (Exception e) {
            L.i("" + e);
        } finally {
            db.close();
        }
        return false;
    }

    public void updateNum(String k, String id, String from, int num) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("num", num);
        // Matches the same k, id and fro as query. SQLite column names ignore case, so K matches k.
        db.update(helper.tableName, cv, "K=? and id=? and fro=?", new String[]{k, id, from});
        db.close();
    }

    /**
     * 查询
     *
     * @param k
     * @param id
     * @param from
     * @return 没有找到的话，num会是0
     */
    public OperateRecord query(String k, String id, String from) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(helper.tableName, new String[]{"*"}, "K=? and id=? and fro=?", new String[]{k, id, from}, null, null, null);
        OperateRecord record = new OperateRecord();
        // If several rows share the triple, the loop leaves the record holding the last row read.
        while (cursor.moveToNext()) {
            record.key = cursor.getString(cursor.getColumnIndex("k"));
            record.id = cursor.getString(cursor.getColumnIndex("id"));
            record.from = cursor.getString(cursor.getColumnIndex("fro"));
            record.num = cursor.getInt(cursor.getColumnIndex("num"));
            record.date = cursor.getLong(cursor.getColumnIndex("date"));
        }
        db.close();
        cursor.close();
        return record;
    }

    /**
     * Example: the first call for a triple inserts num 1, and a second call reads 1 and writes 2.
     */
    public void addOne(String k, String id, String from) {
        upsertOne(k, id, from);
    }

    /**
     * count is not checked, so zero or a negative value is applied as given. Example: addCount
     * with 5 on a row at 2 stores 7, and on a missing row it inserts 5.
     */
    public void addCount(String k, String id, String from, int count) {
        upsertCount(k, id, from, count);
    }

    /**
     * 取出并清空
     */
    public List<HashMap<String, Object>> fetchAndClear() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(helper.tableName, null, null, null, null, null, null);
        List<HashMap<String, Object>> maps = new ArrayList<>();
        while (cursor.moveToNext()) {
            HashMap<String, Object> map = new HashMap<>();
            // In the map, the fro column is put under the key "from". k, id, num and date keep
            // their column names.
            map.put("k", cursor.getString(cursor.getColumnIndex("k")));
            map.put("id", cursor.getString(cursor.getColumnIndex("id")));
            map.put("from", cursor.getString(cursor.getColumnIndex("fro")));
            map.put("num", cursor.getInt(cursor.getColumnIndex("num")));
            map.put("date", cursor.getLong(cursor.getColumnIndex("date")));
            maps.add(map);
        }
        // Runs after the loop has copied every row into maps, so the returned list still holds the
        // data once the table is empty.
        db.delete(helper.tableName, null, null);
        db.close();
        cursor.close();
        return maps;
    }


    /**
     * A null key means absent, because query fills the record only from a matching row. A new row
     * starts at 1 with the current time, and later updates keep that date.
     */
    private void upsertOne(String k, String id, String from) {
        OperateRecord record = query(k, id, from);
        if (record.key == null) {
            insert(k, id, from, 1, System.currentTimeMillis());
        } else {
            updateNum(k, id, from, record.num + 1);
        }
    }

    /**
     * Same flow as upsertOne, but with an increment given by the caller. A new row starts at count
     * instead of 1.
     */
    private void upsertCount(String k, String id, String from, int count) {
        OperateRecord record = query(k, id, from);
        if (record.key == null) {
            insert(k, id, from, count, System.currentTimeMillis());
        } else {
            updateNum(k, id, from, record.num + count);
        }
    }
}
