/*
 * A BroadcastReceiver that takes the ReceiveMsg from each intent's "message" extra and hands it to
 * the listener given at construction.
 */
package com.elririo.cydarex20.ui.social.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 消息接收器
 */
public class MessageReceiver extends BroadcastReceiver {

    private OnReceiveMessageListener onReceiveMessageListener;

    public MessageReceiver(OnReceiveMessageListener onReceiveMessageListener) {
        this.onReceiveMessageListener = onReceiveMessageListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ReceiveMsg receiveMsg = (ReceiveMsg)intent.getSerializableExtra("message");
        // Called once for each broadcast delivered to this receiver.
        onReceiveMessageListener.onReceiveMessage(receiveMsg);
    }

    public interface OnReceiveMessageListener{
        public void onReceiveMessage(ReceiveMsg msg);
    }
}
