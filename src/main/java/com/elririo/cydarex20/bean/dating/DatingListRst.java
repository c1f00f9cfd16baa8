/*
 * Wraps one page of dating posts along with two counts, amount and online.
 */
package com.elririo.cydarex20.bean.dating;

import com.elririo.cydarex20.bean.common.Page;

import lombok.Data;

@Data
public class DatingListRst {
    Page<Dating> pageInfo ;
    int amount ;
    int online;

    public boolean canEqual(Object o) {
        return o instanceof DatingListRst;
    }
}
