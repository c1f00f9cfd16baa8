package com.elririo.cydarex20.ui.tabfour;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.Comparator;

class MsgRootView$4 implements Comparator<EMConversation> {
    final MsgRootView view;

    MsgRootView$4(MsgRootView view) {
        this.view = view;
    }

    /**
     * Sorts by last message time, newest first; for example, time 200 sorts ahead of 100. Equal
     * times return 0, and Collections.sort keeps their order.
     */
    @Override
    public int compare(EMConversation lhs, EMConversation rhs) {
        EMMessage rhs_last_message = rhs.getLastMessage();
        EMMessage lhs_last_message = lhs.getLastMessage();
        return rhs_last_message.getMsgTime() == lhs_last_message.getMsgTime()?0:(rhs_last_message.getMsgTime() > lhs_last_message.getMsgTime()?1:-1);
    }
}
