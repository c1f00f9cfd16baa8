/*
 * Fetches the app key remotely on the calling thread and passes the Base64-decoded payload to the
 * native layer. It then posts the outcome through EventHelper as a MSG_APPKEY_CHECK message. arg1
 * carries the fetch code, or -2 when the native call fails, and obj carries text read from a
 * 128-byte reply buffer.
 */
package com.cydarex.clientsdk;

import android.os.Message;

import com.alibaba.fastjson.util.Base64;
import com.cydarex.clientsdk.eventbus.EventHelper;
import com.cydarex.clientsdk.bean.Result;
import com.cydarex.clientsdk.remote.AppKeyFetcher;
import com.cydarex.clientsdk.util.Logger;
import com.cydarex.clientsdk.jni.CydarexLiveJni;

final class AppKeyTask implements Runnable {
    private String appKey;

    AppKeyTask(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public final void run() {
        Result<String> result = AppKeyFetcher.fetch(appKey);
        int code = result.getCode();
        // 首字节存放可用长度, 底层回写结果文本
        byte[] mlChattybuff = new byte[128];
        // Byte 0 starts at 127, the room left after the length byte, which still fits in a signed
        // byte.
        mlChattybuff[0] = (byte) (mlChattybuff.length - 1);
        if (code != 0) {
            Logger.info("ERROR: code=%d,msg=%s", code, result.getMsg());
        } else {
            byte[] decodeC = Base64.decodeFast(result.getValue());
            if (CydarexLiveJni.setAppKey(decodeC, decodeC.length, mlChattybuff) != 0) {
                Logger.error("ERROR: parse json failed");
                code = -2;
            }
        }

        Message msg = new Message();
        msg.what = ClientSdk.MSG_APPKEY_CHECK;
        msg.arg1 = code;
        try {
            // Reads as many bytes as byte 0 says, starting at index 1. If byte 0 is negative the
            // String constructor throws and obj falls back to an empty string.
            msg.obj = new String(mlChattybuff, 1, mlChattybuff[0], "utf-8");
        } catch (Exception e) {
            msg.obj = "";
        }
        EventHelper.getInstance().sendMessage(msg);
    }
}
