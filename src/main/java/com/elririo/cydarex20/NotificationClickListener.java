/*
 * Builds the Intent opened when an Easemob chat notification is tapped: ChatActivity when
 * ActivityStack reports the app running, otherwise SplashActivity, with the same chat extras
 * either way. One-to-one chats carry the sender id, alias and logo; group chats carry a Group
 * assembled from the IM group record. Each returned intent also gets from set to im and defaultTab
 * set to 4.
 */
package com.elririo.cydarex20;

import android.content.Intent;

import com.easemob.chat.EMMessage;
import com.easemob.chat.OnNotificationClickListener;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.social.IMGroup;
import com.elririo.cydarex20.bean.social.IMUser;
import com.elririo.cydarex20.manager.AccountManager;
import com.elririo.cydarex20.ui.main.SplashActivity;
import com.elririo.cydarex20.ui.social.chat.ChatActivity;

class NotificationClickListener implements OnNotificationClickListener {

    final QKApplication application;

    NotificationClickListener(QKApplication application) {
        super();
        this.application = application;
    }

    @Override
    public Intent onNotificationClick(EMMessage message) {
        Intent intent = null;
        ActivityStack.getInstance();
        if(ActivityStack.isAppRunning) {
            ActivityStack.getInstance().finishActivity(ChatActivity.class);
            intent = new Intent(QKApplication.appContext, ChatActivity.class);
        } else {
            intent = new Intent(QKApplication.appContext, SplashActivity.class);
        }

        if(message.getChatType() == EMMessage.ChatType.Chat) {
            IMUser user = AccountManager.getInstance().getIMUser(message);
            // The sender id must be a decimal string; Integer.parseInt throws
            // NumberFormatException otherwise.
            intent.putExtra("userId", Integer.parseInt(message.getFrom()));
            intent.putExtra("alias", user.getFromAlias());
            intent.putExtra("logo", user.getFromLogo());
            intent.putExtra("chatType", 1);
        } else {
            IMGroup group = AccountManager.getInstance().getIMGroup(message);
            // chatType is 1 for the one-to-one branch above and 2 here for a group.
            intent.putExtra("chatType", 2);
            Group groupInfo = new Group();
            // message.getTo() supplies the IM id, while the numeric id, name and logo come from
            // the IMGroup record.
            groupInfo.setIm_id(message.getTo());
            groupInfo.setId(group.getGroupId());
            groupInfo.setName(group.getGruopName());
            groupInfo.setLogo(group.getGroupLogo());
            intent.putExtra("sGroup", groupInfo);
        }

        if(intent != null) {
            intent.putExtra("from", "im");
            intent.putExtra("defaultTab", 4);
        }

        return intent;
    }
}
