package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.movie.SimpleMicroMovie;

/**
 * Reply of the micro movie list.
 */
final class MicroMoviePageRef extends TypeReference<Result<Page<SimpleMicroMovie>>> {
}
