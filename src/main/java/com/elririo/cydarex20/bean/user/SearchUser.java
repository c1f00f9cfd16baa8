/*
 * Lombok-generated data holder for a user search entry, with follow starting at 0.
 */
package com.elririo.cydarex20.bean.user;

import lombok.Data;

@Data
public class SearchUser {
    private int id;
    private String alias;
    private String logo;
    private int follow = 0;
    private int fans;
}
