package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.movie.MicroMovieDetail;

/**
 * Reply of a micro movie's detail.
 */
final class MicroMovieDetailRef extends TypeReference<Result<MicroMovieDetail>> {
}
