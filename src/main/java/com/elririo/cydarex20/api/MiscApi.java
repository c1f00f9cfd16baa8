package com.elririo.cydarex20.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.elririo.cydarex20.AppConfig;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.bean.common.InitData;
import com.elririo.cydarex20.db.operate.OperateDao;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.net.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;

/**
 * 版本检查、初始化数据、启动页、统计上报、举报和图片上传; replies arrive as MiscService.EVT_*.
 */
public class MiscApi extends BaseService {

    /**
     * 检查当前应用版本: posts to the update server given, not to the API base, and carries no session.
     */
    public static void checkVersion(Context context, String versionServerUrl) {
        RequestParams params = new RequestParams();
        params.put("app_name", AppConfig.appTag);
        try {
            params.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            org.droidparts.util.L.e(e);
        }
        postAsyncRaw(versionServerUrl + "/services/version/get_latest", params, "MiscService.EVT_CHECKVERSION", new AppVersionResultRef());
    }

    /**
     * 初始化数据
     */
    public static void requestInitData() {
        postAsync("/services/global", buildSessionParams(), "MiscService.EVT_INIT", new InitDataResultRef());
    }

    /**
     * 启动页
     */
    public static void requestBootPage() {
        postAsync("/services/5/bootPage", buildSessionParams(), "MiscService.EVT_BOOTPAGE", new BootPageResultRef());
    }

    /**
     * 上报操作统计: the counts kept in the operate table go to the init data's dmReceiverUrl, and the table is emptied.
     */
    public static void sendDmList() {
        InitData initData = AppSession.getInstance().getInitData();
        if (initData == null || org.droidparts.util.Strings.isEmpty(initData.getDmReceiverUrl())) {
            return;
        }
        List<HashMap<String, Object>> dmList = new OperateDao(QKApplication.appContext).fetchAndClear();
        if (dmList.isEmpty()) {
            return;
        }
        RequestParams params = buildSessionParams();
        params.put("dmList", dmList);
        postAsyncRaw(initData.getDmReceiverUrl(), params, "MiscService.EVT_SEND_DMLIST", new VoidResultRef());
    }

    /**
     * 举报
     */
    public static void reportContent(int reportType, long reportId, int reportFrom, String comment, String reason) {
        RequestParams params = buildSessionParams();
        params.put("type", reportType);
        params.put("id", reportId);
        params.put("from", reportFrom);
        params.put("comment", comment);
        params.put("reason", reason);
        postAsync("/services/report/add", params, "MiscService.EVT_REPORT_ADD", new VoidResultRef());
    }

    /**
     * 上传图片 240x240; the reply's value is the image URL.
     */
    public static void uploadImage240(File file) {
        uploadImage("/services/upload/compress/240x240", file);
    }

    /**
     * 上传图片 800x800
     */
    public static void uploadImage800(File file) {
        uploadImage("/services/upload/compress/800x800", file);
    }

    /**
     * 上传图片 900x900
     */
    public static void uploadImage900(File file) {
        uploadImage("/services/upload/compress/900x900", file);
    }

    private static void uploadImage(String path, File file) {
        RequestParams params = buildSessionParams();
        try {
            params.put("file", file);
        } catch (FileNotFoundException e) {
            org.droidparts.util.L.e(e);
            Logger.logTaggedMessageWithData("MiscService.EVT_UPLOADIMAGE", "HTTP_RESPONSE_FAIL", e.getMessage());
            return;
        }
        getAsync(path, params, "MiscService.EVT_UPLOADIMAGE", new StringResultRef());
    }
}
