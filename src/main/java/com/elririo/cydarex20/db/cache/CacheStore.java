package com.elririo.cydarex20.db.cache;

import android.content.Context;

import com.elririo.cydarex20.db.chat.ChatCountDao;
import com.elririo.cydarex20.db.chat.ChatCountRecord;

/**
 * Description: 私信收发数量的缓存（按对方的IM id）
 */
public class CacheStore {

    private ChatCountDao chatCountDao;

    public CacheStore(Context context) {
        chatCountDao = new ChatCountDao(context);
    }

    public ChatCountRecord queryById(int userId) {
        return chatCountDao.query(userId);
    }

    public ChatCountRecord getCountRecord(int userId) {
        return chatCountDao.query(userId);
    }

    public void saveCountRecord(int userId, int recvcount, int sendcount) {
        chatCountDao.setChatCount(userId, recvcount, sendcount);
    }

    public void updateCounts(int userId, int recvcount, int sendcount) {
        chatCountDao.setChatCount(userId, recvcount, sendcount);
    }
}
