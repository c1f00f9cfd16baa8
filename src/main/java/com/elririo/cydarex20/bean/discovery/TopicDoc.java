/*
 * Lombok data holder for a topic's id, name, title, poster, and its creation time and pubdate,
 * both stored as long values.
 */
package com.elririo.cydarex20.bean.discovery;

import lombok.Data;

@Data
public class TopicDoc {
    private String id;
    private String name;
    private String title;
    private String poster;
    private long createTime;
    private long pubdate;
}
