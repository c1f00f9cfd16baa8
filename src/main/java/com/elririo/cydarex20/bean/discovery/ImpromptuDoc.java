/*
 * Lombok data holder for an impromptu entry's id, creator id, name, cover image and creation time.
 */
package com.elririo.cydarex20.bean.discovery;

import lombok.Data;

@Data
public class ImpromptuDoc {
    private String id;
    public int userId;
    private String name;
    private String capture;//封面图片
    private long createTime;//创建日期
}
