/*
 * One row of the operatedate table as read by OperateDao.query. The fields key, id and from hold
 * the k, id and fro columns. The package-private fields are written directly by the DAO, and
 * Lombok's @Getter provides the getters that equals, hashCode and toString call. A new instance
 * has a null key, which the DAO treats as a missing row.
 */
package com.elririo.cydarex20.db.operate;

import lombok.Getter;

@Getter
public class OperateRecord {
    String key;
    String id;
    String from;
    int num;
    long date;

    public boolean canEqual(Object o) {
        return o instanceof OperateRecord;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OperateRecord)) {
            return false;
        }
        OperateRecord other = (OperateRecord) o;
        if (!other.canEqual(this)) {
            return false;
        }
        String thisKey = getKey();
        String otherKey = other.getKey();
        // Compares strings so that null is handled: two nulls are equal, and one null against a
        // value is unequal.
        if (thisKey == null ? otherKey != null : !thisKey.equals(otherKey)) {
            return false;
        }
        String thisId = getId();
        String otherId = other.getId();
        if (thisId == null ? otherId != null : !thisId.equals(otherId)) {
            return false;
        }
        String thisFrom = getFrom();
        String otherFrom = other.getFrom();
        if (thisFrom == null ? otherFrom != null : !thisFrom.equals(otherFrom)) {
            return false;
        }
        return getNum() == other.getNum() && getDate() == other.getDate();
    }

    @Override
    public int hashCode() {
        String key = getKey();
        // A null string adds 0. The running result is multiplied by 59 before each next field is
        // added.
        int result = 59 + (key == null ? 0 : key.hashCode());
        String id = getId();
        result = result * 59 + (id == null ? 0 : id.hashCode());
        String from = getFrom();
        result = result * 59 + (from == null ? 0 : from.hashCode());
        result = result * 59 + getNum();
        long date = getDate();
        // Folds the long date into an int by XOR of its high and low 32 bits, the same way
        // Long.hashCode does.
        return result * 59 + (int) (date ^ date >>> 32);
    }

    @Override
    public String toString() {
        // Prints the column names k and fro, not the field names key and from.
        return "OperateDatabaseUtil.Item(k=" + getKey() + ", id=" + getId() + ", fro=" + getFrom() + ", num=" + getNum()
                + ", date=" + getDate() + ")";
    }
}
