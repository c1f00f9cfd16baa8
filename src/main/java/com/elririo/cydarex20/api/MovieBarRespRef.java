package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.MovieBar.MovieBarResp;

/**
 * Reply of the movie bar overview.
 */
final class MovieBarRespRef extends TypeReference<Result<MovieBarResp>> {
}
