package com.elririo.cydarex20.bean.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import lombok.Data;

@Data
public class RegisterRequest implements Serializable {
    private String telephone;
    private String captcha;
    private String password;
    private String alias;
    private String gender;
    private String email;
    private List<String> tags = new ArrayList<String>();
}
