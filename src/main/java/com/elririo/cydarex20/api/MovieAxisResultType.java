/*
 * Type token for Result<MovieAxis>, carrying a single MovieAxis payload through fastjson's generic
 * decoding.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.TimeLine.MovieAxis;
import com.elririo.cydarex20.bean.common.Result;

final class MovieAxisResultType extends TypeReference<Result<MovieAxis>> {
    /* empty */
}
