/*
 * Plain data holder for one tribe document, with Lombok @Data generating its accessors and
 * equality.
 */
package com.elririo.cydarex20.bean.discovery;

import lombok.Data;

@Data
public class TribeDoc {

    private String id;

    private long userId;

    private String name;

    private String description;

    private String logo;

    private long create_time;
}
