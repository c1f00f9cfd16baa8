package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.movie.MovieDetail;

/**
 * Reply of a movie's detail.
 */
final class MovieDetailRef extends TypeReference<Result<MovieDetail>> {
}
