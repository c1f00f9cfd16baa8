package com.elririo.cydarex20.sinaapi.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of Weibo statuses as the API returns it ({"statuses":[...],"total_number":n}).
 */
public class StatusList {

	public List<JSONObject> statuses = new ArrayList<JSONObject>();

	public int totalNumber;

	public static StatusList parse(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		StatusList list = new StatusList();
		try {
			JSONObject o = new JSONObject(json);
			list.totalNumber = o.optInt("total_number");
			JSONArray array = o.optJSONArray("statuses");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					list.statuses.add(array.getJSONObject(i));
				}
			}
		} catch (JSONException e) {
			return null;
		}
		return list;
	}
}
