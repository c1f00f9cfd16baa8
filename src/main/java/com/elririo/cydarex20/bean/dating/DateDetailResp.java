/*
 * Holds one dating post together with paged lists of users who applied to it and users who viewed
 * it.
 */
package com.elririo.cydarex20.bean.dating;

import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.user.User;

import lombok.Data;

@Data
public class DateDetailResp {
    Dating dating;
    Page<User> pageInfoApply;
    Page<User> pageInfoGlance;

    public boolean canEqual(Object o) {
        return o instanceof DateDetailResp;
    }
}
