/*
 * Integer event codes for SDK error and state notifications. The codes are grouped by hundreds:
 * 99990xx for session and network, 99991xx for the encoder, 99992xx for storage and 99993xx for
 * server-side results.
 */
package com.cydarex.clientsdk.eventbus;

public class EventType {

    /**
     * session token 非法
     */
    public static final int SESSION_TOKEN_INVALID = 9999000;

    /**
     * 网络连接超时 http connect Timeout
     */
    public static final int HTTP_CONNECT_FAILED = 9999001;


    /**
     * 初始化视频编码失败
     */
    public static final int INIT_ENCODER_FAILED = 9999100;

    /**
     * 写SD卡检测状态失败 (可能SD卡拔出)
     */
    public static final int SDCARD_STATUS_FAILED = 9999200;


    /**
     * 直播计划已结束
     */
    public static final int SERVER_PLAN_END = 9999300;

    /**
     * 异常
     */
    public static final int SERVER_OTHER_ERROR = 9999301;

    /**
     * 无免费资源 (已废弃)
     */
    @Deprecated
    public static final int SERVER_FREE_REQ = 9999302;

    /**
     * 推流服务终止(已废弃)
     */
    @Deprecated
    public static final int SERVER_SERVICE_CLOSE = 9999303;

    /**
     * 不够钱用 (已废弃)
     */
    @Deprecated
    public static final int SERVER_NO_MONEY = 9999304;

}
