package com.elririo.cydarex20.bean.message;

import lombok.Data;

/**
 * 广告链接
 */
@Data
public class AdResponse {
    int id;
    String msg; // 消息
    String img; // 消息图片
    String link; // 消息链接
}
