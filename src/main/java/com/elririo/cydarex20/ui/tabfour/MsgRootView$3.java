package com.elririo.cydarex20.ui.tabfour;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elririo.cydarex20.bean.message.MessageItem;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.ui.message.ActivityMessageListActivity;
import com.elririo.cydarex20.ui.message.DongtaiMessageLvActivity;
import com.elririo.cydarex20.ui.message.GroupMessageLvActivity;
import com.elririo.cydarex20.ui.message.SystemMessageLvActivity;
import com.elririo.cydarex20.ui.social.chat.ChatActivity;
import com.elririo.cydarex20.ui.mine.mygift.MyGiftNotifyActivity;

class MsgRootView$3 implements AdapterView.OnItemClickListener {
    final MsgRootView view;

    MsgRootView$3(MsgRootView view) {
        this.view = view;
    }

    /**
     * Rows of types 6 to 10 open their notification list and zero the matching static count. Type
     * 1 opens a single chat, and any other type is treated as a group.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        
        MessageItem item = view.messageItems.get(position);
        if(item != null) {
            // The intent is built up front but only started for type 1.
            Intent intent = new Intent(view.getContext(), ChatActivity.class);
            if(item.getChatType() == 8) {
                view.getContext().startActivity(new Intent(view.getContext(), SystemMessageLvActivity.class));
                MsgRootView.systemCount = 0;
            } else if(item.getChatType() == 9) {
                view.getContext().startActivity(new Intent(view.getContext(), ActivityMessageListActivity.class));
                MsgRootView.activityCount = 0;
            } else if(item.getChatType() == 7) {
                view.getContext().startActivity(new Intent(view.getContext(), GroupMessageLvActivity.class));
                MsgRootView.groupCount = 0;
            } else if(item.getChatType() == 6) {
                view.getContext().startActivity(new Intent(view.getContext(), MyGiftNotifyActivity.class));
                MsgRootView.giftCount = 0;
            }else if(item.getChatType() == 10){
            	view.getContext().startActivity(new Intent(view.getContext(), DongtaiMessageLvActivity.class));
            	MsgRootView.dynamicCount = 0;
            }else if(item.getChatType() == 1) {
                // For type 1 the chat name must be a decimal user id; refresh() took it from the
                // message's from or to field.
                intent.putExtra("userId", Integer.parseInt(item.getToChatName()));
                intent.putExtra("alias", item.getName());
                intent.putExtra("logo", item.getPicture());
                intent.putExtra("chatType", 1);
                view.getContext().startActivity(intent);
            } else {
                // Group chats open asynchronously: the reply arrives in MsgRootView.onGroupInfo
                // under this event name.
                GroupApi.getGroup(item.getGroupId(), "MsgRootView_EVT_GROUP");
            }
        }
    }
}
