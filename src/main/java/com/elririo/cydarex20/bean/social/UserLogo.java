package com.elririo.cydarex20.bean.social;

import lombok.Data;

@Data
public class UserLogo {
    private int user_id;
    private String logo;
}
