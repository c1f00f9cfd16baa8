/*
 * Lombok data holder for a summarized entry: place, time window, view count, owner and follow
 * state.
 */
package com.elririo.cydarex20.bean.movie;

import com.elririo.cydarex20.bean.activity.Address;
import com.elririo.cydarex20.bean.user.User;

import lombok.Data;

import java.util.Date;

/**
 * 美证简要信息
 */
@Data
public class SimpleMicroMovie {
    private Long id;
    private String name;
    private Address address;
    private String capture;
    private long access_count = 0;//观看数目
    private Date startTime;
    private Date endTime;
    private Date createTime;
    /**
     * userId and user are set independently, and nothing here keeps them consistent.
     */
    private Integer userId;
    private User user;
    /**
     * Defaults to false, and Lombok exposes it as isFollowed.
     */
    private boolean followed;

}
