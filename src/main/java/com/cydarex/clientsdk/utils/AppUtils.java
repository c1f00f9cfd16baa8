/*
 * Keeps one static application Context for the SDK's helpers. setApplicationContext must run
 * before SharePreference or RecordThread's gallery update use it, since getApplicationContext
 * returns null until then.
 */
package com.cydarex.clientsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppUtils {
    private static Context _ctx = null;

    /**
     * 保存传入Context的ApplicationContext
     * @param ctx Context
     */
    public static void setApplicationContext(Context ctx) {
        _ctx = ctx.getApplicationContext();
    }

    /**
     * 得到ApplicationContext
     * @return ApplicationContext
     */
    public static Context getApplicationContext() {
        return _ctx;
    }

    /**
     * Reads FLAG_DEBUGGABLE from the stored context and returns false when no context has been
     * set.
     */
    public static boolean isDebuggable() {
        boolean debuggable = false;
        if (null != _ctx) {
            ApplicationInfo appInfo = _ctx.getApplicationInfo();
            debuggable = (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }

        return debuggable;
    }
}
