package com.elririo.cydarex20.bean.user;

import lombok.Data;

@Data
public class WeixinUserInfo {
    private String openid;
    private String nickname;
    private String headimgurl;
    private String unionid;
    private int sex;
}
