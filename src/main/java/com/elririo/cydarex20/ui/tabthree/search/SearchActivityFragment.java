package com.elririo.cydarex20.ui.tabthree.search;

import com.elririo.cydarex20.api.SearchService;

/**
 * 直播/电影/话题 tab without a keyword: the same sections as SearchThemeFragment, filled with
 * everything the search returns for an empty keyword.
 */
public class SearchActivityFragment extends SearchThemeFragment {

	public void fillDefaultData() {
		SearchService.searchAll(1, "");
	}
}
