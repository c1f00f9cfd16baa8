/*
 * Type token for Result<Page<MovieAxis>>, so fastjson can decode a page whose elements are
 * MovieAxis objects.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.TimeLine.MovieAxis;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;

final class MovieAxisPageType extends TypeReference<Result<Page<MovieAxis>>> {
    /* empty */
}
