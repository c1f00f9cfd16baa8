/*
 * Generic page of results that Lombok @Data turns into a bean; its defaults describe an empty
 * first page of ten items.
 */
package com.elririo.cydarex20.bean.common;

import java.util.List;

import lombok.Data;

@Data
public class Page<T> {
    private int page_index = 1;
    private int page_size = 10;
    private int page_total = 1;
    private int amount = 0;
    private String next_page_state = "";
    private int next_page_index = 0;
    private List<T> data;
    @Deprecated
    private String dataType = "";
}
