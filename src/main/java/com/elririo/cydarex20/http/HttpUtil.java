/*
 * Turns backend result codes into user-facing message text, and gathers the fixed strings used to
 * talk to the backend: relative request paths, two absolute update-server addresses, and the names
 * of the result codes. getErrorMsg keeps a static map that starts empty. The first call after the
 * class loads fills it from a fixed table, and every later call only looks a code up. The Result
 * constants act as keys in that table, alongside bare string keys that have no constant. The
 * nested classes hold only constants, so the only state in the file is the message map and a
 * mutable base address.
 */
package com.elririo.cydarex20.http;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Every member is static, including the nested classes, so callers use it without creating an
 * instance and all of them share the one message map.
 */
public class HttpUtil {
    
    /**
     * Public, static and not final, so any code can replace it at runtime; it starts as an empty
     * string and nothing in this file reads it or assigns it again.
     */
    public static String SERVERURL = "";
    
    /**
     * The result comes from a single HashMap lookup after the map is filled on demand. Any code
     * with no entry gives null: Result constants such as RESULT_TOKEN_INVALID, RESULT_NO_DATA,
     * RESULT_BALANCE_NOT_ENOUGH and RESULT_ROLE_ERROR exist but are never put in the table. A null
     * argument also gives null, because HashMap accepts a null key and none is stored. Callers
     * must therefore be ready for null before showing the text.
     */
    public static String getErrorMsg(String errorFromServer) {
        // RESULT_MAP is created where it is declared and, being private, is never set to null by
        // any code in this file, so this branch only runs if that changes. When it does run it
        // makes an empty map without filling it, so that same call returns null and filling waits
        // for the next call, which finds size zero.
        if (null == RESULT_MAP) {
            RESULT_MAP = new HashMap<String, String>();
        } else if (RESULT_MAP.size() == 0) {
            // The default locale is read only on the call that fills the map. The map then stays
            // filled, so changing the device language later has no effect: first called under
            // English, the "en" table stays in use for the life of the process.
            String language = Locale.getDefault().getLanguage().toLowerCase();
            // Exact match on the language part only, so en_US and en_GB both take this branch and
            // zh_CN takes the other. Both branches put the same 50 keys with the same texts, so
            // for now the chosen locale does not change any message.
            if ("en".equals(language)) {
                // Keys written as Result constants are strings equal to their own names;
                // Result.RESULT_OTHER_ERR is "RESULT_OTHER_ERR". A server reply that carries that
                // bare text therefore finds this entry through equals().
                RESULT_MAP.put(Result.RESULT_OTHER_ERR, "其他错误");
                // RESULT_CONNECT_ERR and RESULT_TIME_OUT, a few lines below, map to identical
                // text, so a caller cannot tell a failed connection from a timeout by the returned
                // message alone.
                RESULT_MAP.put(Result.RESULT_CONNECT_ERR, "您的网络不给力哦");
                RESULT_MAP.put(Result.RESULT_REQ_FAILURE, "请求失败");
                RESULT_MAP.put(Result.RESULT_UNSUPPORTED_ENCODE_TYPE, "不支持的编码类型");
                // Entries like this one describe failures on the client side of a request, not
                // replies from the server, so the same lookup covers both kinds of failure.
                RESULT_MAP.put(Result.RESULT_DATA_RESOLVE_ERROR, "数据解析错误");
                RESULT_MAP.put(Result.RESULT_TIME_OUT, "您的网络不给力哦");
                // Even the success code has a message, so a non-null return does not by itself
                // mean the request failed; callers must compare the code, not test the message.
                RESULT_MAP.put(Result.RESULT_OK, "成功");
                RESULT_MAP.put(Result.RESULT_ERROR, "一般错误");
                RESULT_MAP.put(Result.RESULT_PARAM_ERR, "参数错误");
                // From here on some keys are bare literals with no Result constant. HashMap
                // matches them by exact, case-sensitive equality, so a single wrong character
                // makes that code fall through to null without any error.
                RESULT_MAP.put("RESULT_TELEPHONE_EXIST", "该手机号已被注册");
                RESULT_MAP.put("RESULT_TELEPHONE_NOT_EXIST", "该手机号码未被注册");
                RESULT_MAP.put("RESULT_VALIDATE_EXHAUST", " 一天内验证次数过多");
                RESULT_MAP.put("RESULT_EMAIL_NOT_EXIST", "邮箱不存在");
                RESULT_MAP.put("RESULT_VALIDATE_FAIL", "验证码不正确");
                RESULT_MAP.put(Result.RESULT_EXECUTE_SQL_ERR, "服务器维护中, 请稍候");
                RESULT_MAP.put(Result.RESULT_OBJECT_EXIST, "目标已存在");
                RESULT_MAP.put(Result.RESULT_OBJECT_NOT_EXIST, "目标不存在");
                // RESULT_EQUIPMENT_NOT_EXIST is a separate key from RESULT_OBJECT_NOT_EXIST above;
                // each code needs its own entry, because nothing here falls back from a specific
                // code to a general one.
                RESULT_MAP.put(Result.RESULT_EQUIPMENT_NOT_EXIST, "设备不存在");
                RESULT_MAP.put(Result.RESULT_CONNECT_P2PUID_ERR, "连接P2P设备失败");
                RESULT_MAP.put(Result.RESULT_INTERFACE_UNIMPLEMENTED, "接口未实现,后期添加");
                RESULT_MAP.put(Result.RESULT_P2P_CONFIG_ERR, "p2p服务信息配置失败");
                RESULT_MAP.put(Result.RESULT_DEVICE_LOGIN_ERR, "设备注册失败");
                RESULT_MAP.put(Result.RESULT_UNKNOWN_ERR, "未知错误");
                RESULT_MAP.put(Result.RESULT_INNER_EXCEPTION, "服务器内部抛出异常");
                // Device codes come in several near-duplicate keys (ALREADLY_EXIST, ALREADLY_BIND,
                // UID_EXIST, EQUIP_EXIST). The spellings must stay exactly as the Result constants
                // define them, since the constant's value is the key.
                RESULT_MAP.put(Result.RESULT_EQUIP_ALREADLY_EXIST, "设备已存在");
                RESULT_MAP.put(Result.RESULT_EQUIP_ALREADLY_BIND, "设备已被绑定");
                // RESULT_NAME_ALREADLY_EXIST here and RESULT_NAME_EXIST below are distinct keys
                // with near-identical text; renaming or merging one changes which server codes
                // resolve to a message.
                RESULT_MAP.put(Result.RESULT_NAME_ALREADLY_EXIST, "用户名已经存在");
                RESULT_MAP.put(Result.RESULT_LOGIN_ERROR, "用户名或密码不存在");
                RESULT_MAP.put("RESULT_USER_BAN", "您已经被禁播了");
                RESULT_MAP.put(Result.RESULT_NAME_EXIST, "该用户名已存在");
                RESULT_MAP.put(Result.RESULT_EQUIP_UID_EXIST, "设备UID已被使用");
                RESULT_MAP.put(Result.RESULT_MAIL_EXIST, "该邮箱已存在");
                RESULT_MAP.put(Result.RESULT_EQUIP_EXIST, "设备已绑定");
                RESULT_MAP.put(Result.RESULT_SYNC_CAMERA_FAIL, "同步摄像机信息失败");
                // RESULT_NO_LOGIN has no Javadoc in Result; this message text is the only place in
                // the file that says what the code reports.
                RESULT_MAP.put(Result.RESULT_NO_LOGIN, "用户会话失效或用户已在其他地方登录");
                RESULT_MAP.put("RESULT_ACTIVITY_TIME_CONFLICT", "活动时间冲突");
                RESULT_MAP.put("RESULT_ACTIVITY_TIME_BEFORE_NOW", "开始时间必须大于当前时间");
                // RESULT_TICKET_NOT_ENOUGH and RESULT_NO_PERM are the last Result constants used.
                // Everything after this line is a literal key.
                RESULT_MAP.put(Result.RESULT_TICKET_NOT_ENOUGH, "您来晚了,票已卖完");
                RESULT_MAP.put(Result.RESULT_NO_PERM, "您尚未在邀请名单中");
                // The three group-limit codes each map to their own text, so a member cap, a
                // creation cap and a join cap produce different messages.
                RESULT_MAP.put("RESULT_GROUP_USER_EXHAUST", "群成员已达上限");
                RESULT_MAP.put("RESULT_CREATE_GROUP_OVERFLOW", "您不能再创建更多的群了哦");
                RESULT_MAP.put("RESULT_JOIN_GROUP_OVERFLOW", "您不能再加入更多的群了哦");
                RESULT_MAP.put("RESULT_ALIAS_EXIST", "该昵称已存在");
                RESULT_MAP.put("RESULT_IN_BLACK_LIST", "您已被拉入黑名单");
                RESULT_MAP.put("RESULT_COMMENT_BAN", "您已被禁言,请联系示例客服");
                RESULT_MAP.put("RESULT_SOCIAL_BIND_EXIST", "该账号已被其它用户绑定");
                // The two logo codes are literals, so the Result class gives no compile-time check
                // that these names exist on the server.
                RESULT_MAP.put("RESULT_LOGO_EXPIRED", "您的logo使用已到期");
                RESULT_MAP.put("RESULT_LOGO_REPLACE_EXHAUST", "您的更换logo次数已用完，请购买额外次数后再更换logo");
                RESULT_MAP.put("RESULT_CHARACTER_NOT_SUPPORT", "存在着非法字符");
                // Last entry of the "en" table. Any new code must be added here and in the else
                // branch as well, because a fill runs only one branch; adding it to just one
                // branch makes the lookup depend on the locale at the moment of first call.
                RESULT_MAP.put("RESULT_IMG_TYPE_UNSUPPORTED", "图片格式不正确");
            } else {
                // Taken for every language other than "en". It mirrors the branch above entry for
                // entry, with the same keys in the same order and the same texts.
                RESULT_MAP.put(Result.RESULT_OTHER_ERR, "其他错误");
                RESULT_MAP.put(Result.RESULT_CONNECT_ERR, "您的网络不给力哦");
                RESULT_MAP.put(Result.RESULT_REQ_FAILURE, "请求失败");
                RESULT_MAP.put(Result.RESULT_UNSUPPORTED_ENCODE_TYPE, "不支持的编码类型");
                RESULT_MAP.put(Result.RESULT_DATA_RESOLVE_ERROR, "数据解析错误");
                // Again shares its text with RESULT_CONNECT_ERR, as in the "en" table.
                RESULT_MAP.put(Result.RESULT_TIME_OUT, "您的网络不给力哦");
                RESULT_MAP.put(Result.RESULT_OK, "成功");
                RESULT_MAP.put(Result.RESULT_ERROR, "一般错误");
                RESULT_MAP.put(Result.RESULT_PARAM_ERR, "参数错误");
                // Literal keys again; they must match the "en" table character for character, or
                // the two locales will resolve different sets of codes.
                RESULT_MAP.put("RESULT_TELEPHONE_EXIST", "该手机号已被注册");
                RESULT_MAP.put("RESULT_TELEPHONE_NOT_EXIST", "该手机号码未被注册");
                RESULT_MAP.put("RESULT_VALIDATE_EXHAUST", " 一天内验证次数过多");
                RESULT_MAP.put("RESULT_EMAIL_NOT_EXIST", "邮箱不存在");
                RESULT_MAP.put("RESULT_VALIDATE_FAIL", "验证码不正确");
                RESULT_MAP.put(Result.RESULT_EXECUTE_SQL_ERR, "服务器维护中, 请稍候");
                RESULT_MAP.put(Result.RESULT_OBJECT_EXIST, "目标已存在");
                RESULT_MAP.put(Result.RESULT_OBJECT_NOT_EXIST, "目标不存在");
                RESULT_MAP.put(Result.RESULT_EQUIPMENT_NOT_EXIST, "设备不存在");
                RESULT_MAP.put(Result.RESULT_CONNECT_P2PUID_ERR, "连接P2P设备失败");
                RESULT_MAP.put(Result.RESULT_INTERFACE_UNIMPLEMENTED, "接口未实现,后期添加");
                RESULT_MAP.put(Result.RESULT_P2P_CONFIG_ERR, "p2p服务信息配置失败");
                RESULT_MAP.put(Result.RESULT_DEVICE_LOGIN_ERR, "设备注册失败");
                RESULT_MAP.put(Result.RESULT_UNKNOWN_ERR, "未知错误");
                RESULT_MAP.put(Result.RESULT_INNER_EXCEPTION, "服务器内部抛出异常");
                RESULT_MAP.put(Result.RESULT_EQUIP_ALREADLY_EXIST, "设备已存在");
                RESULT_MAP.put(Result.RESULT_EQUIP_ALREADLY_BIND, "设备已被绑定");
                RESULT_MAP.put(Result.RESULT_NAME_ALREADLY_EXIST, "用户名已经存在");
                RESULT_MAP.put(Result.RESULT_LOGIN_ERROR, "用户名或密码不存在");
                // Literal key paired with its text exactly as in the "en" table; keep the two
                // tables in step when editing.
                RESULT_MAP.put("RESULT_USER_BAN", "您已经被禁播了");
                RESULT_MAP.put(Result.RESULT_NAME_EXIST, "该用户名已存在");
                RESULT_MAP.put(Result.RESULT_EQUIP_UID_EXIST, "设备UID已被使用");
                RESULT_MAP.put(Result.RESULT_MAIL_EXIST, "该邮箱已存在");
                RESULT_MAP.put(Result.RESULT_EQUIP_EXIST, "设备已绑定");
                RESULT_MAP.put(Result.RESULT_SYNC_CAMERA_FAIL, "同步摄像机信息失败");
                RESULT_MAP.put(Result.RESULT_NO_LOGIN, "用户会话失效或用户已在其他地方登录");
                RESULT_MAP.put("RESULT_ACTIVITY_TIME_CONFLICT", "活动时间冲突");
                RESULT_MAP.put("RESULT_ACTIVITY_TIME_BEFORE_NOW", "开始时间必须大于当前时间");
                RESULT_MAP.put(Result.RESULT_TICKET_NOT_ENOUGH, "您来晚了,票已卖完");
                RESULT_MAP.put(Result.RESULT_NO_PERM, "您尚未在邀请名单中");
                RESULT_MAP.put("RESULT_GROUP_USER_EXHAUST", "群成员已达上限");
                RESULT_MAP.put("RESULT_CREATE_GROUP_OVERFLOW", "您不能再创建更多的群了哦");
                RESULT_MAP.put("RESULT_JOIN_GROUP_OVERFLOW", "您不能再加入更多的群了哦");
                RESULT_MAP.put("RESULT_ALIAS_EXIST", "该昵称已存在");
                RESULT_MAP.put("RESULT_IN_BLACK_LIST", "您已被拉入黑名单");
                RESULT_MAP.put("RESULT_COMMENT_BAN", "您已被禁言,请联系示例客服");
                RESULT_MAP.put("RESULT_SOCIAL_BIND_EXIST", "该账号已被其它用户绑定");
                RESULT_MAP.put("RESULT_LOGO_EXPIRED", "您的logo使用已到期");
                // Longest message in the table; the map stores and returns it as given, with no
                // truncation or formatting step.
                RESULT_MAP.put("RESULT_LOGO_REPLACE_EXHAUST", "您的更换logo次数已用完，请购买额外次数后再更换logo");
                RESULT_MAP.put("RESULT_CHARACTER_NOT_SUPPORT", "存在着非法字符");
                // Final entry of the second table. After it both tables hold 50 keys, and the map
                // is never cleared again, so every later call skips both branches.
                RESULT_MAP.put("RESULT_IMG_TYPE_UNSUPPORTED", "图片格式不正确");
            }
        }
        
        // Runs on every call, including the one that just filled the map. HashMap.get returns null
        // for an unknown code rather than throwing, so the method never fails on odd input,
        // whatever the string.
        return RESULT_MAP.get(errorFromServer);
    }
    /**
     * Although written below getErrorMsg, this initializer runs when the class is initialized,
     * before any static method can execute, so the first call sees a non-null empty map and takes
     * the filling branch. Only getErrorMsg writes to it, and after the first fill it is only read.
     */
    private static Map<String, String> RESULT_MAP = new HashMap<String, String>();
    /**
     * Like the Result codes, its value equals its own name; nothing in this file refers to it, so
     * its meaning is set by its callers.
     */
    public static final String HTTP_RESPONSE_SUCCESS = "HTTP_RESPONSE_SUCCESS";
    /**
     * Counterpart of the success marker above; the two differ only in their suffix, so callers
     * must compare the whole string.
     */
    public static final String HTTP_RESPONSE_FAIL = "HTTP_RESPONSE_FAIL";
    /**
     * API请求地址
     */
    public static class RequestAPI{
    	/**
    	 * 初始化
    	 */
    	public static final String INIT = "/services/global";
    	
    	/**
    	 * 获取关联群列表
    	 */
    	public static final String GET_RELATIVEGROUP= "/services/my/relativeGroupIdList";
    	/**
    	 * 获取最新的活动
    	 */
    	public static final String GETNEWESTACTIVITY = "/services/video/index";
    	/**
    	 * 获取某个类别的活动列表
    	 */
    	public static final String GETCATEGORYACTIVITY = "/services/video/category";
    	/**
    	 * 获取某个活动的信息
    	 */
    	public static final String GETACTIVITYDETAIL = "/services/activity/getOne";
    	/**
    	 * 获取某个用户的活动
    	 */
    	public static final String GETUSERACTIVITY ="/services/my/activity";
    	/**
    	 * 获取我的关注的活动
    	 */
    	public static final String GETMYATTENTIONACTIVITY ="/services/video/follow";
    	/**
    	 * 获取兴趣视频版块(推荐视频)
    	 */
    	public static final String GETALLACTIVITY ="/services/video/recommended_video";
    	/**
    	 * 播放次数增加
    	 */
    	public static final String ACCESS_INCR="/services/video/access_incr";
    	/**
    	 * 赞次数增加
    	 */
    	public static final String PRAISE_INCR="/services/video/praise_incr";
    	/**
    	 * 搜索活动
    	 */
    	public static final String SEARCH_ACTIVITY = "/services/search/activity";
    	
    	/**
    	 * 搜索人
    	 */
    	public static final String SEARCH_USER = "/services/search/user";
    	
    	/**
    	 * 搜索热点
    	 */
    	public static final String SEARCH_TAG = "/services/search/thingsByTag";
    	
    	/**
    	 * 加载搜索历史标签
    	 */
    	public static final String SEARCH_HOT = "/services/video/hot";
    	
    	/**
    	 * 获取聊天室的人数
    	 */
    	public static final String GET_PLAY_STATE="/services/video/playState";
    	/**
    	 * 用户注册
    	 */
    	public static final String USER_REGISTER="/services/user/register";
    	/**
    	 * 用户登录
    	 */
    	public static final String USER_LOGIN = "/services/user/login";
    	/**
    	 * 检查新版本
    	 */
    	public static final String CHECK_VERSION = "/services/version/get_latest";
    	/**
    	 * 退出
    	 */
    	public static final String LOGOUT = "/services/user/logout";
    	/**
    	 * 发布评论
    	 */
    	public static final String PUBLISHCOMMENT = "/services/comment/add";
    	/**
    	 * 获取最新评论
    	 */
    	public static final String GETLASTCOMMENT = "/services/comment/get_latest";
    	/**
    	 * 获取历史评论
    	 */
    	public static final String GETHISTORYCOMMENT = "/services/comment/get_history";
    	/**
    	 * APP分享
    	 */
    	public static final String APP_SHARE = "/services/share/activity";
    	/**
    	 * 获取用户详情
    	 */
    	public static final String GET_USERINFO = "/services/my/info";
    	/**
    	 * 查询用户信息
    	 */
    	public static final String QUERY_USER = "/services/user/query_userinfo";
    	/**
    	 * 获取当前用户的创建活动列表
    	 */
    	public static final String GET_CREATED_ACTIVITY = "/services/my/createActivity";
    	
    	/**
    	 * 获取当前用户参与活动列表
    	 */
    	public static final String GET_ENJOY_ACTIVITY = "/services/my/participateActivity";
    	
    	/**
    	 * 获取当前用户的正在直播中的活动列表
    	 */
    	public static final String GET_LIVE_ACTIVITY = "/services/my/unfinishedActivity";
    	
		/**
		 * 获取当前用户离线票
		 */
		public static final String GET_MY_E_TICKET="/services/my/offlineTicket";

		/**
		 * 获取离线票签到结果
		 */
		public static final String CHECKQRCODE_SCANRESULT="/services/activity/checkTicket";
		
		/**
		 * 获取可能要签到的活动列表和购票列表
		 */
		public static final String GET_ACTIVITY_FOR_CHECK_TICKET = "/services/my/activity4CheckTicket";
		/**
    	 * 创建活动
    	 */
    	public static final String CREATE_ACTIVITY = "/services/activity/create";
    	
    	/**
    	 * 创建分享
    	 */
    	public static final String CREATE_NEW_SHARE = "/services/share/add";
    	
    	/**
    	 * 在线饭票购票
    	 */
    	public static final String ACTIVITY_BUY = "/services/activity/buy";
    	
    	/**
    	 * 饭票在线购票阿里支付(客户端调用)
    	 */
    	public static final String ACTIVITY_ALI_PAY="/services/pay/aliPay4Ticket";
    	
    	/**
    	 * 饭票在线购票阿里支付(手机端网页调用)
    	 */
    	public static final String ACTIVITY_ALI_PAY_WEB="/services/pay/aliPay4TicketByMobile";
    	
    	/**
    	 * 修改活动信息
    	 */
    	public static final String MODIFY_ACTIVITY = "/services/activity/update";
    	/**
    	 * 报名活动
    	 */
    	public static final String SCENE_APPLY = "/services/activity/apply";
    	
    	/**
    	 * 获取活动报名信息
    	 */
    	public static final String GET_QUKE = "/services/activity/getQuVisitorList";

    	/**
    	 * 添加关注
    	 */
    	public static final String ADD_ATTENTION = "/services/user/follow";
    	/**
    	 * 取消关注
    	 */
    	public static final String CANCEL_ATTENTION ="/services/user/cancelFollow";
    	/**
    	 * 绑定新浪
    	 */
    	public static final String BOUND_SINA = "/services/user/sina_bind";
    	/**
    	 * 绑定微信
    	 */
    	public static final String BOUND_WEIXIN = "/services/user/weixin_bind";
    	/**
    	 * 绑定QQ
    	 */
    	public static final String BOUND_QQ = "/services/user/qq_bind";
    	/**
    	 * 重置密码
    	 */
    	public static final String RESET_PWD = "/services/user/reset_password";
    	/**
    	 * 修改邮箱
    	 */
    	public static final String MODIFY_EMAIL = "/services/user/modify_email";
    	/**
    	 * 修改昵称
    	 */
    	public static final String MODIFY_NICKNAME = "/services/user/modify_alias";
    	/**
    	 * 修改签名
    	 */
    	public static final String MODIFY_SIGNATURE = "/services/user/modify_sign";
    	/**
    	 * 修改性别
    	 */
    	public static final String MODIFY_SEX = "/services/user/modify_gender";
    	/**
    	 * 修改地区
    	 */
    	public static final String MODIFY_REGION = "/services/user/modify_city";
    	/**
    	 * 修改手机号码
    	 */
    	public static final String MODIFY_TELPHONE = "/services/user/modify_telephone";
    	/**
    	 * 修改头像
    	 */
    	public static final String MODIFY_PROFILE = "/services/user/modify_logo";
    	/**
    	 * 修改用户标签
    	 */
    	public static final String MODIFY_TAG = "/services/user/modify_tags";
    	/**
    	 * 修改密码
    	 */
    	public static final String MODIFY_PWD = "/services/user/modify_password";
    	/**
    	 * 发送验证码
    	 */
    	public static final String SEND_AC = "/services/user/send_captcha";
    	/**
    	 * 验证验证码
    	 */
    	public static final String VALIDATE_AC = "/services/user/validate_captcha";

    	/**
    	 * 获取关注我的用户
    	 */
    	public static final String USER_FANS = "/services/my/fans";
    	/**
    	 * 获取我的关注用户
    	 */
    	public static final String USER_FOLLOWS = "/services/my/follows";
    	/**
    	 * 获取活动消息列表
    	 */
    	public static final String GET_ACTIVITY_MESSAGE = "/services/notice/activity";
    	/**
    	 * 获取系统消息
    	 */
    	public static final String GET_SYSTEM_MESSAGE = "/services/notice/system";
    	/**
    	 * 获取群消息
    	 */
    	public static final String GET_GROUP_MESSAGE = "";
    	/**
    	 * 用户意见反馈
    	 */
    	public static final String FEEDBACK = "/services/my/feedBack";
    	/**
    	 * 举报
    	 */
    	public static final String JU_BAO = "/services/report/add";
    	/**
    	 * 创建群
    	 */
    	public static final String CREATE_GROUP = "/services/group/create";
       	/**
    	 * 修改群详情
    	 */
    	public static final String GROUP_UPDATE = "/services/group/update";
    	/**
    	 * 获取当前用户创建的群
    	 */
    	public static final String GET_USER_CREATED_GROUP = "/services/my/createGroup";
    	
    	/**
    	 * 获取当前用户加入的群
    	 */
    	public static final String GET_USER_ADDED_GROUP = "/services/my/participateGroup";
    	
    	/**
    	 * 获取联系人群列表
    	 */
    	public static final String GET_CONTACT_GROUP = "/services/my/contactGroup";
    	
    	/**
    	 * 邀请群成员
    	 */
    	public static final String INVITE_GROUP_MEMBER = "/services/group/inviteUsers";
    	
    	/**
    	 * 获取群成员
    	 */
    	public static final String GETGROUP_MEMBER = "/services/group/groupUsers";
    	
    	/**
    	 * 从某个群里踢人
    	 */
    	public static final String REMOVE_GROUP = "/services/group/kickOut";
    	
    	/**
    	 * 解散群(转让群)
    	 */
    	public static final String DISSOLVE_GROUP = "/services/group/dismiss";
    	
    	/**
    	 * 退出群
    	 */
    	public static final String QUIT_GROUP = "/services/group/leave";
    	
    	/**
    	 * 获取群详情
    	 */
    	public static final String GET_GROUP_DETAIL = "/services/group/groupDetail";
    	
    	/**
    	 * 活动删除
    	 */
    	public static final String DELETE_MY_ACTIVITY = "/services/activity/delete";
    	/**
    	 * 别人创立的群
    	 */
    	public static final String GET_OTHERS_GROUP = "/services/my/group";
    	/**
    	 * 加入群
    	 */
    	public static final String JOIN_GROUP = "/services/group/join";
    	/**
    	 * 检查用户名重复性
    	 */
    	public static final String CHECK_NAME_IS_EXIST = "/services/user/check_alias";
    	/**
    	 * 用户心跳包
    	 */
    	
    	public static final String KEEPALIVE = "/services/user/keepalive";
    	
    	/**
    	 * 未读消息数
    	 */
    	
    	public static final String NOREAD_MESSAGE_NUM = "/services/notice";
    	
    	/**
    	 * 直播状态检测
    	 */
    	public static final String LIVE_STATE = "/services/activity/getLiveState";
    	
    	/**
    	 * 活动订阅
    	 */
    	
    	public static final String LIVE_SUBSCRIBE = "/services/activity/subscribe";
    	
    	/**
    	 * 获取直播信息
    	 */
    	
    	public static final String GET_LIVE_DETAIL = "/services/activity/getLiveInfo";
    	
    	/**
    	 * 图片上传 上传240 240
    	 */
    	public static final String UPLOAD_IMG = "/services/upload/compress/240x240";
    	
    	/**
    	 * 获取我附近的活动
    	 */
    	public static final String GET_NEAR_ACTIIVTY = "/services/search/activityNear";
    	/**
    	 * 获取我的资料卡(谁访问过我)
    	 */
    	public static final String GET_WHO_VISITED_ME = "/services/my/everSee";
    	/**
    			 * 搜索群
    			 */
    	public static final String SEARCH_GROUP = "/services/search/group";
    	/**
    	 *修改私密活动与会名单
    	 */
    	public static final String MODIFY_PRIVATE_ACTIVITY_GUESTLIST = "/services/activity/guest/addAndDel";
    	
    	/**
    	 * 根据活动的tag标签来获取活动列表
    	 */
    	public static final String SEARCH_ACTIVITY_BY_TAG = "/services/search/activityByTag";
    	
    	/**
    	 * 根据用户的tag标签来获取用户列表
    	 */
    	public static final String SEARCH_USER_BY_TAG = "/services/search/userByTag";
    	
    	/**
    	 * 根据群的被检索关键字来获取群列表
    	 */
    	public static final String SEARCH_GROUP_BY_TAG = "/services/search/groupByTag";
    	
    	/**
    	 * 根据地区获取附近的人
    	 */
    	public static final String GET_NEAR_PEOPLE = "/services/search/userNear";
    	
    	/**
    	 * 获取你的like
    	 */
    	public static final String GET_YOUR_LIKE = "/services/search/uLike";
    	
    	/**
    	 * 一次性付费直播验证接口
    	 */
    	public static final String CAN_WATCH = "/services/activity/canWatch";
    	
    	/**
    	 * 实名认证申请
    	 */
    	public static final String USER_REALNAME_AUTH = "/services/user/identitySubmit";
    	
    	/**
    	 * 新浪微博登录
    	 */
    	public static final String SINA_LOGIN = "/services/user/sina_login";
    	
    	/**
    	 * 微信登录
    	 */
    	public static final String WEIXIN_LOGIN = "/services/user/weixin_login";
    	
    	/**
    	 * QQ登录
    	 */
    	public static final String QQ_LOGIN = "/services/user/qq_login";
    	
    	/**
    	 * 更新本地位置信息
    	 */
    	public static final String UPDATE_LOCATION = "/services/user/uploadUserLoc";
    	
    	/**
    	 * 上传直播logo图片接口（建立上传记录）
    	 */
    	public static final String UPLOAD_LIVE_LOGO = "/services/upload/liveLogo";
    	
    	/**
    	 * 更换直播logo接口
    	 */
    	public static final String UPDATE_LIVE_LOGO = "/services/liveLogo/replaceLogo";
    	
    	/**
    	 * 获取直播logo详情
    	 */
    	public static final String GET_LIVELOGO_DETAIL = "/services/liveLogo/getDetail";
    	
    	/**
    	 * 获取付费直播logo信息
    	 */
    	public static final String GET_LIVE_LOGO = "/services/liveLogo/get";
    	
    	/**
    	 * 获取直播logo价格接口
    	 */
    	public static final String GET_LIVELOGO_PRICE = "/services/liveLogo/fee";
    	
    	/**
    	 * 获取直播logo支付宝支付客户端参数接口
    	 */
    	public static final String GET_LIVELOGO_PAY_CLIENT_DATA = "/services/pay/aliPay4Logo";
    	
    	/**
    	 * 获取直播logo支付宝支付网页参数接口
    	 */
    	public static final String GET_LIVELOGO_PAY_WEB_DATA = "/services/pay/aliPay4LogoByMobile";
    	
    	/**
    	 * 启用当前正在使用的logo信息
    	 */
    	public static final String ENABLE_LIVE_LOGO = "/services/liveLogo/enable";
    	
		//支付宝支付服务端回调接口
		/**
		 * 支付完成后，服务器通知接口
		 */
		public static final String PAY_SUCCESS_NOTIFY_SERVER="/web/alipay/returnFromApp4Ticket";
		//分享接口
		/**
		 * 创建分享的即兴直播
		 */
		public static final String JIXING_SHARE = "/services/share/instant";
		
		/**
		 * 删除即兴直播
		 */
		public static final String DELETE_JIXING_LIVE = "/services/share/delete";
		
		/**
		 * 获取推荐列表
		 */
		public static final String SHARE_RECOMMEND = "/services/share/recommend";
		
		/**
		 * 获取分享列表
		 */
		public static final String SHARE_GET = "/services/share/get";
		
		/**
		 * 获取分享信息
		 */
		public static final String SHARE_GETONE = "/services/share/getOne";
		
		/**
		 * 获取即兴直播的信息
		 */
		public static final String GET_JIXING_LIVE = "/services/my/shareInfo";
    }
    
    /**
     * Unlike the RequestAPI paths, which hold only a path starting at the first slash, these two
     * constants are complete addresses with scheme, host, port and path. Nothing in this file
     * picks between them.
     */
    public static class VersionServerAddr {
    	/**
        *   市场服务器地址
        */
        public static final String MARKET_VERSION_SERVER_ADDR = "http://version.update-server.example:8080/UpdateServer";
        
        /**
         *    开发人员服务器地址
         */
        public static final String DEV_VERSION_SERVER_ADDR = "http://test.update-server.example:8080/UpdateServer";
    }
    
    /**
     * 服务端返回信息
     */
    public static class Result {
        /**
         * 其他错误
         */
        public static final String RESULT_OTHER_ERR = "RESULT_OTHER_ERR";
        /**
         * 网络连接错误
         */
        public static final String RESULT_CONNECT_ERR = "RESULT_CONNECT_ERR";
        /**
         * 请求失败
         */
        public static final String RESULT_REQ_FAILURE = "RESULT_REQ_FAILURE";
        /**
         * 无返回数据结果
         */
        public static final String RESULT_NO_DATA = "RESULT_NO_DATA";
        /**
         * 不支持的编码类型
         */
        public static final String RESULT_UNSUPPORTED_ENCODE_TYPE = "RESULT_UNSUPPORTED_ENCODE_TYPE";
        /**
         * 数据解析错误
         */
        public static final String RESULT_DATA_RESOLVE_ERROR = "RESULT_DATA_RESOLVE_ERROR";
        /**
         * 连接超时
         */
        public static final String RESULT_TIME_OUT = "RESULT_TIME_OUT";

        /**
         * Has no Javadoc, but like every Result constant its value is its own name, which is what
         * lets getErrorMsg mix constant keys and literal keys in one map.
         */
        public static final String RESULT_OK = "RESULT_OK";
        /**
         * Also present in the message table, so a general error from the server always resolves to
         * a message.
         */
        public static final String RESULT_ERROR = "RESULT_ERROR";
        /**
         * Paired in the table with a generic parameter-error text; the code itself does not say
         * which parameter was wrong.
         */
        public static final String RESULT_PARAM_ERR = "RESULT_PARAM_ERR";
        /**
         * 执行SQL语句失败
         */
        public static final String RESULT_EXECUTE_SQL_ERR = "RESULT_EXECUTE_SQL_ERR";
        /**
         * 对象存在
         */
        public static final String RESULT_OBJECT_EXIST = "RESULT_OBJECT_EXIST";
        /**
         * 在期望存在的场景，对象却未找到
         */
        public static final String RESULT_OBJECT_NOT_EXIST = "RESULT_OBJECT_NOT_EXIST";
        /**
         * 找不到设备
         */
        public static final String RESULT_EQUIPMENT_NOT_EXIST = "RESULT_EQUIPMENT_NOT_EXIST";
        /**
         * 连接P2P设备UID失败
         */
        public static final String RESULT_CONNECT_P2PUID_ERR = "RESULT_CONNECT_P2PUID_ERR";
        /**
         * 接口未实现
         */
        public static final String RESULT_INTERFACE_UNIMPLEMENTED = "RESULT_INTERFACE_UNIMPLEMENTED";
        /**
         * P2P服务信息配置失败
         */
        public static final String RESULT_P2P_CONFIG_ERR = "RESULT_P2P_CONFIG_ERR";
        /**
         * 设备登陆失败
         */
        public static final String RESULT_DEVICE_LOGIN_ERR = "RESULT_DEVICE_LOGIN_ERR";
        /**
         * 未知错误
         */
        public static final String RESULT_UNKNOWN_ERR = "RESULT_UNKNOWN_ERR";
        /**
         * 余额不足
         */
        public static final String RESULT_BALANCE_NOT_ENOUGH = "RESULT_BALANCE_NOT_ENOUGH";

        /**
         * Has an entry in the message table despite having no Javadoc here, so its text is defined
         * only in getErrorMsg.
         */
        public static final String RESULT_INNER_EXCEPTION = "RESULT_INNER_EXCEPTION";
        /**
         * 设备已经存在
         */
        public static final String RESULT_EQUIP_ALREADLY_EXIST = "RESULT_EQUIP_ALREADLY_EXIST";
        /**
         * 设备已经被绑定
         */
        public static final String RESULT_EQUIP_ALREADLY_BIND = "RESULT_EQUIP_ALREADLY_BIND";
        /**
         * 用户名已经被用
         */
        public static final String RESULT_NAME_ALREADLY_EXIST = "RESULT_NAME_ALREADLY_EXIST";
        /**
         * token失效
         */
        public static final String RESULT_TOKEN_INVALID = "RESULT_TOKEN_INVALID";
        
        /**
         * 用户名或密码不存在
         */
        public static final String RESULT_LOGIN_ERROR = "RESULT_LOGIN_ERROR";
      
        /**
         * 用户名已存在
         */
        public static final String RESULT_NAME_EXIST ="RESULT_NAME_EXIST";
        /**
         * 设备UID已存在
         */
        public static final String RESULT_EQUIP_UID_EXIST ="RESULT_EQUIP_UID_EXIST";
        /**
         * 邮箱已存在
         */
        public static final String RESULT_MAIL_EXIST ="RESULT_MAIL_EXIST";
        /**
         * 设备已绑定
         */
        public static final String RESULT_EQUIP_EXIST ="RESULT_EQUIP_EXIST";
        /**
         * 小循环添加摄像机信息时同步信息到设备中，调用该码
         */
        public static final String RESULT_SYNC_CAMERA_FAIL = "RESULT_SYNC_CAMERA_FAIL";
        /**
         * 当前操作者，权限不足
         */
        public static final String RESULT_ROLE_ERROR = "RESULT_ROLE_ERROR";
        
        /**
         * Maps to a session message in getErrorMsg; it is one of the few Result constants without
         * a Javadoc line of its own.
         */
        public static final String RESULT_NO_LOGIN = "RESULT_NO_LOGIN";
       
        /**
         * 饭票不足
         */
        public static final String RESULT_TICKET_NOT_ENOUGH = "RESULT_TICKET_NOT_ENOUGH";
        
        /**
         * 没有在邀请列表里面
         */
        public static final String RESULT_NO_PERM = "RESULT_NO_PERM";
        
    }
}
