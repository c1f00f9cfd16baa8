/*
 * Holds an int state, initialised to -1, and a long now.
 */
package com.elririo.cydarex20.bean.live;

import lombok.Data;

@Data
public class LiveState {
    int state = -1;
    long  now;
}
