package com.elririo.cydarex20.manager;

import android.content.Context;

/**
 * 聊天登录用的应用上下文，在Application启动时设置
 */
public class LoginManager {

	private Context context;

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}
}
