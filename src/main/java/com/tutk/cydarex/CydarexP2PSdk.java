package com.tutk.cydarex;

public class CydarexP2PSdk {

    static {
    	// The three libraries load in this order on first use of the class; if any load fails, the
    	// class cannot be initialized and no native method here is callable.
    	System.loadLibrary("udt");
        System.loadLibrary("rcsdk");
        System.loadLibrary("zQukanP2PSdk");
    }

    /**
     * 获取P2P版本信息
     * @return 版本信息(语义版本号)
     */
    public static native String RCSDK_GetVersion();

    /**
     * 初始化 P2P 服务器(全局初始后，才能调用其他接口)
     * @param max_conn 最大客户端连接数
     * @param max_session 最大会话数
     * @return 返回错误号
     */
    public static native int RCSDK_Initialize(int max_conn, int max_session);

    /**
     * 设置P2P服务端口
     * @param port 侦听端口
     * @return 返回错误号
     */
    public static native int RCSDK_Listen(int port);

    /**
     * 终止 P2P 服务器
     */
    public static native void RCSDK_DeInitialize();

    /**
     * 设置log文件夹路径
     * @param _mask 日志级别
     * @param _path 日志存放路径
     */
    public static native void RCSDK_SetLogMask(int _mask, String _path);

    /**
     * These are plain int constants, so Java does not reject values outside the defined range;
     * CONNECTION_TYPE_MAX is 8, one past the last defined type.
     */
    public static class emConnectionType {
        public static final int CONNECTION_TYPE_UNDEFINED = 0; /* 未定义 */
        public static final int CONNECTION_TYPE_CTRLCMD = 1; /* 控制命令 */
        public static final int CONNECTION_TYPE_PREVIEW = 2; /* 预览图象 */
        public static final int CONNECTION_TYPE_PLAYBACK = 3; /* 回放图象 */
        public static final int CONNECTION_TYPE_CLIENT_REG = 4; /* 注册代理 */
        public static final int CONNECTION_TYPE_AGENT_REG = 5; /* 代理注册 */
        public static final int CONNECTION_TYPE_IPCAM_REG = 6; /* IPCAM注册 */
        public static final int CONNECTION_TYPE_RELAY_REG = 7; /* RELAY注册 */
        public static final int CONNECTION_TYPE_MAX = 8; /* 最大值 */
    }

    /**
     * Every code here is zero or negative, so a negative return from an int method can be passed
     * to RCSDK_GetErrorDescription; RCSDK_DeviceLogin follows the same rule and returns a session
     * ID otherwise.
     */
    public static class ErrorMsg {
        //  NOTE: the const error should be <= 0, positive one may differs from the two types of errors.
        public static final int RCSDK_ER_NOERROR = 0; /* 无错误 */
        public static final int RCSDK_ER_PROTOCOL = -1; /* 协议错误 */
        public static final int RCSDK_ER_UID_MATCH = -2; /* UID匹配错误 */
        public static final int RCSDK_ER_MAC_MATCH = -3; /* MAC匹配错误 */
        public static final int RCSDK_ER_CLIENTTYPE_MATCH = -4; /* 客户端类型匹配错误 */
        public static final int RCSDK_ER_WRONG_ACCOUNT = -5; /* 错误的用户名或密码 */
        public static final int RCSDK_ER_DEV_ONLINE = -6; /* 重复注册在线设备 */
        public static final int RCSDK_ER_EXCEED_MAX_CONN = -7; /* 超过最大连接数 */
        public static final int RCSDK_ER_INNER_SERVER = -8; /* 内部服务错误 */
        public static final int RCSDK_ER_CONN_TYPE_MATCH = -9; /* 连接类型不匹配 */
        public static final int RCSDK_ER_CLIENT_SESSION_MATCH = -10; /* 客户端与会话不匹配 */
        public static final int RCSDK_ER_CLIENT_CONNID_NOTFOUNT = -11; /* 客户端连接ID不存在 */
        public static final int RCSDK_ER_UNKNOWN = -12; /* 未知错误 */
        public static final int RCSDK_ER_INVALID_ARG = -13; /* 无效参数 */
        public static final int RCSDK_ER_MEM_INSUFF = -14; /* 缺少内存 */
        public static final int RCSDK_ER_SYSTEM_ERROR = -15; /* 系统错误 */
        public static final int RCSDK_ER_FAIL_CREATE_SOCKET = -16; /* 无法创建套接字 */
        public static final int RCSDK_ER_FAIL_SOCKET_BIND = -17; /* 无法绑定套接字 */
        public static final int RCSDK_ER_CONN_DISCONNECTED = -18; /* 无效连接ID或连接已断开 */
        public static final int RCSDK_ER_FAIL_CREATE_THREAD = -19; /* 无法创建线程 */
        public static final int RCSDK_ER_TIMEOUT = -20; /* 连接或等待超时 */
        public static final int RCSDK_ER_EXCEED_MAX_SESSION = -21; /* 超过最大会话数量 */
        public static final int RCSDK_ER_INVALID_SID = -22; /* 无效会话ID */
        public static final int RCSDK_ER_INVALID_CONNID = -23; /* 无效连接ID */
    }

    /**
     * 获取错误信息
     * @param  _errorcode 错误号
     * @return 返回错误描述信息
     */
    public static native String RCSDK_GetErrorDescription(int _errorcode);

    ////////// For client step 1: ////////
    /**
     * 移动客户端登录接口连接回调函数
     * @param uid 设备UID
     * @param token 会话鉴权码(需要首先请求服务器获取)
     * @param type 客户类型 (通常不需要关注)
     * @param host 侦听端地址 (通常不需要关注)
     * @param port 侦听端端口 (通常不需要关注)
     * @return 返回数值：sid; 错误返回负数
     */
    public static native int RCSDK_DeviceLogin(String uid, String token, byte type, String host, int port);

    ////////// For client step 2: ////////
    /**
     * 关闭客户端登录
     * @param sid  会话ID(RCSDK_DeviceLogin返回值)
     */
    public static native void RCSDK_CloseSession(int sid);

    /**
     * This returns void, so connection IDs can only come back through conn_ids, and a Java array
     * cannot grow: allocate it at full size before the call.
     */
    public static native void RCSDK_GetConneds(int[] conn_ids);
    public static native void RCSDK_RemoveConnId(int connid);

    public static native void RCSDK_CloseConnection(int connid);
    public static native int RCSDK_SendFrameData(int connid, byte[] frameinfo, byte[] szFrameData, int syncFrameCount);
    public static native int RCSDK_SendIOCtrl(int connid, int avChannel, byte[] data, int size);

    public static native int RCSDK_SetP2PHost(int connid, String p2p_st, String p2p_ed, String relay_st, String relay_ed);
    public static native int RCSDK_SetP2PFree(int connid, int rxtx);

    public static native int RCSDK_SetQueueSize(int connid, int type, int size);
    public static native String RCSDK_GetBalanceFlag(int[] connid_array);
    public static native int RCSDK_GetNetPercent();

    public static native void RCSDK_ConfigVideoFlows(byte[] signatures, byte[] videorxpkts, int retrycnt);

    public static native void RCSDK_DevicePlay();
    public static native void RCSDK_DeviceStop();
	/**
	 * framecnts is passed by reference, so any values the native code stores in it are visible to
	 * the caller after the call returns.
	 */
	public static native int RCSDK_GetFrameCount(int connid, int[] framecnts);
    
}
