package com.elririo.cydarex20.dao;

/**
 * 用户创建或加入的群的本地记录
 */
public class GroupRecord implements java.io.Serializable {

    private long groupId;
    private int userId;
    private long createTime;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
