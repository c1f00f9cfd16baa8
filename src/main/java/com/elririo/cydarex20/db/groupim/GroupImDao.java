/*
 * Keeps a set of group IM strings in the groupim table, with each string as the primary key.
 * insert adds a value, delete removes it, contains tests whether it is stored, and queryAll lists
 * every stored value. Each call opens its own connection from the helper and closes it before
 * returning. Values are passed as bound ? arguments.
 */
package com.elririo.cydarex20.db.groupim;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;
import java.util.List;

public class GroupImDao {
    private GroupImHelper helper;

    public GroupImDao(Context context) {
        helper = new GroupImHelper(context);
    }

    //插入
    public boolean insert(String im) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "insert into " + helper.tableName + " (groupim) values (?)";
        try {
            // Inserting a value that is already stored breaks the primary key, so execSQL throws
            // and the method returns false.
            db.execSQL(sql, new Object[]{im});
            return true;
        } catch (Exception e) {
            L.i("" + e);
        } finally {
            db.close();
        }
        return false;
    }

    //删除
    public boolean delete(String im) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "delete from  " + helper.tableName + " where groupim = ?";
        try {
            // Deleting a value that is not stored affects no rows and still returns true.
            db.execSQL(sql, new Object[]{im});
            return true;
        } catch (Exception e) {
            L.i("" + e);
        } finally {
            db.close();
        }
        return false;
    }

    //查询
    public boolean contains(String im) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(helper.tableName, new String[]{"*"}, "groupim = ? ", new String[]{im}, null, null, null);
        String targetIm = new String();
        // groupim is the primary key, so at most one row matches.
        while (cursor.moveToNext()) {
            targetIm = cursor.getString(cursor.getColumnIndex("groupim"));
        }
        db.close();
        cursor.close();
        return im.equals(targetIm);
    }

    //查询所有
    public List<String> queryAll() {
        SQLiteDatabase db = helper.getReadableDatabase();
        // A null projection and a null selection return every row with all its columns.
        Cursor cursor = db.query(helper.tableName, null, null, null, null, null, null);
        List<String> ims = new ArrayList<>();
        while (cursor.moveToNext()) {
            String im = new String();
            im = cursor.getString(cursor.getColumnIndex("groupim"));
            ims.add(im);
        }
        db.close();
        cursor.close();
        return ims;
    }

}
