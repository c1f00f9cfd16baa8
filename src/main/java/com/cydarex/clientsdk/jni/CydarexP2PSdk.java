package com.cydarex.clientsdk.jni;

public class CydarexP2PSdk {
    static {
        // udt and rcsdk load before zCydarexP2PSdk so the wrapper can link against them. A missing
        // library throws UnsatisfiedLinkError when the class is first used.
        System.loadLibrary("udt");

        System.loadLibrary("rcsdk");
        System.loadLibrary("zQukanP2PSdk");
    }

    //连接类型
    public static class emConnectionType {
        /**
         * 0 means no type has been set.
         */
        public static final int CONNECTION_TYPE_UNDEFINED = 0x00;
        public static final int CONNECTION_TYPE_CTRLCMD = 0x01;
        public static final int CONNECTION_TYPE_PREVIEW = 0x02;
        public static final int CONNECTION_TYPE_PLAYBACK = 0x03;
        public static final int CONNECTION_TYPE_CLIENT_REG = 0x04;
        public static final int CONNECTION_TYPE_AGENT_REG = 0x05;
        public static final int CONNECTION_TYPE_IPCAM_REG = 0x06;
        public static final int CONNECTION_TYPE_RELAY_REG = 0x07;
        /**
         * An upper bound, not a connection type. Valid types lie below it.
         */
        public static final int CONNECTION_TYPE_MAX = 0x08;
    }

    //错误码
    public static class ErrorMsg {
        /**
         * Codes run from 0 (no error) down to -23. RCSDK_GetErrorDescription gives the text for a
         * code.
         */
        public static final int RCSDK_ER_NOERROR = 0; //没有错误
        public static final int RCSDK_ER_PROTOCOL = -1; //协议错误
        public static final int RCSDK_ER_UID_MATCH = -2; //UID 不匹配
        public static final int RCSDK_ER_MAC_MATCH = -3; //MAC 不匹配
        public static final int RCSDK_ER_CLIENTTYPE_MATCH = -4; //终端类型不匹配(终端、代理等)
        public static final int RCSDK_ER_WRONG_ACCOUNT = -5; //用户名或密码不正确
        public static final int RCSDK_ER_DEV_ONLINE = -6; //该账号设备已经在线
        public static final int RCSDK_ER_EXCEED_MAX_CONN = -7; //已超出最大连接数
        public static final int RCSDK_ER_INNER_SERVER = -8; // 内部错误
        public static final int RCSDK_ER_CONN_TYPE_MATCH = -9; //连接类型不匹配
        public static final int RCSDK_ER_CLIENT_SESSION_MATCH = -10; //CLIENT-SESSION不匹配
        public static final int RCSDK_ER_CLIENT_CONNID_NOTFOUNT = -11; //CLIENT-CONNID没找到
        public static final int RCSDK_ER_UNKNOWN = -12; //未知错误
        public static final int RCSDK_ER_INVALID_ARG = -13; //非法的参数
        public static final int RCSDK_ER_MEM_INSUFF = -14; //内存不足
        public static final int RCSDK_ER_SYSTEM_ERROR = -15; //系统错误
        public static final int RCSDK_ER_FAIL_CREATE_SOCKET = -16; //创建socket失败
        public static final int RCSDK_ER_FAIL_SOCKET_BIND = -17; //绑定socket失败
        public static final int RCSDK_ER_CONN_DISCONNECTED = -18; //连接已经断开
        public static final int RCSDK_ER_FAIL_CREATE_THREAD = -19; //创建线程失败
        public static final int RCSDK_ER_TIMEOUT = -20; //超时
        public static final int RCSDK_ER_EXCEED_MAX_SESSION = -21; //已超出最大会话数
        public static final int RCSDK_ER_INVALID_SID = -22; //SESSION_ID非法
        public static final int RCSDK_ER_INVALID_CONNID = -23; //非法的连接ID
    }

    /***
     * 获取最新的版本号
     * return 版本号，字符串
     */
    public static native String RCSDK_GetVersion();


    public static native void RCSDK_SetLogMask(int level, String domain);

    /***
     * 初始化RCSDK, 在程序启动时调用一次
     * param1 预留, p2p:0x01/cloud:0x02
     * param2 预留, 最大连接数
     * {@link #RCSDK_DeInitialize()}
     */
    public static native int RCSDK_Initialize(int param1, int param2);
    /***
     * 释放RCSDK, 在程序退出时调用一次
     * {@link #RCSDK_Initialize(int, int)}
     */
    public static native void RCSDK_DeInitialize();

    /***
     * 根据用户云平台的账号信息, 登陆并获取p2p设备的最佳线路
     * param1 用户云平台标识
     * param2 登陆云平台账号名
     * param3 帐号所属角色,暂目前只支持 device
     * param4 登陆密码
     * param5 连接超时/毫秒
     * return 0-查找线路/1-已经在线, <0-错误代码
     */
    public static native int RCSDK_DeviceLogin(String clientId, String userid, byte cameraLine, String pwd, int timeout);

    public static native void RCSDK_DeviceStop();

    public static native void RCSDK_DevicePlay();

    public static native void RCSDK_CloseConnection(int connId);

    public static native void RCSDK_CloseSession(int connId);

    public static native void RCSDK_RemoveConnId(int connId);



    /***
     * 获取错误码对应的错误信息
     * param1 错误码
     * return 错误信息,字符串
     */

    public static native String RCSDK_GetErrorDescription(int errCode);


    public static native int RCSDK_SendFrameData(int connId, byte[] frameint, byte[] frameData, int frameDataLength);

    public static native int RCSDK_SetQueueSize(int connId, int flowId, int msTime);

    public static native void RCSDK_ConfigVideoFlows(byte[] flowId, byte[] enable, int len);

    public static native int RCSDK_Listen(int port);

    /**
     * Results go into the caller's connIds array, so the caller chooses its size.
     */
    public static native void RCSDK_GetConneds(int[] connIds);

    /***
     * 获取连接ID的码流适配级别, 在收到码流适配通知后，调用为最新数据
     * return 当前码流适配级别,数据越高码流越低
     */
    public static native String RCSDK_GetBalanceFlag(int[] connIds);

    public static native int RCSDK_GetNetPercent();

    public static native int RCSDK_SetP2PFree(int connId, int isFree);

    public static native int RCSDK_SetP2PHost(int connId, String UserID, String ServerList, String Server, String CloudList);

    public static native int RCSDK_SendIOCtrl(int connId, int ioType, byte[] ioData, int ioLen);

    public static native int RCSDK_GetFrameCount(int connId, int[] counts);
}
