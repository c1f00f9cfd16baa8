/*
 * Persists the preferred storage volume path in a private shared-preferences file, using the
 * context from AppUtils. RecordThread writes it when a volume is chosen and reads it to build the
 * recording path.
 */
package com.cydarex.clientsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

public class SharePreference {
    private static final String UUID_SD_PATH = "UUID_SD_PATH";
    private static final String UUID_SD_CARD = "UUID_SD_CARD";

    public static boolean putSDCardPath(String sSdPath){
        Context context = AppUtils.getApplicationContext();
        SharedPreferences settings = context.getSharedPreferences(UUID_SD_PATH,0);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString(UUID_SD_CARD, sSdPath);
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public static String getSdCardPath(){
        Context context = AppUtils.getApplicationContext();
        SharedPreferences settings = context.getSharedPreferences(UUID_SD_PATH, 0);

        // Without a stored value, the primary external storage directory is returned.
        return settings.getString(UUID_SD_CARD, Environment.getExternalStorageDirectory().getPath());
    }
}
