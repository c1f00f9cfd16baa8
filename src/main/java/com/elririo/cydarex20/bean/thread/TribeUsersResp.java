/*
 * Lombok data holder that splits a tribe's users into a full admin list and a paged member list.
 */
package com.elririo.cydarex20.bean.thread;

import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.user.User;
import lombok.Data;

import java.util.List;

/**
 * 圈子用户响应类
 * 由两部分组成:管理员列表,成员分页
 */
@Data
public class TribeUsersResp {

    List<User> adminList;
    Page<User> memberList;
}
