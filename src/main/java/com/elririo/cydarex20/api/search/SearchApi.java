package com.elririo.cydarex20.api.search;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.api.BaseService;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.discovery.DisActivityInfo;
import com.elririo.cydarex20.net.http.RequestParams;

/**
 * Discovery lists of the older screens; each result comes as a LogMessage under the event name
 * the screens listen to.
 */
public class SearchApi extends BaseService {

	/**
	 * 即兴直播 ("jixing") or 24h lives (any other what), on DiscoveryBusiness.EVT_GET_JIXING_7X24
	 */
	public static void getJixing7x24(String what, int page) {
		RequestParams params = buildSessionParams();
		params.put("what", what);
		params.put("page", page);
		params.put("perPage", 20);
		postAsync("/services/search/jixing7x24", params, "DiscoveryBusiness.EVT_GET_JIXING_7X24",
				new TypeReference<Result<Page<DisActivityInfo>>>() {});
	}

	/**
	 * 附近的活动 of the city, on CommonBusiness.EVT_GET_NEAR_PEOPLE (the name DiscoveryBusiness uses for it)
	 */
	public static void searchNearActivity(int page, String cityName) {
		RequestParams params = buildSessionParams();
		params.put("cityName", cityName);
		params.put("page", page);
		params.put("perPage", 20);
		postAsync("/services/search/activityNear", params, "CommonBusiness.EVT_GET_NEAR_PEOPLE",
				new TypeReference<Result<Page<SimpleActivityInfo>>>() {});
	}
}
