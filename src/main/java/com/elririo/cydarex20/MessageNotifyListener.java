/*
 * Builds the status-bar text for incoming chat messages from the Easemob SDK: the sender's alias
 * or the group's name, a colon, then the message text passed through ExpressionUtil. The result is
 * kept in application.channelId, which onLatestMessageNotify returns for batched messages.
 */
package com.elririo.cydarex20;

import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.elririo.cydarex20.bean.social.IMGroup;
import com.elririo.cydarex20.bean.social.IMUser;
import com.elririo.cydarex20.manager.AccountManager;
import com.elririo.cydarex20.ui.theme.player.ExpressionUtil;

class MessageNotifyListener implements OnMessageNotifyListener {
    final QKApplication application;

    MessageNotifyListener(QKApplication application) {
        super();
        this.application = application;
    }

    @Override
    public String onNewMessageNotify(EMMessage message) {
        String text = AccountManager.getInstance().getMessageText(message, QKApplication.appContext);

        // Only ChatType.Chat counts as a one-to-one chat; every other type takes the group branch.
        if(message.getChatType() == EMMessage.ChatType.Chat) {
            IMUser user = AccountManager.getInstance().getIMUser(message);
            this.application.channelId = user.getFromAlias() + ":" + ExpressionUtil.getExpressionString(QKApplication.appContext, text);
        } else {
            IMGroup group = AccountManager.getInstance().getIMGroup(message);
            this.application.channelId = group.getGruopName() + ":" + ExpressionUtil.getExpressionString(QKApplication.appContext, text);
        }

        return this.application.channelId;
    }

    /**
     * Ignores index and count and returns whatever channelId holds, normally the text built by the
     * last onNewMessageNotify.
     */
    @Override
    public String onLatestMessageNotify(EMMessage message, int index, int count) {
        return this.application.channelId;
    }

    @Override
    public String onSetNotificationTitle(EMMessage message) {
        return null;
    }

    @Override
    public int onSetSmallIcon(EMMessage message) {
        return 0;
    }
}
