/*
 * Lighter page holder without totals: has_next starts false, both indexes start at 1.
 */
package com.elririo.cydarex20.bean.common;

import java.util.List;

import lombok.Data;

@Data
public class SimplePage<T> {
    private int page_index = 1;
    private int next_index = 1;
    private boolean has_next = false;
    private List<T> data;
}
