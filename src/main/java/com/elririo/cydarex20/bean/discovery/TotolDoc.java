/*
 * Holds the fields of one discovery document; Lombok @Data generates getters, setters, equals,
 * hashCode and toString.
 */
package com.elririo.cydarex20.bean.discovery;

import lombok.Data;

@Data
public class TotolDoc {

    private String id;

    public int userId;

    private String title;

    private String name;

    /**
     * Starts as an empty string rather than null.
     */
    private String tags="";

    private String logo;

    private String capture;

    private long startTime;

    private long createTime;

    private long create_time;

    private String poster;

    private long pubdate;

}
