package com.elririo.cydarex20.db.contact;

import android.content.Context;

import com.elririo.cydarex20.db.operate.OperateDao;

/**
 * Description: 操作次数的记录（k, id, from），每次加一或加count
 */
public class ContactStore {

    private OperateDao operateDao;

    public ContactStore(Context context) {
        operateDao = new OperateDao(context);
    }

    public void logEvent(String k, String id, String from) {
        operateDao.addOne(k, id, from);
    }

    public void logEvent(String k, String id, String from, int count) {
        operateDao.addCount(k, id, from, count);
    }

    public void addRecord(String k, String id, String from) {
        operateDao.addOne(k, id, from);
    }

    public void trackEvent(String k, String id, String from) {
        operateDao.addOne(k, id, from);
    }

    public void trackEvent(String k, String id, String from, int count) {
        operateDao.addCount(k, id, from, count);
    }

    public void record(String k, String id, String from) {
        operateDao.addOne(k, id, from);
    }

    public void record(String k, String id, String from, int count) {
        operateDao.addCount(k, id, from, count);
    }

    public void recordEvent(String k, String id, String from) {
        operateDao.addOne(k, id, from);
    }

    public void recordEvent(String k, String id, String from, int count) {
        operateDao.addCount(k, id, from, count);
    }

    public void save(String k, String id, String from) {
        operateDao.addOne(k, id, from);
    }

    public void updateContactState(String k, String id, String from) {
        operateDao.addOne(k, id, from);
    }

    public void addRecent(String k, String id, String from) {
        operateDao.addOne(k, id, from);
    }

    public void recordVisit(String k, String id, String from) {
        operateDao.addOne(k, id, from);
    }

    public void sendState(String k, String id, String from) {
        operateDao.addOne(k, id, from);
    }
}
