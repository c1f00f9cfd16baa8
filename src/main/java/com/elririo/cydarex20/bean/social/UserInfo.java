package com.elririo.cydarex20.bean.social;

import com.elririo.cydarex20.bean.user.User;
import lombok.Data;

@Data
public class UserInfo {
    private User user;
    private int activityCount;
    private int videoCount;
    private int groupCount;
    private int followCount;
    private int fansCount;
}
