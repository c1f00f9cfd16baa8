package com.elririo.cydarex20.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elririo.cydarex20.db.cache.CacheStore;
import com.elririo.cydarex20.db.chat.ChatCountRecord;
import com.elririo.cydarex20.db.chat.ChatStore;
import com.elririo.cydarex20.db.contact.ContactStore;
import com.elririo.cydarex20.db.group.GroupStore;
import com.elririo.cydarex20.db.operate.OperateDao;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The stores the app keeps in SQLite (QKApplication.cacheStore, contactStore, groupStore, chatStore). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoresTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Each (k, id, from) keeps its own count, and the counts outlive the store. */
	@Test
	public void operationCountsAddUpPerKeyIdAndFrom() {
		ContactStore store = new ContactStore(app);
		store.record("tribe", "5", "topTribe");
		store.record("tribe", "5", "topTribe");
		store.record("tribe", "5", "tribeSearch");
		store.record("giftGive", "7", "impromptu", 3);
		store.record("giftGive", "7", "impromptu", 2);

		new ContactStore(app).record("tribe", "5", "topTribe");
		OperateDao dao = new OperateDao(app);
		assertEquals(3, dao.query("tribe", "5", "topTribe").getNum());
		assertEquals(1, dao.query("tribe", "5", "tribeSearch").getNum());
		assertEquals(5, dao.query("giftGive", "7", "impromptu").getNum());
	}

	/** The live list's count and the chat screen's amount of one group are two numbers. */
	@Test
	public void groupKeepsLiveCountAndLiveAmountApart() {
		GroupStore store = new GroupStore(app);
		store.saveLiveCount(9L, 4);
		store.saveLiveAmount(9L, 7);
		store.saveLiveAmount(9L, 8);
		GroupStore again = new GroupStore(app);
		assertEquals(4, again.getLiveCount(9L));
		assertEquals(8, again.getLiveAmount(9L));
		assertEquals(0, again.getLiveAmount(10L));
	}

	@Test
	public void mutedGroupsAndChatCounts() {
		ChatStore chats = new ChatStore(app);
		chats.add("im-1");
		chats.add("im-2");
		chats.remove("im-1");
		assertFalse(chats.contains("im-1"));
		assertTrue(new ChatStore(app).contains("im-2"));
		assertEquals(Arrays.asList("im-2"), chats.getReceiveNotNotifyGroups());

		CacheStore counts = new CacheStore(app);
		counts.saveCountRecord(42, 1, 0);
		counts.saveCountRecord(42, 1, 2);
		ChatCountRecord record = new CacheStore(app).queryById(42);
		assertEquals(1, record.getRecvcount());
		assertEquals(2, record.getSendcount());
		counts.updateCounts(42, 9, 3);
		assertEquals(9, counts.getCountRecord(42).getRecvcount());
	}
}
