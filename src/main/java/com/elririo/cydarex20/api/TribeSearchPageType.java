package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.thread.Tribe;

/**
 * Search results reuse Page<Tribe>. The capture works through subclassing, so the body needs
 * nothing.
 */
final class TribeSearchPageType extends TypeReference<Result<Page<Tribe>>> {
}
