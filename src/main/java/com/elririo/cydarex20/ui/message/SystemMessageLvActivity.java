package com.elririo.cydarex20.ui.message;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.util.CacheUtil;

/*  system类型的消息列表：与活动消息列表相同，只是类型、标题和缓存不同
 * 
 * */
public class SystemMessageLvActivity extends ActivityMessageListActivity {
	{
		noticeType = "system";
		titleRes = R.string.system_message_list_title;
		itemType = 8;
		cacheKey = CacheUtil.sysMsgKey;
		emptyText = "您暂时还没有系统消息";
	}
}
