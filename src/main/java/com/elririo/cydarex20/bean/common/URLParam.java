/*
 * Holds a single String tag, with accessors generated by Lombok @Data.
 */
package com.elririo.cydarex20.bean.common;

import lombok.Data;

@Data
public class URLParam {
    private String tag;

}
