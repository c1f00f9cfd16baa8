/*
 * Response bundle of the user's, hot and latest tribes plus advised threads.
 */
package com.elririo.cydarex20.bean.MovieBar;

import com.elririo.cydarex20.bean.thread.Tribe;

import lombok.Data;

import java.util.List;

@Data
public class MovieBarResp {
    List<Tribe> myTribeList;
    /**
     * Fully qualified to avoid clashing with java.lang.Thread.
     */
    List<com.elririo.cydarex20.bean.thread.Thread> adviceThread;
    List<Tribe> hotTribeList;
    List<Tribe> latestTribeList;
}
