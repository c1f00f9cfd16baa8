/*
 * Serializable Lombok @Data value pointing to an activity through activity_id; content defaults to
 * empty.
 */
package com.elririo.cydarex20.bean.activity;

import java.io.Serializable;

import lombok.Data;

@Data
public class Goods implements Serializable {
    private long id;
    private long activity_id;
    private String content = "";
    private long create_time;

}
