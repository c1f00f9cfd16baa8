package com.elririo.cydarex20.bean.social;

import java.util.List;
import lombok.Data;

@Data
public class GroupMember {
    private int userId;
    private String userName;
    private String logo;
    private String gender;
    private boolean followed;
    private List<String> tagList;
}
