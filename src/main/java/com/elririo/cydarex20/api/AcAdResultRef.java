/*
 * Fastjson type reference for parsing a reply into a Result wrapping an AcAd.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.Ad.AcAd;
import com.elririo.cydarex20.bean.common.Result;

final class AcAdResultRef extends TypeReference<Result<AcAd>>{
}
