package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.LocationRecommendResponse;

/**
 * Captures Result<LocationRecommendResponse> (map users and a page of recommended users).
 */
final class LocationRecommendResultRef extends TypeReference<Result<LocationRecommendResponse>> {
}
