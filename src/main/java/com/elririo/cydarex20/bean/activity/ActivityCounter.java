/*
 * Six long counters held as a serializable, cloneable Lombok @Data value.
 */
package com.elririo.cydarex20.bean.activity;

import java.io.Serializable;

import lombok.Data;

@Data
public class ActivityCounter implements Serializable, Cloneable {
    long access_count;
    //点赞
    long praise_count;
    //围观
    long watch_count;
    //唠一唠
    long quk_count;
    long comment_count;
    long share_count;

    @Override
    public ActivityCounter clone() throws CloneNotSupportedException {
        return (ActivityCounter) super.clone();
    }
}
