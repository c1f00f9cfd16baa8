/*
 * Sends the app's social requests (follows, fans, contacts, groups and sharing) to the server and
 * reports each outcome as an event instead of a return value. Every method follows the same path:
 * it fills a RequestParams from getRequestParams(), resolves an endpoint with getAbsoluteUrl, and
 * posts it through the shared httpRequestAPI. It then calls EventHelper.sendMessage under its own
 * event code. A response code of 0 is sent as HTTP_RESPONSE_FAIL with the raw body; any other code
 * is parsed by JsonUtils and sent as HTTP_RESPONSE_SUCCESS. A body that fails to parse is passed
 * to sendNotResultOkNotify. The post returns before any event is sent, so every method blocks for
 * the whole request, and only getUserFollowsOrFans is synchronized.
 */
package com.elririo.cydarex20.business.user;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.social.GroupMemberList;
import com.elririo.cydarex20.bean.social.UserGroup;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.business.common.BaseBusiness;
import com.elririo.cydarex20.evenbus.EventHelper;
import com.elririo.cydarex20.http.Response;
import com.elririo.cydarex20.net.http.RequestParams;
import com.elririo.cydarex20.util.JsonUtils;

import static com.elririo.cydarex20.http.HttpUtil.HTTP_RESPONSE_FAIL;
import static com.elririo.cydarex20.http.HttpUtil.HTTP_RESPONSE_SUCCESS;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.util.Strings;

/**
 * Stateless helper whose static methods share only what BaseBusiness provides; screens learn
 * results solely by matching the event-code strings declared below.
 */
public class SocialBusiness extends BaseBusiness {
	
	/**
	 * getUserFollowsOrFans may append "O" to this code and to EVT_GETUSERFANS, so a listener for
	 * another user's list must match the suffixed string, e.g.
	 * "SocialBusiness.EVT_GETUSERFOLLOWORO".
	 */
	public static final String EVT_GETUSERFOLLOWOR =  "SocialBusiness.EVT_GETUSERFOLLOWOR";
	public static final String EVT_GETUSERFANS =  "SocialBusiness.EVT_GETUSERFANS";
	public static final String EVT_GET_CONTACTS =  "SocialBusiness.EVT_GET_CONTACTS";
	public static final String EVT_GET_CONTACT_GROUP =  "SocialBusiness.EVT_GET_CONTACT_GROUP";
	public static final String EVT_GET_OTHERS_GROUP = "SocialBusiness.EVT_GET_OTHERS_GROUP";
	public static final String EVT_CREATE_GROUP = "SocialBusiness.EVT_CREATE_GROUP";
	//获取用户的创建群组或加入的群组
	public static final String EVT_GETUSER_GROUP = "SocialBusiness.EVT_GETUSER_GROUP";
	/**
	 * Unlike its neighbours, this value is prefixed "UserBusiness." rather than "SocialBusiness.";
	 * listeners must compare against the literal string, not the prefix.
	 */
	public static final String EVT_ATTENTTION =  "UserBusiness.EVT_ATTENTTION";
	public static final String EVT_JOINORQUIT_GROUP = "SocialBusiness.EVT_JOINORQUIT_GROUP";
	public static final String EVT_GETGROUP_DETAIL = "SocialBusiness.EVT_GETGROUP_DETAIL";
	public static final String EVT_GETGROUP_MEMBER = "SocialBusiness.EVT_GETGROUP_MEMBER";
	public static final String EVT_REMOVE_GROUP = "SocialBusiness.EVT_REMOVE_GROUP";
	public static final String EVT_DISSOVLE_GROUP = "SocialBusiness.EVT_DISSOVLE_GROUP";
	public static final String EVT_UPDATE_GROUP = "SocialBusiness.EVT_UPDATE_GROUP";
	public static final String EVT_GETRELATIVEGROUPIDLIST = "SocialBusiness.EVT_GETRELATIVEGROUPIDLIST";
	
	public static final String EVT_INVITE_GROUP_MEMBER = "SocialBusiness.EVT_INVITE_GROUP_MEMBER";
	public static final String EVT_JIXING_SHARE = "SocialBusiness.EVT_JIXING_SHARE";
	public static final String EVT_SHARE_LIVE_SQUARE = "SocialBusiness.EVT_SHARE_LIVE_SQUARE";
	
	/**
	 * 关注/取消关注
	 * @param follow_user_id 被关注者的id
	 * @param cancel <code>true</code>代表取消关注 <code>false</code>代表关注；
	 */
	public static void AddCancelAttention(int follow_user_id, boolean cancel){
		// The followed user's id is sent as a string, while most other methods put numbers
		// directly; RequestParams accepts both forms.
		RequestParams reqParams = getRequestParams();
		reqParams.put("follow_user_id", follow_user_id +"");
		String uri = null;
		// false posts to the follow endpoint and true to cancelFollow; both answers share
		// EVT_ATTENTTION, so a listener cannot tell from the event alone which action it confirms.
		if (cancel == false) {
			uri = getAbsoluteUrl("/services/user/follow");
		}else {
			uri = getAbsoluteUrl("/services/user/cancelFollow");
		}
		
		Response response =  httpRequestAPI.post(uri, reqParams);
		String res = null;
		// As in the other methods, a parse exception is turned into a notification.
		if (0 == response.getResponseCode()) {
			res = response.getResult();
			// Response code 0 is the transport-failure signal throughout this class; the unparsed
			// body goes out as the payload so the listener can still inspect it.
			EventHelper.sendMessage(EVT_ATTENTTION, HTTP_RESPONSE_FAIL, res);
		}else{
			res = response.getResult();
			try {
				// Result<Void> is used where the server returns only a status envelope with no
				// data.
				Result<Void> result = JsonUtils.fromJsonWithType(res,new TypeReference<Result<Void>>(){});
				EventHelper.sendMessage(EVT_ATTENTTION, HTTP_RESPONSE_SUCCESS, result);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_ATTENTTION, res);
			}
		}
	}
	/**
	 * 获取关注或者粉丝。在EventCode后面加上O代表其他人的！
	 * @param user_id 用户id
	 * @param page 当前页码
	 * @param type 1 代表关注，2 代表 粉丝
	 * @param who 如果代表其他人，则为other，否则本人
	 */
	public synchronized static void getUserFollowsOrFans(int user_id, int page, int type, String who){
		// The page size is fixed at 20 here and in the other paged calls, so page numbers map to
		// blocks of 20 users.
		RequestParams reqParams = getRequestParams();
		reqParams.put("user_id", user_id);
		reqParams.put("page", page);
		reqParams.put("perPage", 20);
		String uri = null;
		String eventCode = null;
		// Only type 1 selects follows; any other value, not just 2, falls through to the fans
		// endpoint and EVT_GETUSERFANS.
		if (type == 1) {
			uri = getAbsoluteUrl("/services/my/follows");
			eventCode = EVT_GETUSERFOLLOWOR;
		}else {
			uri = getAbsoluteUrl("/services/my/fans");
			eventCode = EVT_GETUSERFANS;
		}
		// who must be non-null, since equals is called on it. Example: type 2 with who "other"
		// yields the event "SocialBusiness.EVT_GETUSERFANSO", while any other string keeps the
		// plain code.
		if(who.equals("other")){
			eventCode += "O";
		}
		Response response = httpRequestAPI.post(uri, reqParams);
		String res = null;
		if (response.getResponseCode() == 0) {
			res = response.getResult();
			EventHelper.sendMessage(eventCode, HTTP_RESPONSE_FAIL, res);
		}else{
			res = response.getResult();
			try {
				// A successful body is parsed as one page of User entries wrapped in Result, the
				// same shape getContacts expects.
				Result<Page<User>> result = JsonUtils.fromJsonWithType(res, new TypeReference<Result<Page<User>>>() {});
				EventHelper.sendMessage(eventCode, HTTP_RESPONSE_SUCCESS, result);
			} catch (Exception e) {
				sendNotResultOkNotify(eventCode, res);
			}
		}
	}
	
	/**
	 * 私信模块，获取联系人
	 * @param userId 用户的id
	 * @param activityId 活动的id，如果不是小黑板就传0；
	 * @param showInPrivate 1表示开启私信，2表示没有开启私信
	 * @param page 当前页码
	 */
	public static void getContacts(int userId, long activityId, int showInPrivate, int page){
		// Contacts come from the same fans endpoint as getUserFollowsOrFans, narrowed by
		// activityId and showInPrivate, and are reported under EVT_GET_CONTACTS instead of the
		// fans event.
		String uri = null;
		RequestParams reqParams = getRequestParams();
		reqParams.put("user_id", userId+"");
		reqParams.put("page", page+"");
		// activityId and showInPrivate are put as numbers while user_id, page and perPage are sent
		// as strings.
		reqParams.put("activityId", activityId);
		reqParams.put("showInPrivate", showInPrivate);
		reqParams.put("perPage", "20");
		uri = getAbsoluteUrl("/services/my/fans");
		Response response = httpRequestAPI.post(uri, reqParams);
		if (0 == response.getResponseCode()) {
			String res = response.getResult();
			EventHelper.sendMessage(EVT_GET_CONTACTS, HTTP_RESPONSE_FAIL, res);
		}else{
			String result = response.getResult();
			try {
				Result<Page<User>> reslut = JsonUtils.fromJsonWithType(result, new TypeReference<Result<Page<User>>>() {});
				EventHelper.sendMessage(EVT_GET_CONTACTS, HTTP_RESPONSE_SUCCESS, reslut);
				
			} catch (Exception e) {
				// The parse-failure path reports the raw body under the same contacts event, so
				// listeners must handle both payload kinds.
				sendNotResultOkNotify(EVT_GET_CONTACTS, result);
			}
		}
	}
	
	/**
	 * 私信模块，获取联系人的分群
	 * @param page 当前页码
	 */
	public static void getContactGroup(int page){
		// Fetches the current page of contact groups; no user id is sent, so the server decides
		// whose groups are returned.
		RequestParams reqParams = getRequestParams();
		reqParams.put("page", page);
		reqParams.put("perPage", 20);
		String uri = getAbsoluteUrl("/services/my/contactGroup");
		
		Response response = httpRequestAPI.post(uri, reqParams);
		if (0 == response.getResponseCode()) {
			String res = response.getResult();
			EventHelper.sendMessage(EVT_GET_CONTACT_GROUP, HTTP_RESPONSE_FAIL, res);
		}else {
			String result = response.getResult();
			
			try {
				// A successful body becomes a Result holding a page of Group entries.
				Result<Page<Group>> reslut = JsonUtils.fromJsonWithType(result, new TypeReference<Result<Page<Group>>>() {});
				EventHelper.sendMessage(EVT_GET_CONTACT_GROUP, HTTP_RESPONSE_SUCCESS, reslut);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_GET_CONTACT_GROUP, result);
			}
		}
		
	}
	/**
	 * 创建群组
	 * @param name
	 * @param description
	 * @param tags
	 * @param logo base64编码logo
	 */
	public static void createGroup(String name, String description, ArrayList<String> tags, String logo){
		// The tags list and the base64 logo string are handed to RequestParams as given, with no
		// empty or null filtering, unlike updateGroupProfile.
		RequestParams reqParams = getRequestParams();
		reqParams.put("name", name);
		reqParams.put("description", description);
		reqParams.put("tags", tags);
		reqParams.put("logo", logo);
		String uri = getAbsoluteUrl("/services/group/create");
		
		Response response = httpRequestAPI.post(uri, reqParams);
		if (0 == response.getResponseCode()) {
			String res = response.getResult();
			EventHelper.sendMessage(EVT_CREATE_GROUP, HTTP_RESPONSE_FAIL, res);
		}else {
			String result = response.getResult();
			try {
				// On success the Result carries a single Long as its data.
				Result<Long> reslut = JsonUtils.fromJsonWithType(result, new TypeReference<Result<Long>>() {});
				EventHelper.sendMessage(EVT_CREATE_GROUP, HTTP_RESPONSE_SUCCESS, reslut);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_CREATE_GROUP, result);
			}
			
		}
	}
	/**
	 * 获取用户群组
	 * @param page 页数，默认1
	 * @param user_id 用户的id，用户刷新用户的群组列表
	 * @param type 1 代表获取加入的群组，2代表创建的群组
	 */
	public static void getUserGroup(int page, int user_id, int type){
		String uri = null;
		RequestParams reqParams = getRequestParams();
		reqParams.put("user_id", user_id);
		reqParams.put("page", page);
		reqParams.put("perPage", 20);
		// Only type 1 asks for joined groups; any other value asks for created groups. Both
		// answers go out under the same EVT_GETUSER_GROUP, with the type as the event's argInt, so
		// listeners can tell which list was returned.
		if (type == 1) {
			// The path is kept relative here and resolved once below, so both branches share one
			// getAbsoluteUrl call.
			uri = "/services/my/participateGroup";
		}else {
			uri = "/services/my/createGroup";
		}
		String url = getAbsoluteUrl(uri);
		Response response = httpRequestAPI.post(url, reqParams);
		String res = null;
		if (0 == response.getResponseCode()) {
			res = response.getResult();
			// On failure the object slot is null and the raw body travels in the final string
			// argument. The success branch does the reverse and passes an empty string there.
			EventHelper.sendMessage(EVT_GETUSER_GROUP, HTTP_RESPONSE_FAIL, null, 0, type, res);
		}else {
			res = response.getResult();
			
			try {
				Result<Page<Group>> reslut = JsonUtils.fromJsonWithType(res, new TypeReference<Result<Page<Group>>>() {});
				EventHelper.sendMessage(EVT_GETUSER_GROUP, HTTP_RESPONSE_SUCCESS, reslut, 0, type, "");
			} catch (Exception e) {
				// A parse failure goes through sendNotResultOkNotify without the type, so in that
				// case a listener cannot tell joined from created groups.
				sendNotResultOkNotify(EVT_GETUSER_GROUP, res);
			}
			
		}
		
	}
	
	/**
	 * Loads another user's groups from /services/my/group; the body is parsed as a single
	 * UserGroup inside Result rather than as a Page, although page and perPage are still sent.
	 */
	public static void getOthersGroup(int page, int user_id){
		RequestParams reqParams = getRequestParams();
		reqParams.put("user_id", user_id+"");
		reqParams.put("page", page+"");
		reqParams.put("perPage", "20");
		
		String uri = getAbsoluteUrl("/services/my/group");
		Response response = httpRequestAPI.post(uri, reqParams);
		if (0 == response.getResponseCode()) {
			String res = response.getResult();
			EventHelper.sendMessage(EVT_GET_OTHERS_GROUP, HTTP_RESPONSE_FAIL, res);
		}else{
			String result = response.getResult();
			
			try {
				Result<UserGroup>reslut = JsonUtils.fromJsonWithType(result, new TypeReference<Result<UserGroup>>() {});
				EventHelper.sendMessage(EVT_GET_OTHERS_GROUP, HTTP_RESPONSE_SUCCESS, reslut);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_GET_OTHERS_GROUP, result);
			}
		}
	}
	
	
	/**
	 * 加入或退出群组
	 * @param group_id 群组id
	 * @param quit <code>true</code>代表退出 <code>false</code>代表加入
	 */
	public static void JoinOrQuitGroup(long group_id, boolean quit){
		RequestParams reqParams = getRequestParams();
		reqParams.put("group_id", group_id+"");
		String url = null;
		// false posts to join and true to leave; both report under EVT_JOINORQUIT_GROUP with no
		// action flag, so the caller must remember which it asked for.
		if (!quit) {
			url = getAbsoluteUrl("/services/group/join");
		}else {
			url = getAbsoluteUrl("/services/group/leave");
		}
		Response response = httpRequestAPI.post(url, reqParams);
		String res = null;
		if (0 == response.getResponseCode()) {
			res = response.getResult();
			EventHelper.sendMessage(EVT_JOINORQUIT_GROUP, HTTP_RESPONSE_FAIL, res);
		}else{
			String result = response.getResult();
			try {
				Result<Void>reslut = JsonUtils.fromJsonWithType(result, new TypeReference<Result<Void>>() {});
				EventHelper.sendMessage(EVT_JOINORQUIT_GROUP, HTTP_RESPONSE_SUCCESS, reslut);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_JOINORQUIT_GROUP, result);
			}
		}
	}
	/**
	 * 获取群组详情
	 * @param groupId 群组的id
	 */
	public static void getGroupDetail(long groupId){
		RequestParams reqParams = getRequestParams();
		// This endpoint takes the key "group_id", whereas getGroupMember and inviteGroupMember
		// send "groupId"; each key must stay as its endpoint expects.
		reqParams.put("group_id", groupId);
		String uri = getAbsoluteUrl("/services/group/groupDetail");
		Response response = httpRequestAPI.post(uri, reqParams);
		if (0 == response.getResponseCode()) {
			String res = response.getResult();
			EventHelper.sendMessage(EVT_GETGROUP_DETAIL, HTTP_RESPONSE_FAIL, res);
		}else{
			String result = response.getResult();
			
			try {
				Result<Group> reslut = JsonUtils.fromJsonWithType(result,new TypeReference<Result<Group>>() {});
				EventHelper.sendMessage(EVT_GETGROUP_DETAIL, HTTP_RESPONSE_SUCCESS, reslut);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_GETGROUP_DETAIL, result);
			}
		}
	}
	
	/**
	 * Lists a group's members. The body is parsed straight into GroupMemberList with fromJson, not
	 * wrapped in a Result like the other calls, so the listener receives that type directly.
	 */
	public static void getGroupMember(long groupId){
		RequestParams reqParams = getRequestParams();
		reqParams.put("groupId", groupId);
		String uri = getAbsoluteUrl("/services/group/groupUsers");
		Response response = httpRequestAPI.post(uri, reqParams);
		if (0 == response.getResponseCode()) {
			String res = response.getResult();
			EventHelper.sendMessage(EVT_GETGROUP_MEMBER, HTTP_RESPONSE_FAIL, res);
		}else{
			String result = response.getResult();
			
			try {
				GroupMemberList reslut = JsonUtils.fromJson(result, GroupMemberList.class);
				EventHelper.sendMessage(EVT_GETGROUP_MEMBER, HTTP_RESPONSE_SUCCESS, reslut);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_GETGROUP_MEMBER, result);
			}
		}
	}
	/**
	 * 移出群组成员
	 * @param group_id 群组id
	 * @param user_id 成员id
	 */
	public static void removeGroup(long group_id, int user_id){
		// Posts to kickOut with both the group and the member id, so one user is removed from the
		// group; the group itself is untouched.
		RequestParams reqParams = getRequestParams();
		reqParams.put("group_id", group_id);
		reqParams.put("user_id", user_id);
		String uri = getAbsoluteUrl("/services/group/kickOut");
		Response response = httpRequestAPI.post(uri, reqParams);
		if (0 == response.getResponseCode()) {
			String res = response.getResult();
			EventHelper.sendMessage(EVT_REMOVE_GROUP, HTTP_RESPONSE_FAIL, res);
		}else{
			String result = response.getResult();
			
			try {
				Result<Void> reslut = JsonUtils.fromJsonWithType(result,new TypeReference<Result<Void>>() {});
				EventHelper.sendMessage(EVT_REMOVE_GROUP, HTTP_RESPONSE_SUCCESS, reslut);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_REMOVE_GROUP, result);
			}
		}
	}
	/**
	 * 解散群组
	 * @param group_id 群组id
	 */
	public static void dissolveGroup(long group_id){
		RequestParams reqParams = getRequestParams();
		reqParams.put("group_id", group_id);
		// Dismisses the whole group; only the group id is sent, and the Result<Void> reply carries
		// just the status.
		String url = getAbsoluteUrl("/services/group/dismiss");
		
		Response response = httpRequestAPI.post(url, reqParams);
		if (0 == response.getResponseCode()) {
			String res = response.getResult();
			EventHelper.sendMessage(EVT_DISSOVLE_GROUP, HTTP_RESPONSE_FAIL, res);
		}else{
			String result = response.getResult();
			try {
				Result<Void> reslut = JsonUtils.fromJsonWithType(result, new TypeReference<Result<Void>>() {});
				EventHelper.sendMessage(EVT_DISSOVLE_GROUP, HTTP_RESPONSE_SUCCESS, reslut);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_DISSOVLE_GROUP, result);
			}
		}
	}
	/**
	 * 更新群组信息
	 * @param group_id 群组id
	 * @param description 群组简介
	 * @param logo 群组logo base64编码
	 * @param tagList 群组标签
	 */
	public static void updateGroupProfile(long group_id, String description, String logo, List<String> tagList){
		RequestParams reqParams = getRequestParams();
		reqParams.put("group_id", group_id);
		// Optional fields are omitted rather than sent empty. Example: description "", logo null
		// and an empty tagList send group_id and the empty tagList. tagList is checked only for
		// null, so an empty list still goes out.
		if (!Strings.isEmpty(description)) {
			reqParams.put("description", description);
		}
		if(tagList != null){
			reqParams.put("tagList", tagList);
		}
		// The logo is added only when it is a non-empty string; passing null or "" leaves the
		// server's current logo out of the request.
		if (!Strings.isEmpty(logo)) {
			reqParams.put("logo", logo);
		}
		
		String uri = getAbsoluteUrl("/services/group/update");
		Response response = httpRequestAPI.post(uri, reqParams);
		if (0 == response.getResponseCode()) {
			String res = response.getResult();
			EventHelper.sendMessage(EVT_UPDATE_GROUP, HTTP_RESPONSE_FAIL, res);
		}else{
			String result = response.getResult();
			
			try {
				Result<Void> resluet = JsonUtils.fromJsonWithType(result, new TypeReference<Result<Void>>() {});
				EventHelper.sendMessage(EVT_UPDATE_GROUP, HTTP_RESPONSE_SUCCESS, resluet);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_UPDATE_GROUP, result);
			}
		}
		
	}
	/**
	 * 获取用户相关的群组id列表
	 * @param userId 用户id
	 */
	public static void getRelativeGroupIdList(int userId){
		RequestParams reqParams = getRequestParams();
		reqParams.put("user_id", userId);
		String url = getAbsoluteUrl("/services/my/relativeGroupIdList");
		Response response = httpRequestAPI.post(url, reqParams);
		if (0 == response.getResponseCode()) {
			String res = response.getResult();
			EventHelper.sendMessage(EVT_GETRELATIVEGROUPIDLIST, HTTP_RESPONSE_FAIL, res);
		}else{
			String result = response.getResult();
			try {
				// On success the Result holds a list of Long group ids related to the user.
				Result<List<Long>> reslut = JsonUtils.fromJsonWithType(result, new TypeReference<Result<List<Long>>>(){});
				EventHelper.sendMessage(EVT_GETRELATIVEGROUPIDLIST, HTTP_RESPONSE_SUCCESS, reslut);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_GETRELATIVEGROUPIDLIST, result);
			}
		}
	}
	/**
	 * 邀请入群
	 * @param groupId 群组id
	 * @param userIdList 被邀请入群的用户的id列表
	 */
	public static void inviteGroupMember(long groupId,ArrayList<Integer> userIdList){
		RequestParams reqParams = getRequestParams();
		// The invited ids are sent as one list under userIdList in a single request; the reply
		// reports one status for the whole batch.
		reqParams.put("groupId", groupId);
		reqParams.put("userIdList", userIdList);
		String uri = getAbsoluteUrl("/services/group/inviteUsers");
		Response response = httpRequestAPI.post(uri, reqParams);
		if (0 == response.getResponseCode()) {
			String res = response.getResult();
			EventHelper.sendMessage(EVT_INVITE_GROUP_MEMBER, HTTP_RESPONSE_FAIL, res);
		}else{
			String result = response.getResult();
			try {
				Result<Void> reslut = JsonUtils.fromJsonWithType(result, new TypeReference<Result<Void>>() {});
				EventHelper.sendMessage(EVT_INVITE_GROUP_MEMBER, HTTP_RESPONSE_SUCCESS, reslut);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_INVITE_GROUP_MEMBER, result);
			}
		}
	}
	/**
	 *即兴分享给指定好友
	 * @param shareId 秀的id
	 * @param userIdList 用户的id列表
	 * @param groupIdList 群组id列表
	 * @param allFans 点击 所有粉丝代表给所有粉丝分享；没有点击代表给指定的好友或者群组分享
	 */
	public static void jixingShare(long shareId, ArrayList<Integer> userIdList, ArrayList<Long> groupIdList, int allFans){
		RequestParams reqParams = getRequestParams();
		// The share id is sent under the key "instantId"; allFans is forwarded as the caller's
		// int, and the user and group id lists are passed alongside it unchanged.
		reqParams.put("instantId", shareId);
		reqParams.put("userIdList", userIdList);
		reqParams.put("groupIdList", groupIdList);
		reqParams.put("allFans", allFans);
		String url = getAbsoluteUrl("/services/share/instant");
		Response response = httpRequestAPI.post(url, reqParams);
		if (0 == response.getResponseCode()) {
			String res = response.getResult();
			EventHelper.sendMessage(EVT_JIXING_SHARE, HTTP_RESPONSE_FAIL, res);
		}else{
			String result = response.getResult();
			try {
				// One Result<Void> status covers every recipient in the request.
				Result<Void> reslut = JsonUtils.fromJsonWithType(result, new TypeReference<Result<Void>>() {});
				EventHelper.sendMessage(EVT_JIXING_SHARE, HTTP_RESPONSE_SUCCESS, reslut);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_JIXING_SHARE, result);
			}
		}
	}
	/**
	 * 即兴直播分享到直播广场
	 * @param shareId 秀的id
	 * @param cityName 主播所在城市
	 */
	public static void shareLiveSquare(long shareId, String cityName){
		RequestParams reqParams = getRequestParams();
		reqParams.put("instantId", shareId);
		// The city name is sent as given under "city"; nothing here checks it for null or empty.
		reqParams.put("city", cityName);
		String url = getAbsoluteUrl("/services/share/liveSquare");
		Response response = httpRequestAPI.post(url, reqParams);
		if (0 == response.getResponseCode()) {
			// As elsewhere, code 0 forwards the raw body, here read inline rather than through a
			// local variable.
			EventHelper.sendMessage(EVT_SHARE_LIVE_SQUARE, HTTP_RESPONSE_FAIL, response.getResult());
		}else{
			String result = response.getResult();
			try {
				Result<Void> reslut = JsonUtils.fromJsonWithType(result, new TypeReference<Result<Void>>() {});
				EventHelper.sendMessage(EVT_SHARE_LIVE_SQUARE, HTTP_RESPONSE_SUCCESS, reslut);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_SHARE_LIVE_SQUARE, result);
			}
		}
	}
}
