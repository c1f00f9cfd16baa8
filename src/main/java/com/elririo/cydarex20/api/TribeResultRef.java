package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.thread.Tribe;

/**
 * Reply of the movie bar application state.
 */
final class TribeResultRef extends TypeReference<Result<Tribe>> {
}
