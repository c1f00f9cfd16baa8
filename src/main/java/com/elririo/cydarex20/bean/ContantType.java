/*
 * String constants used as type tags: uppercase names for content kinds, lowercase names for
 * sharing platforms, and lowercase keys passed when sharing into chat, per the existing comments.
 */
package com.elririo.cydarex20.bean;

public class ContantType {
    public static final String USER = "USER";
    public static final String TRIBE = "TRIBE";
    public static final String THREAD = "THREAD";
    public static final String FORUM = "FORUM";
    public static final String VOTE = "VOTE";
    public static final String MOVIE = "MOVIE";
    public static final String DATING = "DATING";
    public static final String IMPROMPTU = "IMPROMPTU";
    public static final String TOPIC = "TOPIC";
    public static final String GROUP = "GROUP";
    /**
     * Unlike its uppercase neighbours this value is camel case, so string comparisons must match
     * that exact spelling.
     */
    public static final String STARLIVE = "starLive";
    public static final String ACTIVITY = "ACTIVITY";

    /**
     * Lowercase keys named after the QQ, Weixin and Sina platforms.
     */
    public static final String SF_QQ = "qq";
    public static final String SF_WEIXIN = "weixin";
    public static final String SF_SINA = "sina";

    //聊天分享传递的参数
    //聊天集团
    public static final String CHAT_TRIBE="tribe";
    //集团话题
    public static final String CHAT_TRIBETOP="tribeTop";
    //个人话题
    public static final String CHAT_FORUMTOP="forumTop";
    public static final String CHAT_THREAD="thread";
    //个人爆料
    public static final String CHAT_FORUM="forum";
    //电影评论
    public static final String CHAT_AXIS="axis";
    //活动
    public static final String CHAT_DATING="dating";
    //电影
    public static final String CHAT_MOVIE = "movie";
    /**
     * These chat keys differ in case from the content tags, e.g. "topic" here versus "TOPIC" in
     * TOPIC, so the two sets are not interchangeable.
     */
    public static final String CHAT_TOPIC = "topic";

    public static final String CHAT_SHARE = "share";

}
