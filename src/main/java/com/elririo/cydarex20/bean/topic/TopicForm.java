/*
 * Holds only the four text fields of Topic, without id, type or creator.
 */
package com.elririo.cydarex20.bean.topic;

import lombok.Data;

@Data
public class TopicForm {
    private String title;
    private String subtitle;
    private String content;
    private String poster;
}
