/*
 * Value object for one user's received and sent counts, filled by ChatCountDao.query. The
 * package-private fields are written directly by the DAO, and Lombok's @Getter provides the
 * getters that equals, hashCode and toString call.
 */
package com.elririo.cydarex20.db.chat;

import lombok.Getter;

/**
 * Description: 私信的收发数量
 */
@Getter
public class ChatCountRecord {
    int recvcount;
    int sendcount;

    /**
     * equals calls the other object's canEqual, so a subclass that overrides this can refuse
     * equality in both directions.
     */
    public boolean canEqual(Object o) {
        return o instanceof ChatCountRecord;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ChatCountRecord)) {
            return false;
        }
        ChatCountRecord other = (ChatCountRecord) o;
        if (!other.canEqual(this)) {
            return false;
        }
        return getRecvcount() == other.getRecvcount() && getSendcount() == other.getSendcount();
    }

    @Override
    public int hashCode() {
        // Example: counts 2 and 3 give (2 + 59) * 59 + 3 = 3602.
        return (getRecvcount() + 59) * 59 + getSendcount();
    }

    @Override
    public String toString() {
        return "ChatDatabaseUtil.Rscount(recvcount=" + getRecvcount() + ", sendcount=" + getSendcount() + ")";
    }
}
