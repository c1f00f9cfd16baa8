package com.elririo.cydarex20;

/**
 * 版本检查等请求中用到的常量
 */
public class ConfigureConstants {

	//向服务器报告的应用名
	public static final String APP_NAME = AppConfig.appTag;
}
