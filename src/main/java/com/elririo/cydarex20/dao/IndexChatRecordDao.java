package com.elririo.cydarex20.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table INDEX_CHAT_RECORD (one row per person chatted with).
 */
public class IndexChatRecordDao extends AbstractDao<IndexChatRecord, Long> {

    public static final String TABLENAME = "INDEX_CHAT_RECORD";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UseId = new Property(1, int.class, "useId", false, "USE_ID");
        public final static Property ChatId = new Property(2, int.class, "chatId", false, "CHAT_ID");
        public final static Property Alias = new Property(3, String.class, "alias", false, "ALIAS");
        public final static Property Logo = new Property(4, String.class, "logo", false, "LOGO");
        public final static Property Date = new Property(5, long.class, "date", false, "DATE");
        public final static Property LastestMsg = new Property(6, String.class, "lastestMsg", false, "LASTEST_MSG");
        public final static Property NoReadNum = new Property(7, int.class, "noReadNum", false, "NO_READ_NUM");
        public final static Property IsRead = new Property(8, boolean.class, "isRead", false, "IS_READ");
    }

    public IndexChatRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"INDEX_CHAT_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"USE_ID\" INTEGER NOT NULL ," +
                "\"CHAT_ID\" INTEGER NOT NULL ," +
                "\"ALIAS\" TEXT," +
                "\"LOGO\" TEXT," +
                "\"DATE\" INTEGER NOT NULL ," +
                "\"LASTEST_MSG\" TEXT," +
                "\"NO_READ_NUM\" INTEGER NOT NULL ," +
                "\"IS_READ\" INTEGER NOT NULL );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INDEX_CHAT_RECORD\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, IndexChatRecord entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUseId());
        stmt.bindLong(3, entity.getChatId());
        bindString(stmt, 4, entity.getAlias());
        bindString(stmt, 5, entity.getLogo());
        stmt.bindLong(6, entity.getDate());
        bindString(stmt, 7, entity.getLastestMsg());
        stmt.bindLong(8, entity.getNoReadNum());
        stmt.bindLong(9, entity.getIsRead() ? 1L : 0L);
    }

    static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected IndexChatRecord readEntity(Cursor cursor, int offset) {
        IndexChatRecord entity = new IndexChatRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, IndexChatRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUseId(cursor.getInt(offset + 1));
        entity.setChatId(cursor.getInt(offset + 2));
        entity.setAlias(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLogo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDate(cursor.getLong(offset + 5));
        entity.setLastestMsg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNoReadNum(cursor.getInt(offset + 7));
        entity.setIsRead(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(IndexChatRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(IndexChatRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
