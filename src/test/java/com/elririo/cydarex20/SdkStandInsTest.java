package com.elririo.cydarex20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.manager.AccountManager;
import com.elririo.cydarex20.util.ChatMessageSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The closed SDKs' stand-ins under the app: QKApplication.onCreate runs through all of them, the location stand-in
 * reaches LocationListener, and a private message sent through the app's sender reaches the receiver's conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkStandInsTest {

	@Test
	public void applicationStartsOnTheSdksAndTakesTheLocation() {
		shadowOf(Looper.getMainLooper()).idle();

		assertNotNull(QKApplication.weixinApi);
		assertNotNull(QKApplication.weiboApi);
		assertNotNull(QKApplication.tencentApi);
		assertEquals(39.9087, QKApplication.latitude, 1e-9);
		assertEquals(116.3975, QKApplication.longitude, 1e-9);
	}

	@Test
	public void privateMessageReachesTheReceiversConversation() {
		User me = user(101, "me");
		User friend = user(202, "friend");
		AppSession.getInstance().setUser(me);
		AccountManager.getInstance().login("101", "secret");

		ChatMessageSender.sendTextMessage(friend, "hello");
		shadowOf(Looper.getMainLooper()).idle();

		EMMessage sent = EMChatManager.getInstance().getConversation("202").getLastMessage();
		assertEquals(EMMessage.Status.SUCCESS, sent.status);

		AccountManager.getInstance().logout();
		AccountManager.getInstance().login("202", "secret");
		EMConversation received = EMChatManager.getInstance().getConversation("101");
		assertEquals(1, received.getUnreadMsgCount());
		assertEquals("hello", ((TextMessageBody) received.getLastMessage().getBody()).getMessage());
		assertEquals("me", AccountManager.getInstance().getIMUser(received.getLastMessage()).getFromAlias());
	}

	private static User user(int id, String alias) {
		User user = new User();
		user.setId(id);
		user.setAlias(alias);
		return user;
	}
}
