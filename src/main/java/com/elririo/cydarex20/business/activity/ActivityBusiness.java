/*
 * Wraps the server endpoints for activities, videos, comments, payment and reports as static
 * blocking calls whose outcomes go out as events rather than return values. Each method fills a
 * RequestParams, calls httpRequestAPI, and then follows one pattern. A response code of 0 sends
 * the raw result under the method's event with the tag HTTP_RESPONSE_FAIL and returns. Otherwise
 * the body is parsed with JsonUtils into a Result of that endpoint's type and sent with
 * HTTP_RESPONSE_SUCCESS, and a parse exception hands the raw body to sendNotResultOkNotify.
 * Listeners on EventHelper tell calls apart only by the event constants below, and must cast the
 * payload to the type each method parses.
 */
package com.elririo.cydarex20.business.activity;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.GlobalVar;
import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.bean.activity.CreateAcitivityResponse;
import com.elririo.cydarex20.bean.activity.DetailActivityInfo;
import com.elririo.cydarex20.bean.activity.IndexResponse;
import com.elririo.cydarex20.bean.activity.LiveDetail;
import com.elririo.cydarex20.bean.activity.PayDataResponse;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.bean.activity.UserActivity;
import com.elririo.cydarex20.bean.activity.WanXiangActivityList;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.business.common.BaseBusiness;
import com.elririo.cydarex20.evenbus.EventHelper;
import com.elririo.cydarex20.http.Response;
import com.elririo.cydarex20.net.http.RequestParams;
import com.elririo.cydarex20.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state: every method is static, and the only shared state they read is the
 * session token from AppSession and the current user from GlobalVar.
 */
public class ActivityBusiness extends BaseBusiness {
	
    /**
     * The event name is also the only clue to the payload type. EVT_GETACTIVITY carries a
     * Result<IndexResponse>, while EVT_GETACTIVITY2 carries either a Result<WanXiangActivityList>
     * or a Result<Page<SimpleActivityInfo>>, depending on the isAll flag of the call.
     */
    public static final String EVT_GETACTIVITY = "ActivityBusiness.EVT_GETACTIVITY";
    public static final String EVT_GETACTIVITY2 = "ActivityBusiness.EVT_GETACTIVITY2";
    public static final String EVT_GETACTIVITYDETAIL = "ActivityBusiness.EVT_GETACTIVITYDETAIL";
	public static final String EVT_GETLASTCOMMENT = "ActivityBusiness.EVT_GETLASTCOMMENT";
	public static final String EVT_GETHISTORYCOMMENT = "ActivityBusiness.EVT_GETHISTORYCOMMENT";
	public static final String EVT_SENDCOMMENT = "ActivityBusiness.EVT_SENDCOMMENT";
	public static final String EVT_ACCESSINCR = "ActivityBusiness.EVT_ACCESSINCR";
	public static final String EVT_PRAISEINCR = "ActivityBusiness.EVT_PRAISEINCR";
	/**
	 * Both getUserActivity overloads post under this event. One sends a Result<UserActivity> and
	 * the other a Result<Page<SimpleActivityInfo>>, so a listener must know which overload it
	 * called before casting.
	 */
	public static final  String EVT_GETUSERACTIVITY ="ActivityBusiness.EVT_GETUSERACTIVITY";
	/**
	 * Holds the same compile-time string as EVT_GETUSERACTIVITY, so the two constants are one
	 * interned String object and no listener can tell them apart.
	 */
	public static final String EVT_GETMYACTIVITY = "ActivityBusiness.EVT_GETUSERACTIVITY";
	public static final  String EVT_PUBLISH_OR_MODIFY_ACTIVITY ="ActivityBusiness.EVT_PUBLISH_OR_MODIFY_ACTIVITY";
	public static final  String EVT_GETPAYDATA ="ActivityBusiness.EVT_GETPAYDATA";
	public static final  String EVT_NOTIFY_SERVER ="ActivityBusiness.EVT_NOTIFY_SERVER";
	public static final String EVT_GET_LIVE_DETAIL = "ActivityBusiness.EVT_GET_LIVE_DETAIL";
	public static final String EVT_APPLY_SUBSCRIBE_BUG = "ActivityBusiness.EVT_APPLY_SUBSCRIBE_BUG";
	public static final String EVT_CAN_WATCH = "ActivityBusiness.EVT_CAN_WATCH";
	public static final String EVT_MODIFY_PRIVATE_ACTIVITY_GUESTLIST = "ActivityBusiness.EVT_MODIFY_PRIVATE_ACTIVITY_GUESTLIST";
	public static final String EVT_GET_QUKE = "ActivityBusiness.EVT_GET_QUKE";
	public static final String EVT_JU_BAO = "ActivityBusiness.EVT_JU_BAO";
	public static final String EVT_GET_PALYSTATE = "ActivityBusiness.EVT_GET_PALYSTATE";
	public static final String EVT_SHARE_GETONE = "ActivityBusiness.EVT_SHARE_GETONE";
		
	/**
	 * 获取首页直播、想法杂志、场景列表
	 * 
	 */
	public static void getActivity(String version){
		Response response;
    	String responseStr;
    	// Only version is sent. The page and perPage fields of the paged overload are absent, and
    	// the result goes out under EVT_GETACTIVITY rather than EVT_GETACTIVITY2, even though both
    	// methods can reach the same index endpoint.
    	RequestParams params = new RequestParams();
        params.put("version", version);
		// post hands back the finished Response, so this method holds its thread for the whole
		// round trip before any event is sent.
		response= httpRequestAPI.post(getAbsoluteUrl("/services/video/index"), params);
		
		// A code of 0 is the failure signal. The result string is forwarded unparsed, and
		// returning here keeps the JSON step below from running on it.
		if(response.getResponseCode()==0){
			 EventHelper.sendMessage(EVT_GETACTIVITY, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		responseStr = response.getResult();
		
		Result<IndexResponse> responseMap;
		try{
			// The anonymous TypeReference subclass keeps the generic argument at run time, so
			// fastjson can build an IndexResponse inside the Result instead of a plain map.
			responseMap = JsonUtils.fromJsonWithType(responseStr
					, new TypeReference<Result<IndexResponse>>(){});
			EventHelper.sendMessage(EVT_GETACTIVITY, "HTTP_RESPONSE_SUCCESS", responseMap);
		}catch (Exception e) {
			// Any exception while parsing, including a body that is not JSON, ends here with the
			// raw body rather than a partial Result.
			sendNotResultOkNotify(EVT_GETACTIVITY, responseStr);
		}
		
	}
	
	/**
	 * 获取直播、想法、场景列表
	 */
	public static void getActivity(String my_cydarex_no,int pagerStart,  String type,boolean isAll) {
		 String url;
		 Response response;
	     String responseStr;
	     RequestParams params = new RequestParams(); 
		 
		 // type is matched by exact string and must not be null. For example, "我的关注" with
		 // pagerStart 2 posts to /services/video/follow with session_token, page=2 and perPage=20.
		 // Any label other than "最新" and "我的关注" goes to /services/video/category with category set
		 // to that label.
		 if(type.equals("最新")){
			 url = getAbsoluteUrl("/services/video/index");
		 }else if(type.equals("我的关注")){
			 url = getAbsoluteUrl("/services/video/follow");
			 String sessionToken = AppSession.getInstance().getSessionToken();
			 params.put("session_token", sessionToken);
		 }else{
			 url = getAbsoluteUrl("/services/video/category");
			 params.put("category", type);
		 }
		 
		 // Page size is fixed at 20 in every branch, and pagerStart is passed through unchanged as
		 // the page number.
		 params.put("page", pagerStart);
		 params.put("perPage", 20);
		 
		 response = httpRequestAPI.post(url, params);
	 	
	 	if(response.getResponseCode() == 0){
			 EventHelper.sendMessage(EVT_GETACTIVITY2, "HTTP_RESPONSE_FAIL", response.getResult());
		 	return ;
	 	}
	 	
	 	responseStr = response.getResult();
	 	
	 	try {
			// isAll changes only how the body is parsed, not which endpoint is called; the URL was
			// already chosen from type alone.
			if(isAll){
				Result<WanXiangActivityList> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<WanXiangActivityList>>(){});
				EventHelper.sendMessage(EVT_GETACTIVITY2, "HTTP_RESPONSE_SUCCESS",result);
			}else{
				Result<Page<SimpleActivityInfo>> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Page<SimpleActivityInfo>>>(){});
				EventHelper.sendMessage(EVT_GETACTIVITY2, "HTTP_RESPONSE_SUCCESS",result);
			}
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_GETACTIVITY2, responseStr);
		}
	}
	
	/**
	 * 发布或更新预告
	 */
	public static void CreateOrModifyActivity(RequestParams params,String type) {
		Response response;
	    String url;
		// "create" selects the create endpoint. Every other value, not just an update label, goes
		// to the update endpoint.
		if(type.equals("create")){
	    	url = getAbsoluteUrl("/services/activity/create");
	    }else{
	    	url = getAbsoluteUrl("/services/activity/update");
	    }
	    String sessionToken = AppSession.getInstance().getSessionToken();
		// session_token is written into the caller's own params object, so that object carries the
		// token after this call returns.
		params.put("session_token", sessionToken);
	 	response= httpRequestAPI.post(url, params);
	 	if(response.getResponseCode()==0){
	 		 EventHelper.sendMessage(EVT_PUBLISH_OR_MODIFY_ACTIVITY, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
	    String responseStr = response.getResult();
		try {
			// The type test is repeated after the request so the parsed payload matches the
			// endpoint chosen above: a CreateAcitivityResponse for create and an empty
			// Result<Void> for update.
			if(type.equals("create")){
				Result<CreateAcitivityResponse> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<CreateAcitivityResponse>>(){});
				EventHelper.sendMessage(EVT_PUBLISH_OR_MODIFY_ACTIVITY, "HTTP_RESPONSE_SUCCESS",result);
			}else{
				Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
				EventHelper.sendMessage(EVT_PUBLISH_OR_MODIFY_ACTIVITY, "HTTP_RESPONSE_SUCCESS",result);
			}
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_PUBLISH_OR_MODIFY_ACTIVITY, responseStr);
		}
	 	
	}
	
	/**
	 * 增加、删除私享直播房间观众列表
	 */
	public static void modifyPrivateActivityGuestList(long activity_id, ArrayList<Integer> addArrayList, ArrayList<Integer> delArrayList) {
		String url;
	    String responseStr; 
	    // getRequestParams from BaseBusiness is used here, unlike the two getActivity overloads
	    // and getPlayState, which start from a bare RequestParams.
	    RequestParams params = getRequestParams();
	    params.put("activity_id", activity_id);
	    // Both id lists go in the same request, so one call can add and remove guests together;
	    // how an ArrayList is encoded is left to RequestParams.
	    params.put("addUserIdList", addArrayList);
	    params.put("delUserIdList", delArrayList);
	     
	    url = getAbsoluteUrl("/services/activity/guest/addAndDel");
	    
	 	Response response;
		response = httpRequestAPI.post(url, params);
	
	 	if(response.getResponseCode() == 0){
			 EventHelper.sendMessage(EVT_MODIFY_PRIVATE_ACTIVITY_GUESTLIST, "HTTP_RESPONSE_FAIL", response.getResult());
		 	return ;
	 	}
	 	
	 	responseStr = response.getResult();
	 	
	 	try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			EventHelper.sendMessage(EVT_MODIFY_PRIVATE_ACTIVITY_GUESTLIST, "HTTP_RESPONSE_SUCCESS",result);
			
			
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_MODIFY_PRIVATE_ACTIVITY_GUESTLIST, responseStr);
		}
		
	}
	
	/**
	 * 获取支付宝数据
	 */
	public static void getPayData(int type,long id, int category) {
		Response response;
		String url; 
	    String responseStr;
	    
	    RequestParams params = getRequestParams();
		params.put("activity_id", id);
		params.put("category", category);
		// type 1 picks the ticket endpoint, whose body parses to a PayDataResponse. Any other
		// value picks the mobile endpoint, whose body parses to a plain String, so EVT_GETPAYDATA
		// listeners must remember which type they asked for. category is passed through unchanged.
		if(type == 1){
			url = getAbsoluteUrl("/services/pay/aliPay4Ticket");
		}else{
			url = getAbsoluteUrl("/services/pay/aliPay4TicketByMobile");
		}
		response = httpRequestAPI.post(url, params);
	 	
	 	if(response.getResponseCode() == 0){
			 EventHelper.sendMessage(EVT_GETPAYDATA, "HTTP_RESPONSE_FAIL", response.getResult());
		 	return ;
	 	}
	 	
	 	responseStr = response.getResult();
	 	
	 	try {
	 		// Repeats the branch above so that each endpoint's body is parsed into its own payload
	 		// type.
	 		if(type == 1){
				url = getAbsoluteUrl("/services/pay/aliPay4Ticket");
				Result<PayDataResponse> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<PayDataResponse>>(){});
				EventHelper.sendMessage(EVT_GETPAYDATA, "HTTP_RESPONSE_SUCCESS",result);
			}else{
				url = getAbsoluteUrl("/services/pay/aliPay4TicketByMobile");
				Result<String> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<String>>(){});
				EventHelper.sendMessage(EVT_GETPAYDATA, "HTTP_RESPONSE_SUCCESS",result);
			}
			
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_GETPAYDATA, responseStr);
		}
		
	}
	
	/** 向服务器验证是否支付成功   */
	public static void payNotifyServer(String strObj) {
	    String responseStr; 
	    // strObj is appended verbatim after "?", so it must already be a complete query string
	    // with any encoding it needs. This is the only method here that uses GET instead of POST.
	    String url = getAbsoluteUrl("/web/alipay/returnFromApp4Ticket") + "?" + strObj;
	    Response response = httpRequestAPI.get(url);
	
	 	if(response.getResponseCode() == 0){
			 EventHelper.sendMessage(EVT_NOTIFY_SERVER, "HTTP_RESPONSE_FAIL", response.getResult());
		 	return ;
	 	}
	 	
	 	responseStr = response.getResult();
	 	
	 	try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			EventHelper.sendMessage(EVT_NOTIFY_SERVER, "HTTP_RESPONSE_SUCCESS",result);
			
			
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_NOTIFY_SERVER, responseStr);
		}
		
	}
	
	/**
	 * 查看直播详情
	 * 
	 */
	public static void getLiveDetail(long activity_id) {
		 Response response;
	     String responseStr;
	     
	     RequestParams params = getRequestParams();
	     // activity_id goes out as a decimal string here, whereas canWatch and several other
	     // methods hand the long itself to RequestParams.
	     params.put("activity_id", activity_id+"");
	     String url = getAbsoluteUrl("/services/activity/getLiveInfo");
		 
		 response = httpRequestAPI.post(url, params);
	 	
	 	if(response.getResponseCode() == 0){
			 EventHelper.sendMessage(EVT_GET_LIVE_DETAIL, "HTTP_RESPONSE_FAIL", response.getResult());
		 	return ;
	 	}
	 	
	 	responseStr = response.getResult();
	 	
	 	try {
			// The reply is a Result<LiveDetail> delivered under EVT_GET_LIVE_DETAIL.
			Result<LiveDetail> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<LiveDetail>>(){});
			EventHelper.sendMessage(EVT_GET_LIVE_DETAIL, "HTTP_RESPONSE_SUCCESS",result);
			
			
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_GET_LIVE_DETAIL, responseStr);
		}
	}
	
	/** 场景报名、场景购票、直播预约或直播购票 */
	public static void sceneApply_SceneBuy_LiveSubscribe_LiveBuy(long id,String type) {
	   
	    RequestParams params = getRequestParams();
	    params.put("activity_id", id);
	    String url = "";
	    // Example mapping: "scene_buy" and "live_buy" share /services/activity/buy and differ only
	    // by category, 2 for a scene and 1 for a live. "scene_apply" sends only activity_id, and
	    // "live_subscribe" also sends the current user's telephone.
	    if(type.equals("scene_apply")){
	    	url = getAbsoluteUrl("/services/activity/apply");
	    }else if(type.equals("scene_buy")){
	    	url = getAbsoluteUrl("/services/activity/buy");
	    	params.put("category", 2);
	    }else if(type.equals("live_subscribe")){
	    	url = getAbsoluteUrl("/services/activity/subscribe");
	    	// Reads the telephone of the user held by GlobalVar, so that user must be set before a
	    	// subscribe call.
	    	String telephone = GlobalVar.getInstance().getUser().getTelephone();
	    	params.put("telephone", telephone);
	    }else if(type.equals("live_buy")){
	    	url = getAbsoluteUrl("/services/activity/buy");
	    	params.put("category", 1);
	    }
		
	 	// All four actions report under EVT_APPLY_SUBSCRIBE_BUG with an empty Result<Void>, so the
	 	// listener has to keep track of which action it started.
	 	Response response = httpRequestAPI.post(url, params);
	 	if(response.getResponseCode() == 0){
			 EventHelper.sendMessage(EVT_APPLY_SUBSCRIBE_BUG, "HTTP_RESPONSE_FAIL", response.getResult());
		 	return ;
	 	}
	 	
	 	String responseStr = response.getResult();
	 	
	 	try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			EventHelper.sendMessage(EVT_APPLY_SUBSCRIBE_BUG, "HTTP_RESPONSE_SUCCESS",result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_APPLY_SUBSCRIBE_BUG, responseStr);
		}
		
	}
	
	
	/**
	 * 获取我的活动列表
	 */
	public static void getUserActivity(int user_id, int pageId) {
		 Response response;
	     String responseStr;
	     
	     RequestParams params = getRequestParams();
	     // user_id, page and perPage are all sent as strings, with the page size fixed at 20.
	     params.put("user_id", user_id+"");
	     params.put("page", pageId+"");
	     params.put("perPage", "20");
	     
	     String url = getAbsoluteUrl("/services/my/activity");
		 
		 response = httpRequestAPI.post(url, params);
	 	
	 	if(response.getResponseCode() == 0){
			 EventHelper.sendMessage(EVT_GETUSERACTIVITY, "HTTP_RESPONSE_FAIL", response.getResult());
		 	return ;
	 	}
	 	
	 	responseStr = response.getResult();
	 	
	 	try {
			// This overload's payload is a Result<UserActivity>, unlike the three-int overload
			// that shares the event.
			Result<UserActivity> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<UserActivity>>(){});
			EventHelper.sendMessage(EVT_GETUSERACTIVITY, "HTTP_RESPONSE_SUCCESS",result);
			
			
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_GETUSERACTIVITY, responseStr);
		}
	}
	
	/**
	 * 获取我参与的活动列表或者我发起的活动列表
	 */
	public static void getUserActivity(int type, int page, int user_id) {
		// Both overloads take only ints, so overload resolution depends on argument count alone.
		// Two ints reach the UserActivity version; three reach this one, in the order type, page,
		// user_id.
		String responseStr;
	     
	     RequestParams params = getRequestParams();
	     params.put("user_id", user_id);
	     params.put("page", page+"");
	     params.put("perPage", "20");
	     
	     String url;
	     
	     // type 1 selects /services/my/participateActivity, and every other value selects
	     // /services/my/createActivity. Both replies parse to the same Page<SimpleActivityInfo>
	     // shape.
	     if(type == 1){
	    	 url = getAbsoluteUrl("/services/my/participateActivity");
	     }else{
	    	 url = getAbsoluteUrl("/services/my/createActivity");
	     }
	     
		 
		 Response response = httpRequestAPI.post(url, params);
	 	
	 	if(response.getResponseCode() == 0){
			 EventHelper.sendMessage(EVT_GETUSERACTIVITY, "HTTP_RESPONSE_FAIL", response.getResult());
		 	return ;
	 	}
	 	
	 	responseStr = response.getResult();
	 	
	 	try {
			Result<Page<SimpleActivityInfo>> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Page<SimpleActivityInfo>>>(){});
			EventHelper.sendMessage(EVT_GETUSERACTIVITY, "HTTP_RESPONSE_SUCCESS",result);
			
			
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_GETUSERACTIVITY, responseStr);
		}
	}
	/**是否可以观看*/
	public static void canWatch(long activityId) {
		 String responseStr;
	     
	     RequestParams params = getRequestParams();
	     params.put("activity_id", activityId);
	     
	     String url = getAbsoluteUrl("/services/activity/canWatch");
		 
		 Response response = httpRequestAPI.post(url, params);
	 	
	 	if(response.getResponseCode() == 0){
			 EventHelper.sendMessage(EVT_CAN_WATCH, "HTTP_RESPONSE_FAIL", response.getResult());
		 	return ;
	 	}
	 	
	 	responseStr = response.getResult();
	 	
	 	try {
			// The answer arrives as a Result<Boolean>. A transport failure never reaches this
			// parse and shows up as HTTP_RESPONSE_FAIL instead.
			Result<Boolean> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Boolean>>(){});
			EventHelper.sendMessage(EVT_CAN_WATCH, "HTTP_RESPONSE_SUCCESS",result);
			
			
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_CAN_WATCH, responseStr);
		}
		
	}
	
	/**获取某个活动的信息*/
	public static void getActivityById(long activityId,String type) {
		 Response response;
	     String responseStr;
	     
	     RequestParams params = getRequestParams();
	     params.put("activity_id", activityId+"");
	     // The caller's type string is sent unchanged under the field name from, beside the id as
	     // a string.
	     params.put("from", type);
	     
	     String url = getAbsoluteUrl("/services/activity/getOne");
		 
		 response = httpRequestAPI.post(url, params);
	 	
	 	if(response.getResponseCode() == 0){
			 EventHelper.sendMessage(EVT_GETACTIVITYDETAIL, "HTTP_RESPONSE_FAIL", response.getResult());
		 	return ;
	 	}
	 	
	 	responseStr = response.getResult();
	 	
	 	try {
			// The reply parses to DetailActivityInfo, a different bean from the ActivityInfo
			// returned by shareGetOne.
			Result<DetailActivityInfo> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<DetailActivityInfo>>(){});
			EventHelper.sendMessage(EVT_GETACTIVITYDETAIL, "HTTP_RESPONSE_SUCCESS",result);
			
			
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_GETACTIVITYDETAIL, responseStr);
		}
		
	}
	
	/**获取最新评论*/
	public static void getLastComment(long commentId,int count, String type, long activityId) {
	 	Response response;
	     String responseStr;
	     
		 RequestParams params = getRequestParams();
	    
		 // Sends the same four fields as getHistoryComment and differs only in endpoint and in id
		 // going out as a long rather than a string. commentId travels as start_id and count as a
		 // string.
		 params.put("id", activityId);
	     params.put("start_id", commentId+"");
	     params.put("type", type);
	     params.put("count", count+"");
	     
	     
		 String url = getAbsoluteUrl("/services/comment/get_latest");
		 response = httpRequestAPI.post(url, params);
	 	
	 	if(response.getResponseCode() == 0){
			 EventHelper.sendMessage(EVT_GETLASTCOMMENT, "HTTP_RESPONSE_FAIL", response.getResult());
		 	return ;
	 	}
	 	
	 	responseStr = response.getResult();
	 	
	 	try {
			// Parsed as a Result of a bare List<Comment>, not a Page, so no paging totals come
			// with it.
			Result<List<Comment>> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<List<Comment>>>(){});
			EventHelper.sendMessage(EVT_GETLASTCOMMENT, "HTTP_RESPONSE_SUCCESS",result);
			
			
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_GETLASTCOMMENT, responseStr);
		}

	}
	
	/**获取历史评论*/
	public static void getHistoryComment(long commentId,int count, String type, long activityId) {
				 Response response;
			     String responseStr;
			     
				 RequestParams params = getRequestParams();
			    
				 // Same request shape as getLastComment, but aimed at
				 // /services/comment/get_history, with the reply sent under EVT_GETHISTORYCOMMENT.
				 params.put("id", activityId+"");
			     params.put("start_id", commentId+"");
			     params.put("type", type);
			     params.put("count", count+"");
			     
			     
				 String url = getAbsoluteUrl("/services/comment/get_history");
				 response = httpRequestAPI.post(url, params);
			 	
			 	if(response.getResponseCode() == 0){
					 EventHelper.sendMessage(EVT_GETHISTORYCOMMENT, "HTTP_RESPONSE_FAIL", response.getResult());
				 	return ;
			 	}
			 	
			 	responseStr = response.getResult();
			 	
			 	try {
					Result<List<Comment>> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<List<Comment>>>(){});
					EventHelper.sendMessage(EVT_GETHISTORYCOMMENT, "HTTP_RESPONSE_SUCCESS",result);
					
					
				} catch (Exception e) {
					sendNotResultOkNotify(EVT_GETHISTORYCOMMENT, responseStr);
				}
		
	}
	
	/**发送评论*/
	public static void sendComment(String msg,int userId,String type,long activityId) {
		 Response response;
	     String responseStr;
	     
		 RequestParams params = getRequestParams();
	     // userId goes out as sender_id and msg is sent unchanged. The reply carries no data
	     // beyond the Result wrapper.
	     params.put("id", activityId);
	     params.put("sender_id", userId+"");
		 params.put("type", type);
		 params.put("msg", msg);
		 
	  
		 String url = getAbsoluteUrl("/services/comment/add");
		 
		 response = httpRequestAPI.post(url, params);
	 	
	 	if(response.getResponseCode() == 0){
			 EventHelper.sendMessage(EVT_SENDCOMMENT, "HTTP_RESPONSE_FAIL", response.getResult());
		 	return ;
	 	}
	 	
	 	responseStr = response.getResult();
	 	
	 	try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			EventHelper.sendMessage(EVT_SENDCOMMENT, "HTTP_RESPONSE_SUCCESS",result);
			
			
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_SENDCOMMENT, responseStr);
		}
		
	}
	
	/**增加观看数计数*/
	public static void accessIncr(long video_id, long user_id,String activity_type) {
		 Response response;
	     String responseStr;
	     
		 RequestParams params = getRequestParams();
	     // Shares its three fields with praiseIncr; the caller's activity_type is sent under the
	     // name video_type.
	     params.put("video_id", video_id);
	     params.put("user_id", user_id);
		 params.put("video_type", activity_type);
		  
		 String url = getAbsoluteUrl("/services/video/access_incr");
		 
		 response = httpRequestAPI.post(url, params);
	 	
	 	if(response.getResponseCode() == 0){
			 EventHelper.sendMessage(EVT_ACCESSINCR, "HTTP_RESPONSE_FAIL", response.getResult());
		 	return ;
	 	}
	 	
	 	responseStr = response.getResult();
	 	
	 	try {
			// Unlike praiseIncr, the reply here is parsed as a Result<Integer>.
			Result<Integer> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Integer>>(){});
			EventHelper.sendMessage(EVT_ACCESSINCR, "HTTP_RESPONSE_SUCCESS",result);
			
			
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_ACCESSINCR, responseStr);
		}
		 
	}
	
	/**增加点赞计数*/
	public static void praiseIncr(long video_id, long user_id,String activity_type) {
		 Response response;
	     String responseStr;
	     
		 RequestParams params = getRequestParams();
	     params.put("video_id", video_id);
	     params.put("user_id", user_id);
		 params.put("video_type", activity_type);
		  
		 String url = getAbsoluteUrl("/services/video/praise_incr");
		 
		 response = httpRequestAPI.post(url, params);
	 	
	 	if(response.getResponseCode() == 0){
			 EventHelper.sendMessage(EVT_PRAISEINCR, "HTTP_RESPONSE_FAIL", response.getResult());
		 	return ;
	 	}
	 	
	 	responseStr = response.getResult();
	 	
	 	try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			EventHelper.sendMessage(EVT_PRAISEINCR, "HTTP_RESPONSE_SUCCESS",result);
			
			
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_PRAISEINCR, responseStr);
		}
		 
	}
	
	/**访客列表*/
	public static void getQuke(long activity_id, String data_type,int page) {
		 Response response;
	     String responseStr;
	     
		 RequestParams params = getRequestParams();
	     params.put("activity_id", activity_id);
	     params.put("data_type", data_type);
		 // page is sent under the name start, with rows fixed at 20.
		 params.put("start", page);
		 params.put("rows", 20);
		 
		  
		 String url = getAbsoluteUrl("/services/activity/getQuVisitorList");
		 
		 response = httpRequestAPI.post(url, params);
	 	
	 	if(response.getResponseCode() == 0){
			 EventHelper.sendMessage(EVT_GET_QUKE, "HTTP_RESPONSE_FAIL", response.getResult());
		 	return ;
	 	}
	 	
	 	responseStr = response.getResult();
	 	
	 	try {
			// The visitor list arrives as a Page of User beans.
			Result<Page<User>> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Page<User>>>(){});
			EventHelper.sendMessage(EVT_GET_QUKE, "HTTP_RESPONSE_SUCCESS",result);
			
			
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_GET_QUKE, responseStr);
		}
		 
	}
	
	/**举报接口*/
	public static void juBao(String qkNo,String shareUrl) {
		 Response response;
	     String responseStr;
	     
		 RequestParams params = getRequestParams();
	     // The reported item is identified by its cydarex number and share URL.
	     params.put("cydarex_no", qkNo);
	     params.put("share_url", shareUrl);
	     
	     String url = getAbsoluteUrl("/services/report/add");
		 
		 response = httpRequestAPI.post(url, params);
	 	
	 	if(response.getResponseCode() == 0){
			 EventHelper.sendMessage(EVT_JU_BAO, "HTTP_RESPONSE_FAIL", response.getResult());
		 	return ;
	 	}
	 	
	 	responseStr = response.getResult();
	 	
	 	try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			EventHelper.sendMessage(EVT_JU_BAO, "HTTP_RESPONSE_SUCCESS",result);
			
			
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_JU_BAO, responseStr);
		}
		 
	}
	
	/**获取播放状态*/
	public static void getPlayState(long activityId,String type) {
		Response response;
		String url;
		String responseStr;
		
		// Built from a bare RequestParams, like the getActivity overloads, so anything
		// getRequestParams would add is not sent here.
		RequestParams params = new RequestParams();
		params.put("id", activityId);
		params.put("type", type);
		
		url = getAbsoluteUrl("/services/video/playState");
		
		response = httpRequestAPI.post(url, params);
		
		if(response.getResponseCode() == 0){
			 EventHelper.sendMessage(EVT_GET_PALYSTATE, "HTTP_RESPONSE_FAIL", response.getResult());
		 	return ;
		}
		
		responseStr = response.getResult();
		
		try {
			// The play state comes back as an Integer inside the Result under EVT_GET_PALYSTATE.
			Result<Integer> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Integer>>(){});
			EventHelper.sendMessage(EVT_GET_PALYSTATE, "HTTP_RESPONSE_SUCCESS",result);
			
			
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_GET_PALYSTATE, responseStr);
		}
	}
	

	/**根据分享id获取活动的信息*/
	public static void shareGetOne(long shareId) {
		 Response response;
	     String responseStr;
	     
	     RequestParams params = getRequestParams();
	     // The share id goes out under the generic field name id, and the reply parses to a full
	     // ActivityInfo.
	     params.put("id", shareId);
	     
	     String url = getAbsoluteUrl("/services/share/getOne");
		 
		 response = httpRequestAPI.post(url, params);
	 	
	 	if(response.getResponseCode() == 0){
			 EventHelper.sendMessage(EVT_SHARE_GETONE, "HTTP_RESPONSE_FAIL", response.getResult());
		 	return ;
	 	}
	 	
	 	responseStr = response.getResult();
	 	
	 	try {
			Result<ActivityInfo> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<ActivityInfo>>(){});
			EventHelper.sendMessage(EVT_SHARE_GETONE, "HTTP_RESPONSE_SUCCESS",result);
			
			
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_SHARE_GETONE, responseStr);
		}
		
	}
	
}
