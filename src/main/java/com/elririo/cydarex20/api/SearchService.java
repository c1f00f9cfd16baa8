/*
 * Runs searches by posting the session parameters plus a keyword and a page to search paths, each
 * call with its own tag string and type token. searchPeople and searchGroup also fix the page size
 * at 20. searchTotal first picks its path from a type string. The spelling of the keyword key and
 * the order of the arguments differ between methods and must be kept as written.
 */
package com.elririo.cydarex20.api;

import com.elririo.cydarex20.net.http.RequestParams;

/**
 * 搜索接口
 */
public class SearchService extends BaseService {

    /**
     * 搜索用户
     */
    @Deprecated
    public static void searchPeople(int page , String keyWord) {
        RequestParams params = buildSessionParams();
        params.put("page", page);
        params.put("keyWord", keyWord);
        params.put("perPage", 20);
        postAsync("/services/search/user", params, "SearchService.EVT_SEARCH_PEOPLE", new SearchPeopleResultRef());
    }

    /**
     * 搜索圈子
     */
    public static void searchGroup(String keyWord,int page) {
        RequestParams params = buildSessionParams();
        params.put("keyWord", keyWord);
        params.put("page",page);
        params.put("perPage",20);
        postAsync("/services/search/group", params, "SearchService.EVT_SEARCH_GROUP", new SearchGroupResultRef());
    }

    /**
     * 查询所有
     */
    public static void searchAll(int page,String keyword) {
        RequestParams params = buildSessionParams();
        // The key is lower-case "keyword" here, but "keyWord" in searchPeople and searchGroup.
        params.put("keyword", keyword);
        params.put("page", page);
        postAsync("/services/5/search/all", params, "SearchService.EVT_SEARCH_ALL", new SearchAllResultRef());
    }

    /**
     * 搜索 综合
     */
    public static void searchTotal(int page,String keyword,String type) {
        // The path is chosen by type. For example, "TRIBE" maps to /services/5/search/tribe, which
        // sits outside the /all group. A null or unlisted value, such as "USER", falls back to the
        // activity path. Calling equals on the literal keeps a null type from throwing.
        String resultUrl = "";
        if("ACTIVITY".equals(type)){
            resultUrl = "/services/5/search/all/activity";
        }else if("IMPROMPTU".equals(type)){
            resultUrl = "/services/5/search/all/impromptu";
        }else if("MOVIE".equals(type)){
            resultUrl = "/services/5/search/all/movie";
        }else if("TOPIC".equals(type)){
            resultUrl = "/services/5/search/all/topic";
        }else if("TRIBE".equals(type)){
            resultUrl = "/services/5/search/tribe";
        }else if("FORUM".equals(type)){
            resultUrl = "/services/5/search/all/movieBar";
        }else{
            resultUrl = "/services/5/search/all/activity";
        }

        RequestParams params = buildSessionParams();
        params.put("keyword", keyword);
        params.put("page", page);
        postAsync(resultUrl, params, "SearchService.EVT_SEARCH_TOTOL", new SearchTotalResultRef());

    }

}
