/*
 * Serializable Lombok data holder for one advice entry, linked to its tribe only through the
 * tribeId number.
 */
package com.elririo.cydarex20.bean.thread;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class TribeAdvice implements Serializable {

    private Long id;

    private Long tribeId;

    private Integer template;

    private String image;

    private String title;

    private String url;

    private Long liveId;

    private Date createTime;


}
