package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.thread.Tribe;

/**
 * This holds paged Tribe results for getMyTribes, requested by the sent userId and page.
 */
final class TribeMinePageType extends TypeReference<Result<Page<Tribe>>> {
    /* empty */
}
