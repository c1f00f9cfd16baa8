/*
 * Carries request fields for a dating post; startTime arrives as a String, while Dating keeps it
 * as a long.
 */
package com.elririo.cydarex20.bean.dating;

import com.elririo.cydarex20.bean.activity.Address;

import lombok.Data;

@Data
public class DatingReq {
    /**
     * Codes for the type field, stored as a byte.
     */
    public static final byte BUXIAN  = 1;//不限
    public static final byte MAIDAN  = 2;//买单
    public static final byte QIUQINGKE = 3;//求请客
    public static final byte AA      = 4;//AA制

    private Long activityId;
    private Byte type;
    private Byte gender;
    private String detail;
    private Address locationInfo;
    private String city;
    private String startTime;
    private long liveId;
    /**
     * flower stays zero unless the request sets it.
     */
    private int flower = 0;

    public boolean canEqual(Object o) {
        return o instanceof DatingReq;
    }
}
