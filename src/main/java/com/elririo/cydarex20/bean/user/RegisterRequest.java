package com.elririo.cydarex20.bean.user;

import java.util.List;
import lombok.Data;

@Data
public class RegisterRequest {
    private String telephone;
    private String captcha;
    private String password;
    private String alias;
    private String gender;
    private String email;
    private List<String> tags;
}
