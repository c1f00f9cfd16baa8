package com.elririo.cydarex20.bean.social;

import com.elririo.cydarex20.bean.common.Page;
import lombok.Data;

@Data
public class UserGroup {
    private Page<Group> createPage;
    private Page<Group> participatePage;
}
