package com.elririo.cydarex20.api.upload;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.api.BaseService;
import com.elririo.cydarex20.bean.common.Result;

import java.util.List;

/**
 * 热门城市; the result comes as a LogMessage on CommonBusiness.EVT_GET_HOT_CITY.
 */
public class FileUploader extends BaseService {

	public static void fetchHotCity() {
		postAsync("/services/hotCity", buildSessionParams(), "CommonBusiness.EVT_GET_HOT_CITY",
				new TypeReference<Result<List<String>>>() {});
	}
}
