/*
 * Broadcasts events to every registered Android Handler through one process-wide instance.
 * Handlers are added and removed under a write lock. Sends hold the read lock, so several threads
 * may send at once while registration waits for them to finish.
 */
package com.cydarex.clientsdk.eventbus;

import android.os.Handler;
import android.os.Message;

import com.cydarex.clientsdk.utils.QLog;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class EventHelper {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final EventHelper msgHandler = new EventHelper();

    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private final Lock read_lock = rwLock.readLock();
    private final Lock write_lock = rwLock.writeLock();

    private List<Handler> handlerList = new LinkedList<>();

    public static EventHelper getInstance() {
        return msgHandler;
    }

    public void addListener(Handler msgHandle) {
        write_lock.lock();
        // Duplicates are allowed, so a handler added twice receives each message twice until it is
        // removed twice.
        handlerList.add(msgHandle);
        write_lock.unlock();
    }

    public void removeListener(Handler msgHandle) {
        write_lock.lock();
        // List.remove(Object) drops only the first matching entry.
        handlerList.remove(msgHandle);
        write_lock.unlock();
    }

    public void sendEmptyMsg(int what) {
        read_lock.lock();
        for (Handler handler : handlerList) {
            // Each send has its own catch, so a failing handler is logged and the remaining
            // handlers still receive the event.
            try {
                handler.sendEmptyMessage(what);
            } catch (Exception e) {
                QLog.w(e);
            }
        }
        read_lock.unlock();
    }

    public void sendMessage(Message msg) {
        read_lock.lock();
        for (Handler handler : handlerList) {
            try {
                // 每个 Handler 需要各自的 Message 实例，同一实例不能重复入队
                handler.sendMessage(Message.obtain(msg));
            } catch (Exception e) {
                QLog.w(e);
            }
        }
        read_lock.unlock();
    }
}
