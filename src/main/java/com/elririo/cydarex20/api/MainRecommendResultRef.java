/*
 * Fastjson type token for Result<Page<DetailUser>>, so getMainRecommend receives typed pages of
 * users.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.DetailUser;

final class MainRecommendResultRef extends TypeReference<Result<Page<DetailUser>>> {
}
