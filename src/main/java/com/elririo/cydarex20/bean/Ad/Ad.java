/*
 * Serializable ad record with Lombok-generated accessors; the static byte constants name the codes
 * used in type and eventType.
 */
package com.elririo.cydarex20.bean.Ad;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class Ad implements Serializable{
    public static byte TYPE_PLAZA_AD = 1;
    public static byte TYPE_MOVIE_BANNER = 2;

    /**
     * Codes intended for the eventType field, as with the type codes above.
     */
    public static byte EVENT_TYPE_INNER_URL = 1;
    public static byte EVENT_TYPE_OUTER_URL = 2;

	private Integer id;

//    1-广场广告图
    private Byte type;

    private String image;

    private Byte eventType;

    private String eventVal;

    private Integer position;

    private Date createTime;
}
