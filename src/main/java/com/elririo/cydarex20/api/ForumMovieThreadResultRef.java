/*
 * Type token for a Result of the app's thread bean, not java.lang.Thread.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class ForumMovieThreadResultRef extends TypeReference<Result<com.elririo.cydarex20.bean.thread.Thread>> {
}
