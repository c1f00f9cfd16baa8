package com.elririo.cydarex20.bean.user;

import java.io.Serializable;

import lombok.Data;

@Data
public class LoginResponse implements Serializable {
    private User user;
    private P2PServerConfig p2p_server;
    private String session_token;
    private String tip;
    private int keepalive_interval;
    private int followCount;
    private int fansCount;
    private String qrcode;
    private String help_url;
    private String cydarex_logo;
}
