/*
 * Type token for a Result holding a Page of MovieAxis; getMineAxis decodes its reply through it.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.TimeLine.MovieAxis;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;

final class MineAxisPageRef extends TypeReference<Result<Page<MovieAxis>>> {
}
