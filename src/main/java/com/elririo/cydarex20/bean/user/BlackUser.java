/*
 * Lombok accessors cover the protected fields and the private createTime alike.
 */
package com.elririo.cydarex20.bean.user;

import java.util.Date;

import lombok.Data;

@Data
public class BlackUser {

    protected int id;
    protected String cydarexNo;
    protected String alias;
    protected String logo;
    private Date createTime;

}
