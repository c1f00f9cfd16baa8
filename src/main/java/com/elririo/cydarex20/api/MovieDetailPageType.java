/*
 * Type token for Result<Page<MovieDetail>>; TribeService.getTribeWorks uses it to decode a page of
 * movie details.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.movie.MovieDetail;

final class MovieDetailPageType extends TypeReference<Result<Page<MovieDetail>>> {
    /* empty */
}
