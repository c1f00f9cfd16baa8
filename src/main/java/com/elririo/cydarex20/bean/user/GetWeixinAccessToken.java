package com.elririo.cydarex20.bean.user;

import lombok.Data;

@Data
public class GetWeixinAccessToken {
    private String access_token;
    private String openid;
}
