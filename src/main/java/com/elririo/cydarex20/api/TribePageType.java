package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.thread.Tribe;

/**
 * This is identical in type to TribeMinePageType and TribeSearchPageType. Changing one leaves the
 * others untouched.
 */
final class TribePageType extends TypeReference<Result<Page<Tribe>>> {
    /* empty */
}
