/*
 * Lombok @Data value whose name and capture strings start empty rather than null.
 */
package com.elririo.cydarex20.bean.activity;

import lombok.Data;

@Data
public class ActivityGyt{
    private long id;
    private String name = "";       //标签名称
    private String capture = "";    //封面
    private long start_time;
}
