/*
 * Groups a long praise count with visitor and comment lists; Lombok generates accessors, equals,
 * hashCode and toString.
 */
package com.elririo.cydarex20.bean.live;

import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.bean.user.SimpleUser;

import java.util.List;

import lombok.Data;

@Data
public class LiveDataGroup {
    long praiseCount;
    List<SimpleUser> visitorList;
    List<Comment> commentList;
}
