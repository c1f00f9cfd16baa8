package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.discovery.NearPeople;

/**
 * Captures Result<Page<NearPeople>> so user search items deserialize as NearPeople.
 */
final class SearchPeopleResultRef extends TypeReference<Result<Page<NearPeople>>> {
}
