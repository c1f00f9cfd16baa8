/*
 * Serializable holder of user id and group id lists, plus an allFans int starting at zero.
 */
package com.elririo.cydarex20.bean.live;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class JixingShareEntity implements Serializable{
    private ArrayList<Integer> userIdList;
    private ArrayList<Long> groupIdList;
    private int allFans = 0;
}
