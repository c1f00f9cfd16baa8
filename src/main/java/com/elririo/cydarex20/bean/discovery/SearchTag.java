/*
 * Bundles three paged result sets (groups, users and activities) into one Lombok data holder.
 */
package com.elririo.cydarex20.bean.discovery;

import com.elririo.cydarex20.bean.activity.SimpleActivity;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.user.User;

import lombok.Data;

@Data
public class SearchTag {
    private Page<Group> groupPage;
    private Page<User> userPage;
    /**
     * Activity entries are SimpleActivityInfo objects, named here by their full package path.
     */
    private Page<com.elririo.cydarex20.bean.activity.SimpleActivityInfo> activityPage;
}
