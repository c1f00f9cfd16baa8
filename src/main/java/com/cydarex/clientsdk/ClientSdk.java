/*
 * Holds process-wide static SDK state: the init sequence that stores the application context and
 * time base, the native app-key check started by setAppKey, and message listener registration
 * through EventHelper. It also keeps network send statistics. Senders call addTotalDataSendSize
 * for each chunk, and a periodic caller runs calcCurrDataSendSpeed to turn the byte count into a
 * bit rate that readers poll through getCurrDataSendSpeed. resetDataSendCounter clears the
 * counters when a live session closes.
 */
package com.cydarex.clientsdk;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

import com.cydarex.clientsdk.eventbus.EventHelper;
import com.cydarex.clientsdk.utils.AppUtils;
import com.cydarex.clientsdk.util.Logger;
import com.cydarex.clientsdk.utils.ClientSdkUtils;
import com.cydarex.clientsdk.jni.CydarexLiveJni;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ClientSdk {
    /** AppKey检查结果 */
    public static final int MSG_APPKEY_CHECK = 9999004;
    /** 摄像头初始化失败 */
    public static final int MSG_INIT_CAMERA_FAILED = 9999001;
    /** sdcard检查错误 */
    public static final int MSG_SDCARD_STATUS_ERROR = 9999002;
    /** rtmpConnect 失败 */
    public static final int MSG_RTMP_CONNECT_FAILED = 9999003;
    /** license验证失败 */
    public static final int MSG_LICENSE_FAILED = 9999005;
    /** rtmpConnect 成功 */
    public static final int MSG_RTMP_CONNECT_SUCC = 9999006;

    // 网络质量评级
    private static AtomicInteger networkSendQuality = new AtomicInteger(100);
    // 网络质量阈值
    private static AtomicInteger networkSendQualityThreshold = new AtomicInteger(50);

    // 时间基准,在init()中初始化
    private static volatile long timebase = 0;

    private static AtomicLong totalDataSendSize = new AtomicLong(0);

    // 上次发送数据量快照,用于计算当前的数据发送速度
    private static AtomicLong lastSentSnapshot = new AtomicLong(0);
    // 上次计算发送数据速度的时间戳,用于计算发送数据速度
    private static AtomicLong lastSpeedCalcTime = new AtomicLong(0);
    // 当前发送数据速度: x bit/s
    private static AtomicLong currDataSendSpeed = new AtomicLong(0);

    // P2P 登录的用户ID, 登录前为 0
    private static volatile int userId = 0;

    public static void addMsgListener(Handler handler) {
        EventHelper.getInstance().addListener(handler);
    }

    // 累加发出的数据量
    public static void addTotalDataSendSize(long size) {
        // Starts the speed window on the first bytes counted after a reset, so the first rate
        // covers only the time since sending began.
        totalDataSendSize.addAndGet(size);
        if (lastSpeedCalcTime.get() == 0) {
            lastSpeedCalcTime.set(System.currentTimeMillis());
        }
    }

    // 计算当前的数据发送速度
    public static void calcCurrDataSendSpeed() {
        long now = System.currentTimeMillis();
        long lasttime = lastSpeedCalcTime.get();
        // 时间戳间隔 > 500ms时，才更新发送数据速度
        if (now - lasttime > 500) {
            long totalsize = totalDataSendSize.get();
            long lastsize = lastSentSnapshot.get();
            long sizediff = totalsize - lastsize;
            long timediff = now - lasttime;
            // Bytes per millisecond times 8000 gives bits per second. For example, 125000 bytes
            // over 1000 ms yields 8 * 1000 * 125000 / 1000 = 1,000,000 bit/s; integer division
            // truncates any fraction.
            long speed = 8 * 1000 * sizediff / timediff;
            currDataSendSpeed.set(speed);
            lastSentSnapshot.set(totalsize);
            lastSpeedCalcTime.set(now);
        }
    }

    // 取当前数据发送速度
    public static long getCurrDataSendSpeed() {
        return currDataSendSpeed.get();
    }

    // 取网络发送数据质量
    public static int getNetworkSendQuality() {
        return networkSendQuality.get();
    }

    // 同 getNetworkSendQuality
    public static int getNetRatio() {
        return getNetworkSendQuality();
    }

    /**
     * 设备唯一标识 (ANDROID_ID), init 之前为空串
     */
    public static String getDeviceUID() {
        Context context = AppUtils.getApplicationContext();
        // Returns an empty string instead of null when init has not stored a context or the
        // platform returns no ID.
        String uid = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return uid == null ? "" : uid;
    }

    public static int getUserId() {
        return userId;
    }

    // 取网络发送数据质量阈值
    public static int getNetworkSendQualityThreshold() {
        return networkSendQualityThreshold.get();
    }

    /**
     * 获取基准时间
     */
    public static synchronized long getTimebase() {
        // Shares the class lock with init, and stays 0 until init has run.
        return timebase;
    }

    // 取当前累计的数据发送量
    public static long getTotalDataSendSize() {
        return totalDataSendSize.get();
    }

    /**
     * 获取SDK版本信息
     */
    public static final String getVersion() {
        return "1.2.2.160113";
    }

    /**
     * 初始化操作
     * 
     * @param context
     *            应用程序Context对象
     * @param bufferSize
     *            传给日志模块和底层初始化的参数
     */
    public static synchronized void init(Context context, int bufferSize) {
        // Stores the application context rather than the caller's own context; a null context
        // throws here. Logging and the native context are set up before the time base is taken.
        AppUtils.setApplicationContext(context.getApplicationContext());
        Logger.init(bufferSize);
        CydarexLiveJni.initContext(bufferSize);
        timebase = ClientSdkUtils.currentTimeMillis();
    }

    public static void removeMsgListener(Handler handler) {
        EventHelper.getInstance().removeListener(handler);
    }

    public static void resetDataSendCounter() {
        // The last computed speed is not cleared, so getCurrDataSendSpeed keeps returning it until
        // the next calculation.
        totalDataSendSize.set(0);
        lastSentSnapshot.set(0);
        lastSpeedCalcTime.set(0);
    }

    /**
     * 设置AppKey, 通过异步线程去调用, 结果通过{@link #MSG_APPKEY_CHECK}消息通知.
     * 
     * @param appKey
     *            AppKey
     */
    public static synchronized void setAppKey(String appKey) {
        // Each call starts a new thread. The result arrives asynchronously as a MSG_APPKEY_CHECK
        // message to the handlers added through addMsgListener.
        new Thread(new AppKeyTask(appKey)).start();
    }

    // 设置网絡数据发送质量阈值
    public static void setNetSendQuelityThreshold(int value) {
        networkSendQualityThreshold.set(value);
    }

    // 设置网络发送数据质量
    public static void setNetworkSendQuality(int value) {
        networkSendQuality.set(value);
    }
}
