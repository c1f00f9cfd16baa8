/*
 * Lombok data bean with four package-private string fields, all null until set.
 */
package com.elririo.cydarex20.bean.user;

import lombok.Data;

@Data
public class SinaUser {
    String idstr;
    String name;
    String gender;
    String profile_image_url;
}
