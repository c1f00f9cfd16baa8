/*
 * Wraps the dating endpoints under /services/5/dating. Each method starts from the session fields,
 * adds its own fields and posts asynchronously through BaseService, so results arrive later via
 * Logger. The event name is fixed for every method except getPageDatingByType, which uses the
 * caller's. Several calls share one event: both simple-list methods report EVT_DATING_SIMPLELISTv3
 * and both getPageDating methods report EVT_DATING_PAGE, so listeners see those calls under the
 * same name. The type reference passed to each call decides how its reply is parsed.
 */
package com.elririo.cydarex20.api;

import com.elririo.cydarex20.bean.dating.DatingReq;
import com.elririo.cydarex20.net.http.RequestParams;

public class DatingService extends BaseService {
	public static void addDating(DatingReq datingReq){
		// Every DatingReq getter value is passed to RequestParams.put exactly as returned, with no
		// checks or defaults applied here.
		final RequestParams params = buildSessionParams();
		
		params.put("activityId", datingReq.getActivityId());
		params.put("type", datingReq.getType());
		params.put("gender", datingReq.getGender());
		params.put("detail", datingReq.getDetail());
		params.put("city", datingReq.getCity());
		params.put("locationInfo", datingReq.getLocationInfo());
		params.put("startTime", datingReq.getStartTime());
		params.put("liveId", datingReq.getLiveId());
		params.put("flower", datingReq.getFlower());
		
		// The reply carries no payload and is parsed as Result<Void>.
		postAsync("/services/5/dating/add",
				params,
				"DatingService.EVT_DATING_ADD",
				new DatingAddResultRef());
	}
	
	public static void applyDating(long datingId){
		final RequestParams params = buildSessionParams();
		
		// apply, delete, expire and deleteApply each send only datingId plus the session fields;
		// they differ only in endpoint, event and type reference.
		params.put("datingId", datingId);
		
		postAsync("/services/5/dating/apply",
				params,
				"DatingService.EVT_DATING_APL",
				new ActivityApplyResultType());
	}
	
	public static void deleteDating(long datingId){
		final RequestParams params = buildSessionParams();
		
		params.put("datingId", datingId);
		
		postAsync("/services/5/dating/delete",
				params,
				"DatingService.EVT_DATING_DEL",
				new ActivitySetVoteResultType());
	}
	
	public static void expireDating(long datingId){
		final RequestParams params = buildSessionParams();
		
		params.put("datingId", datingId);
		
		postAsync("/services/5/dating/expire",
				params,
				"DatingService.EVT_DATING_EXP",
				new ActivityDeleteResultType());
	}
	
	public static void deleteDatingApply(long datingId){
		final RequestParams params = buildSessionParams();
		
		params.put("datingId", datingId);
		
		postAsync("/services/5/dating/deleteApply",
				params,
				"DatingService.EVT_DATING_RECORD_DE",
				new ActivityVoteResultType());
	}
	
	public static void listSimpleDatings(int page){
		final RequestParams params = buildSessionParams();
		
		// Pages are chosen by the page number alone, with no page size sent from here.
		params.put("page", page);
		
		postAsync("/services/5/dating/simpleList/v3",
				params,
				"DatingService.EVT_DATING_SIMPLELISTv3",
				new DatingPageResultType());
	}
	
	/**
	 * 热门约会, a page of datings on DatingService.EVT_DATING_LIST
	 */
	public static void getHotDating(int page){
		final RequestParams params = buildSessionParams();
		
		params.put("page", page);
		
		postAsync("/services/5/dating/hot",
				params,
				"DatingService.EVT_DATING_LIST",
				new DatingPageResultType());
	}
	
	public static void listSimpleDatingsByCity(int page,String city){
		final RequestParams params = buildSessionParams();
		
		params.put("page", page);
		params.put("city", city);
		
		// This uses the same endpoint and event as listSimpleDatings, but it adds city and parses
		// with DatingPageListResultType instead of DatingPageResultType.
		postAsync("/services/5/dating/simpleList/v3",
				params,
				"DatingService.EVT_DATING_SIMPLELISTv3",
				new DatingPageListResultType());
	}
	
	public static void getDatingDetail(long id){
		final RequestParams params = buildSessionParams();
		
		params.put("id", id);
		
		postAsync("/services/5/dating/detail/v2",
				params,
				"DatingService.EVT_DATING_SIMPLEDETAL",
				new DatingResultType());
	}
	
	/**
	 * One page of the datings under a movie with the given type; the result goes to the caller's event.
	 */
	public static void getPageDatingByType(int page, Byte type, long activityId, String evtName){
		final RequestParams params = buildSessionParams();
		
		params.put("page", page);
		// type is a boxed Byte, so a null value reaches put unchanged.
		params.put("type", type);
		params.put("activityId", activityId);
		
		postAsync("/services/5/dating/getPageDatingByType",
				params,
				evtName,
				new DatingPageResultType());
	}
	
	public static void getPageDating(int page, long activityId){
		final RequestParams params = buildSessionParams();
		
		params.put("page", page);
		params.put("activityId", activityId);
		
		postAsync("/services/5/dating/getPageDating",
				params,
				"DatingService.EVT_DATING_PAGE",
				new DatingPageResultType());
	}
	
	/**
	 * All six filter fields are always put, whatever their values. type and gender are boxed Bytes
	 * and startTime is an int, each passed as given.
	 */
	public static void getPageDatingFilter(int page, long activityId, Byte type, Byte gender, String city, int startTime){
		final RequestParams params = buildSessionParams();
		
		params.put("page", page);
		params.put("activityId", activityId);
		params.put("type", type);
		params.put("gender", gender);
		params.put("city", city);
		params.put("startTime", startTime);
		
		postAsync("/services/5/dating/getPageDatingFilter",
				params,
				"DatingService.EVT_DATING_PAGE",
				new DatingPageResultType());
	}
	
	/**
	 * The value is the number of the user's datings under the movie that have not expired.
	 */
	public static void checkHasDating(long activityId){
		final RequestParams params = buildSessionParams();
		
		params.put("activityId", activityId);
		
		// The reply is parsed with DatingHasResultType under the EVT_DATING_HAS event.
		postAsync("/services/5/dating/checkHasDating",
				params,
				"DatingService.EVT_DATING_HAS",
				new DatingHasResultType());
	}
	
}
