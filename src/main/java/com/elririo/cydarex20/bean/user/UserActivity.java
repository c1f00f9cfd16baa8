/*
 * Cloneable Lombok data bean for an activity, with an empty default name and a start time of 0;
 * clone is a shallow copy.
 */
package com.elririo.cydarex20.bean.user;

import org.droidparts.util.L;

import lombok.Data;

@Data
public class UserActivity implements Cloneable {

    long id;
    String name = "";
    long start_time = 0;

    @Override
    public UserActivity clone() {
        try {
            return (UserActivity) super.clone();
        } catch (CloneNotSupportedException e) {
            L.e(e);
        }

        return null;
    }
}
