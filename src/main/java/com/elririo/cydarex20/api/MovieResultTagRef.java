package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.movie.MovieResultTag;

/**
 * Reply of the now-showing list read as tags.
 */
final class MovieResultTagRef extends TypeReference<Result<MovieResultTag>> {
}
