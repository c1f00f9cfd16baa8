package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.movie.MovieTalkResp;

/**
 * Reply of the movie talk list.
 */
final class MovieTalkPageRef extends TypeReference<Result<Page<MovieTalkResp>>> {
}
