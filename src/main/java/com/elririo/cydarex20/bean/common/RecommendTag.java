/*
 * Tag record with Lombok-generated accessors; every field starts at zero or empty text.
 */
package com.elririo.cydarex20.bean.common;

import lombok.Data;

@Data
public class RecommendTag {
    private int id=0;
    private String name="";
    private long display_order=0;
    private long create_time=0;
}
