/*
 * Type token that reads the search-all reply as Result<SAllResp>.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.discovery.SAllResp;

final class SearchAllResultRef extends TypeReference<Result<SAllResp>> {
}
