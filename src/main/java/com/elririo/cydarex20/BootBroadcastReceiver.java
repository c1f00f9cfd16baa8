package com.elririo.cydarex20;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;

/**
 * 
         * 开机自动启动个推
 * 
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PushManager.getInstance().initialize(context);
	}
}
