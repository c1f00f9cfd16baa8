package com.elririo.cydarex20.bean.social;

import java.util.List;
import lombok.Data;

@Data
public class GroupMemberList {
    private String result;
    private List<GroupMember> value;
}
