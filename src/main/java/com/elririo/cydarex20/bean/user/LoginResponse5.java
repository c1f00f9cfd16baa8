package com.elririo.cydarex20.bean.user;

import java.io.Serializable;

import lombok.Data;

/**
 * Answer of a login or register.
 */
@Data
public class LoginResponse5 implements Serializable {
    private User user;
    private String tip;
    private int keepalive_interval;
    private String session_token;
}
