package com.elririo.cydarex20.ui.tabfour;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.elririo.cydarex20.bean.message.MessageItem;
import com.elririo.cydarex20.manager.AccountManager;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.util.CacheUtil;

class MsgRootView$2 implements OnMenuItemClickListener {
    final MsgRootView view;

    MsgRootView$2(MsgRootView view) {
        this.view = view;
    }

    /**
     * Only menu index 0, the single delete item, acts. position indexes messageItems, the list
     * last passed to the adapter.
     */
    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                MessageItem e = view.messageItems.get(position);
                // For notification types both steps matter: clearing the cached entry and zeroing
                // the static count. refresh() falls back to the cache when the count is 0, so
                // skipping either one brings the row back.
                if (e.getChatType() == 8) {
                    // 删除系统消息
                    CacheUtil.saveItem(null, CacheUtil.systemKey);
                    MsgRootView.systemCount = 0;
                    view.refresh();
                } else if (e.getChatType() == 9) {
                    // 删除活动消息
                    CacheUtil.saveItem(null, CacheUtil.activityKey);
                    MsgRootView.activityCount = 0;
                    view.refresh();
                } else if (e.getChatType() == 7) {
                    // 清空群组消息提醒数
                    GroupApi.clearApproverList();
                    // 删除缓存中的群组消息
                    CacheUtil.saveItem(null, CacheUtil.groupKey);
                    MsgRootView.groupCount = 0;
                    view.refresh();
                } else if (e.getChatType() == 6) {
                    // 删除礼物消息
                    CacheUtil.saveItem(null, CacheUtil.giftKey);
                    MsgRootView.giftCount = 0;
                    view.refresh();
                } else if(e.getChatType() == 10){
                	// 删除动态消息
                	CacheUtil.saveItem(null, CacheUtil.dynamicKey);
                	MsgRootView.dynamicCount = 0;
                	view.refresh();
                }else {
                    // 删除聊天会话
                    AccountManager.getInstance().deleteConversation(e.getToChatName());
                    view.refresh();
                }
                break;
            default:
                break;
        }

        return false;
    }
}
