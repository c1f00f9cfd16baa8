package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.movie.MovieResult;

/**
 * Reply of a movie list request.
 */
final class MovieResultRef extends TypeReference<Result<MovieResult>> {
}
