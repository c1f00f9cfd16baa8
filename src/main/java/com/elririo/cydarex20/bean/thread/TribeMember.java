/*
 * Serializable Lombok data holder for one tribe member, with ids, join and creation times, a level
 * and the embedded user.
 */
package com.elririo.cydarex20.bean.thread;

import com.elririo.cydarex20.bean.user.User;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 圈子成员信息
 */

@Data
public class TribeMember implements Serializable {
    //主键ID
    private Long id;
    //圈子ID
    private Long tribeId;
    //用户ID
    private Integer userId;
    //用户加入圈子时间
    private Date signTime;
    //创建时间
    private Date createTime;
    //成员等级
    private int leval;

    /**
     * Full user record kept beside userId; nothing here keeps the two in step.
     */
    private User user;
}
