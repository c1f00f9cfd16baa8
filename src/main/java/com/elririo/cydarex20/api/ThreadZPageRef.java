package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.movie.ThreadZ;

/**
 * Reply of a movie's review list.
 */
final class ThreadZPageRef extends TypeReference<Result<Page<ThreadZ>>> {
}
