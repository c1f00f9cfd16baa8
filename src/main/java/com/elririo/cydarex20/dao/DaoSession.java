/*
 * Sets up a greenDAO session for four entity types. For each type it copies the DAO config from
 * the shared map, gives the copy its own identity scope, builds the DAO on it and registers that
 * DAO under its entity class. The configs stay as fields because clear() reaches the identity
 * scopes through them, while the getters return the DAOs built once in the constructor.
 */
package com.elririo.cydarex20.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig indexChatRecordDaoConfig;
    private final DaoConfig chatMsgDaoConfig;
    private final DaoConfig multiChatMsgDaoConfig;
    private final DaoConfig groupInfoDaoConfig;

    private final IndexChatRecordDao indexChatRecordDao;
    private final ChatMsgDao chatMsgDao;
    private final MultiChatMsgDao multiChatMsgDao;
    private final GroupInfoDao groupInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each config is cloned before initIdentityScope, so the scope is set on this session's
        // copy. A missing map entry makes get return null, and this call then throws
        // NullPointerException.
        indexChatRecordDaoConfig = daoConfigMap.get(IndexChatRecordDao.class).clone();
        indexChatRecordDaoConfig.initIdentityScope(type);

        chatMsgDaoConfig = daoConfigMap.get(ChatMsgDao.class).clone();
        chatMsgDaoConfig.initIdentityScope(type);

        multiChatMsgDaoConfig = daoConfigMap.get(MultiChatMsgDao.class).clone();
        multiChatMsgDaoConfig.initIdentityScope(type);

        groupInfoDaoConfig = daoConfigMap.get(GroupInfoDao.class).clone();
        groupInfoDaoConfig.initIdentityScope(type);

        indexChatRecordDao = new IndexChatRecordDao(indexChatRecordDaoConfig, this);
        chatMsgDao = new ChatMsgDao(chatMsgDaoConfig, this);
        multiChatMsgDao = new MultiChatMsgDao(multiChatMsgDaoConfig, this);
        groupInfoDao = new GroupInfoDao(groupInfoDaoConfig, this);

        // Registration maps each entity class to its DAO, so the base session's generic methods
        // that take an entity can find the right DAO.
        registerDao(IndexChatRecord.class, indexChatRecordDao);
        registerDao(ChatMsg.class, chatMsgDao);
        registerDao(MultiChatMsg.class, multiChatMsgDao);
        registerDao(GroupInfo.class, groupInfoDao);
    }
    
    /**
     * Empties each of the four identity scopes, so later loads read entities from the database
     * again.
     */
    public void clear() {
        indexChatRecordDaoConfig.getIdentityScope().clear();
        chatMsgDaoConfig.getIdentityScope().clear();
        multiChatMsgDaoConfig.getIdentityScope().clear();
        groupInfoDaoConfig.getIdentityScope().clear();
    }

    public IndexChatRecordDao getIndexChatRecordDao() {
        return indexChatRecordDao;
    }

    public ChatMsgDao getChatMsgDao() {
        return chatMsgDao;
    }

    public MultiChatMsgDao getMultiChatMsgDao() {
        return multiChatMsgDao;
    }

    public GroupInfoDao getGroupInfoDao() {
        return groupInfoDao;
    }

}
