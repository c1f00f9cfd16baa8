/*
 * Serializable Lombok record linking a user to a tribe, with level and sign-in data, that can name
 * which of sixteen tables stores it.
 */
package com.elririo.cydarex20.bean.thread;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户-圈子中间件
 * 额外信息将会保存在此(level,signDuration)
 */
@Data
public class UserTribeInfo implements Serializable {
    //主键ID
    private Long id;
    //用户ID
    private Integer userId;
    //圈子ID
    private Long tribeId;
    //用户在圈子中等级
    private Integer level;
    //用户签到时间
    private Date signTime;
    //用户签到时长
    private Integer signDuration;
    //数据创建时间
    private Date createTime;

    public UserTribeInfo(){}

    /**
     * Sets only the two keys; all other fields stay null.
     */
    public UserTribeInfo(Integer userId,Long tribeId){
        this.userId=userId;
        this.tribeId=tribeId;
    }

    /**
     * Table suffix is userId modulo 16, so userId 37 gives user_tribe_info5; a null userId throws
     * when unboxed.
     */
    public String getTableName(){
        return "user_tribe_info"+userId%16;
    }

    /**
     * Needs no instance; a negative id gives a negative suffix.
     */
    public static String getTableName(long id){
        return "user_tribe_info"+id%16;
    }
}
