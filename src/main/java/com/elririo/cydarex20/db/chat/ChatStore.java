package com.elririo.cydarex20.db.chat;

import android.content.Context;

import com.elririo.cydarex20.db.groupim.GroupImDao;

import java.util.List;

/**
 * Description: 不提醒新消息的群（按群的IM id）
 */
public class ChatStore {

    private GroupImDao groupImDao;

    public ChatStore(Context context) {
        groupImDao = new GroupImDao(context);
    }

    public boolean add(String imGroupId) {
        return groupImDao.insert(imGroupId);
    }

    public boolean remove(String imGroupId) {
        return groupImDao.delete(imGroupId);
    }

    public boolean contains(String imGroupId) {
        return groupImDao.contains(imGroupId);
    }

    public List<String> getReceiveNotNotifyGroups() {
        return groupImDao.queryAll();
    }
}
