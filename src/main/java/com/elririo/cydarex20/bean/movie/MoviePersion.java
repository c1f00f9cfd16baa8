/*
 * Lombok data holder for a person entry with logo, job, creation date and tribe id.
 */
package com.elririo.cydarex20.bean.movie;

import java.util.Date;

import lombok.Data;

@Data
public class MoviePersion {
    private Integer id;
    private String name;
    private String logo;
    private String job;
    private Date createTime;
    long tribeId;
}
