/*
 * Holds a user-info query result, defaulting to online with an empty sign. It can copy itself
 * without sharing the nested activity.
 */
package com.elririo.cydarex20.bean.user;

import lombok.Data;

import org.droidparts.util.L;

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
            // super.clone copies fields shallowly, so activity is cloned separately below.
            cloneObjet = (QueryUserInfoResponse)super.clone();
            if(this.activity != null) {
                cloneObjet.activity = this.activity.clone();
            }
        } catch (CloneNotSupportedException e) {
            L.e(e);
            // On failure the error is logged and null is returned, so callers must check the
            // result.
            cloneObjet = null;
        }
        return cloneObjet;
    }
}
