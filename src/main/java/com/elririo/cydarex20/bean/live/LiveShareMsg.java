/*
 * Share message holder; Lombok generates accessors, equals, hashCode and both a no-argument and an
 * all-argument constructor.
 */
package com.elririo.cydarex20.bean.live;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
public class LiveShareMsg {

    /**
     * The all-argument constructor takes the fields in declared order, userId first and shareId
     * last.
     */
    int userId;
    String shareLogo;
    String shareTitle;
    String shareContent;
    String shareUrl;
    private long shareId;

}
