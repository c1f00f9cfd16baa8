package com.elririo.cydarex20.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table CHAT_MSG (one-to-one chat messages).
 */
public class ChatMsgDao extends AbstractDao<ChatMsg, Long> {

    public static final String TABLENAME = "CHAT_MSG";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChatId = new Property(1, int.class, "chatId", false, "CHAT_ID");
        public final static Property MeId = new Property(2, int.class, "meId", false, "ME_ID");
        public final static Property UserId = new Property(3, int.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Profile = new Property(5, String.class, "profile", false, "PROFILE");
        public final static Property Message = new Property(6, String.class, "message", false, "MESSAGE");
        public final static Property Date = new Property(7, long.class, "date", false, "DATE");
        public final static Property IsComMeg = new Property(8, boolean.class, "isComMeg", false, "IS_COM_MEG");
        public final static Property ShareUrl = new Property(9, String.class, "shareUrl", false, "SHARE_URL");
        public final static Property ShareTitle = new Property(10, String.class, "shareTitle", false, "SHARE_TITLE");
        public final static Property ShareContent = new Property(11, String.class, "shareContent", false, "SHARE_CONTENT");
        public final static Property ShareLogo = new Property(12, String.class, "shareLogo", false, "SHARE_LOGO");
        public final static Property ShareId = new Property(13, long.class, "shareId", false, "SHARE_ID");
    }

    public ChatMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MSG\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"CHAT_ID\" INTEGER NOT NULL ," +
                "\"ME_ID\" INTEGER NOT NULL ," +
                "\"USER_ID\" INTEGER NOT NULL ," +
                "\"NAME\" TEXT," +
                "\"PROFILE\" TEXT," +
                "\"MESSAGE\" TEXT," +
                "\"DATE\" INTEGER NOT NULL ," +
                "\"IS_COM_MEG\" INTEGER NOT NULL ," +
                "\"SHARE_URL\" TEXT," +
                "\"SHARE_TITLE\" TEXT," +
                "\"SHARE_CONTENT\" TEXT," +
                "\"SHARE_LOGO\" TEXT," +
                "\"SHARE_ID\" INTEGER NOT NULL );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MSG\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChatMsg entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getChatId());
        stmt.bindLong(3, entity.getMeId());
        stmt.bindLong(4, entity.getUserId());
        IndexChatRecordDao.bindString(stmt, 5, entity.getName());
        IndexChatRecordDao.bindString(stmt, 6, entity.getProfile());
        IndexChatRecordDao.bindString(stmt, 7, entity.getMessage());
        stmt.bindLong(8, entity.getDate());
        stmt.bindLong(9, entity.getIsComMeg() ? 1L : 0L);
        IndexChatRecordDao.bindString(stmt, 10, entity.getShareUrl());
        IndexChatRecordDao.bindString(stmt, 11, entity.getShareTitle());
        IndexChatRecordDao.bindString(stmt, 12, entity.getShareContent());
        IndexChatRecordDao.bindString(stmt, 13, entity.getShareLogo());
        stmt.bindLong(14, entity.getShareId());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected ChatMsg readEntity(Cursor cursor, int offset) {
        ChatMsg entity = new ChatMsg();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, ChatMsg entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChatId(cursor.getInt(offset + 1));
        entity.setMeId(cursor.getInt(offset + 2));
        entity.setUserId(cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProfile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMessage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDate(cursor.getLong(offset + 7));
        entity.setIsComMeg(cursor.getShort(offset + 8) != 0);
        entity.setShareUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setShareTitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setShareContent(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShareLogo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setShareId(cursor.getLong(offset + 13));
    }

    @Override
    protected Long updateKeyAfterInsert(ChatMsg entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(ChatMsg entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
