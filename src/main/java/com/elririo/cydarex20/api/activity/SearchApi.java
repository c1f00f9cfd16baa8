package com.elririo.cydarex20.api.activity;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.api.BaseService;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.discovery.DisActivityInfo;
import com.elririo.cydarex20.net.http.RequestParams;

import java.util.List;

/**
 * Lists of the live-square and 人气擂台 pages; each result comes as a LogMessage on the page's event.
 */
public class SearchApi extends BaseService {

	/**
	 * 直播广场 page (position 0 or 1) of what, on DiscoveryBusiness.EVT_LIVESQUARE_1 / _2
	 */
	public static void searchActivities(String what, int position, int page) {
		RequestParams params = buildSessionParams();
		params.put("what", what);
		params.put("position", position);
		params.put("page", page);
		params.put("perPage", 20);
		postAsync("/services/search/activities", params, "DiscoveryBusiness.EVT_LIVESQUARE_" + (position + 1),
				new TypeReference<Result<Page<DisActivityInfo>>>() {});
	}

	/**
	 * 人气擂台 page (position 0 to 2) of what: activities ranked, on DiscoveryBusiness.EVT_RENQILEITAI_1 to _3
	 */
	public static void getRenQiLeiTaiList(String what, int position, int page) {
		RequestParams params = buildSessionParams();
		params.put("what", what);
		params.put("position", position);
		params.put("page", page);
		params.put("perPage", 20);
		postAsync("/services/search/renqileitai", params, "DiscoveryBusiness.EVT_RENQILEITAI_" + (position + 1),
				new TypeReference<Result<List<SimpleActivityInfo>>>() {});
	}
}
