package com.elririo.cydarex20.bean.user;

import lombok.Data;

import org.droidparts.i.c;

/**
 * 查询用户信息response类
 */
@Data
public class QueryUserInfoResponse  implements Cloneable{
    boolean online = true;
    int user_id = 0;
    String sign = "";
    UserActivity activity = null;

    public boolean canEqual(Object o) {
        return o instanceof QueryUserInfoResponse;
    }

    @Override
    public QueryUserInfoResponse clone() {
        QueryUserInfoResponse cloneObjet = null;
        try {
            cloneObjet = (QueryUserInfoResponse)super.clone();
            if(this.activity != null) {
                // super.clone is shallow; cloning activity keeps the copy from sharing it.
                cloneObjet.activity = this.activity.clone();
            }
        } catch (CloneNotSupportedException e) {
            c.d(e);
            cloneObjet = null;
        }
        // Null when cloning fails; callers must check.
        return cloneObjet;
    }
}
