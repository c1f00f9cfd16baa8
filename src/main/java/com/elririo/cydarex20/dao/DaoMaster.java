package com.elririo.cydarex20.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs and creates their tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        IndexChatRecordDao.createTable(db, ifNotExists);
        ChatMsgDao.createTable(db, ifNotExists);
        MultiChatMsgDao.createTable(db, ifNotExists);
        GroupInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        IndexChatRecordDao.dropTable(db, ifExists);
        ChatMsgDao.dropTable(db, ifExists);
        MultiChatMsgDao.dropTable(db, ifExists);
        GroupInfoDao.dropTable(db, ifExists);
    }

    /** Creates the tables on first use; an upgrade drops them and creates them again. */
    public static class DevOpenHelper extends SQLiteOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(IndexChatRecordDao.class);
        registerDaoClass(ChatMsgDao.class);
        registerDaoClass(MultiChatMsgDao.class);
        registerDaoClass(GroupInfoDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
