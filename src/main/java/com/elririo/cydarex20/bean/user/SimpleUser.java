/*
 * Serializable Lombok data bean for a user summary; its natural ordering sorts users ascending by
 * index, not by id.
 */
package com.elririo.cydarex20.bean.user;

import com.elririo.cydarex20.bean.activity.Address;

import java.io.Serializable;

import lombok.Data;

@Data
public class SimpleUser implements Serializable, Comparable<SimpleUser> {

    private long index;
    private int id;
    private String alias;
    private String logo;
    private int follow = 0;
    private Address location = null;
    private String latestLiveName;
    private String sign;
    private int liveCount;

    @Override
    public int compareTo(SimpleUser user) {
        // Long.compare avoids the overflow that subtracting two longs could cause, and equal
        // indexes compare as 0.
        return Long.compare(this.index, user.getIndex());
    }
}
