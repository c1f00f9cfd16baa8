/*
 * Lombok @Data value of an id, activityCount and shareUrl, which defaults to empty.
 */
package com.elririo.cydarex20.bean.activity;

import lombok.Data;

@Data
public class CreateAcitivityResponse {
    private long id;
    private String shareUrl = "";
    private int activityCount;
}
