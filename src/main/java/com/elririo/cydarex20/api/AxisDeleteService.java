/*
 * Deletes a movie's time-line entry by posting the session parameters plus movieId to the axis
 * delete path, and reads the reply as a payload-less Result.
 */
package com.elririo.cydarex20.api;

import com.elririo.cydarex20.net.http.RequestParams;

/**
 * 某个电影下的时代线
 */
public class AxisDeleteService extends BaseService {

    public static void deleteAxis(long movieId) {
        RequestParams params = buildSessionParams();
        params.put("movieId", movieId);
        postAsync("/services/5/movie/axis/delete", params, "TimeLine.EVT_DELETE_AXIS", new AxisDeleteResultRef());
    }

}
