package com.elririo.cydarex20.ui.main;

import com.elririo.cydarex20.bean.activity.SimpleActivity;
import com.elririo.cydarex20.bean.live.LiveInfo;

/**
 * 非WiFi网络下播放前的确认：确定后回调doSure打开活动或直播
 */
public class AskWifiTipDialog {

	public interface ActivityListener {
		void doSure(SimpleActivity activity);
	}

	public interface WifiListener {
		void doSure(LiveInfo liveInfo);
	}
}
