/*
 * Sends group requests. Every method posts session params from buildSessionParams, plus its own
 * fields, to a group path through postAsync, with an event name and a fastjson decode type. Only
 * getGroup lets the caller choose the event, so one endpoint can report under different event
 * names. The id key differs between paths (group_id, groupId, id), so each method's key must stay
 * as written.
 */
package com.elririo.cydarex20.api;

import com.elririo.cydarex20.net.http.RequestParams;

import java.util.List;

public class GroupApi extends BaseService {

    public static void dismissGroup(long id) {
        RequestParams params = buildSessionParams();
        params.put("group_id", id);
        postAsync("/services/group/dismiss", params, "GroupService.EVT_DISSOVLE_GROUP",
                new DismissGroupResultType());
    }

    /**
     * Shares its path and event with listUserGroups. The only differences are the missing userId
     * field and the decode type, MyGroupsResultType.
     */
    public static void listMyGroups() {
        postAsync("/services/5/my/group", buildSessionParams(), "GroupService.EVT_GROUP_LIST",
                new MyGroupsResultType());
    }

    public static void listUserGroups(int userId) {
        RequestParams params = buildSessionParams();
        params.put("userId", userId);
        postAsync("/services/5/my/group", params, "GroupService.EVT_GROUP_LIST",
                new UserGroupsResultType());
    }

    public static void getGroupWithMembers(long groupId) {
        RequestParams params = buildSessionParams();
        params.put("groupId", groupId);
        postAsync("/services/5/group/getWithMembers", params,
                "GroupService.EVT_GROUP_GET_WITH_MEMBER", new GroupWithMembersResultType());
    }

    /**
     * action is passed straight through as the event name, so getGroup(7, "X") posts with event
     * "X". Callers must supply one.
     */
    public static void getGroup(long groupId, String action) {
        RequestParams params = buildSessionParams();
        params.put("groupId", groupId);
        postAsync("/services/5/group/get", params, action, new GetGroupResultType());
    }

    /**
     * The List object itself goes in under memberList, next to tribeId. How it is serialized is
     * left to RequestParams.
     */
    public static void createGroup(String name, List<Integer> memberList, long tribeId) {
        RequestParams params = buildSessionParams();
        params.put("name", name);
        params.put("memberList", memberList);
        params.put("tribeId", tribeId);
        postAsync("/services/5/group/create", params, "GroupService.EVT_GROUP_CREATE",
                new CreateGroupResultType());
    }

    /**
     * The group id goes under id, not groupId. logoThumb is sent as logo and photoImgList as
     * photoList.
     */
    public static void updateGroup(long id, String name, String description, String logoThumb,
                                   List<String> photoImgList) {
        RequestParams params = buildSessionParams();
        params.put("id", id);
        params.put("name", name);
        params.put("description", description);
        params.put("logo", logoThumb);
        params.put("photoList", photoImgList);
        postAsync("/services/5/group/update", params, "GroupService.EVT_GROUP_UPDATE",
                new UpdateGroupResultType());
    }

    public static void addGroupMembers(long groupId, List<Integer> members) {
        RequestParams params = buildSessionParams();
        // The group id is keyed id here, as in updateGroup, unlike groupId in most calls.
        params.put("id", groupId);
        params.put("memberList", members);
        postAsync("/services/5/group/addMember", params, "GroupService.EVT_GROUP_ADD_MEMBER",
                new AddGroupMembersResultType());
    }

    /**
     * Sends an explicit userId next to the session fields, plus groupId.
     */
    public static void leaveGroup(int userId, long groupId) {
        RequestParams params = buildSessionParams();
        params.put("userId", userId);
        params.put("groupId", groupId);
        postAsync("/services/5/group/leave", params, "GroupService.EVT_GROUP_LEAVE",
                new LeaveGroupResultType());
    }

    public static void listGroupMembers(long groupId, int page) {
        RequestParams params = buildSessionParams();
        params.put("groupId", groupId);
        params.put("page", page);
        postAsync("/services/5/group/members", params, "GroupService.EVT_GROUP_MEMBERS",
                new GroupMembersPageResultType());
    }

    public static void applyToGroup(long groupId) {
        RequestParams params = buildSessionParams();
        // Uses group_id with an underscore, matching dismissGroup. The reply decodes as
        // Result<Integer>.
        params.put("group_id", groupId);
        postAsync("/services/5/group/groupApply", params, "GroupService.EVT_GROUP_APPLY",
                new ApplyToGroupResultType());
    }

    public static void listGroupApplies(int page) {
        RequestParams params = buildSessionParams();
        // The page argument is sent under the key start, so listGroupApplies(2) sends start=2.
        params.put("start", page);
        postAsync("/services/5/group/getApproverList", params, "GroupService.EVT_GROUP_APPLY_LIST",
                new GroupAppliesPageResultType());
    }

    public static void dealGroupApply(long id) {
        RequestParams params = buildSessionParams();
        // Sends only the given id under the key id; no group id is included.
        params.put("id", id);
        postAsync("/services/5/group/dealGroupApply", params, "GroupService.EVT_GROUP_APPLY_DEAL",
                new DealGroupApplyResultType());
    }

    public static void clearApproverList() {
        postAsync("/services/5/group/approverList/delAll", buildSessionParams(),
                "GroupService.EVT_GROUP_CLEAR_MSG", new ClearApproverListResultType());
    }

    public static void recommendGroups() {
        // Sends the session params only. The reply decodes as a plain List, not a Page.
        postAsync("/services/5/group/recommend", buildSessionParams(), "GroupService.EVT_GROUP_RECOMMENT",
                new RecommendGroupsResultType());
    }

    public static void listHotGroups(int page) {
        RequestParams params = buildSessionParams();
        params.put("page", page);
        postAsync("/services/5/group/getHotPage", params, "GroupService.EVT_GROUP_PAGE",
                new HotGroupsPageResultType());
    }

    /**
     * Takes boxed Long ids, unlike the primitive long used elsewhere in this class.
     */
    public static void createGroupLive(Long groupId, Long liveId) {
        RequestParams params = buildSessionParams();
        params.put("groupId", groupId);
        params.put("liveId", liveId);
        postAsync("/services/5/group/createGroupLive", params, "GroupService.EVT_GROUP_LIVE",
                new CreateGroupLiveResultType());
    }

    public static void listGroupLives(long groupId, int page) {
        RequestParams params = buildSessionParams();
        params.put("groupId", groupId);
        params.put("page", page);
        postAsync("/services/5/group/groupLivelist", params, "GroupService.EVT_GROUP_LIVE_LIST",
                new GroupLivesPageResultType());
    }

    /**
     * state is forwarded as an int unchanged; this class gives its values no meaning.
     */
    public static void setApplySetting(long groupId, int state) {
        RequestParams params = buildSessionParams();
        params.put("groupId", groupId);
        params.put("state", state);
        postAsync("/services/5/group/applySetting", params, "GroupService.EVT_GROUP_APPLY_STATE",
                new SetApplySettingResultType());
    }
}
