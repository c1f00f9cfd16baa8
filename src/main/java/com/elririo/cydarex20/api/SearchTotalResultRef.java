/*
 * Captures Result<Page<TotolDoc>>; every searchTotal branch decodes its reply into this shape.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.discovery.TotolDoc;

final class SearchTotalResultRef extends TypeReference<Result<Page<TotolDoc>>> {
}
