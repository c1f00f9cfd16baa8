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
import java.util.HashMap;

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

	/** A count first saved as 0, then given again, stays one row that holds the sum. */
	@Test
	public void operationCountStartedAtZeroStaysOneRow() {
		ContactStore store = new ContactStore(app);
		store.record("giftGive", "9", "thread", 0);
		store.record("giftGive", "9", "thread");
		store.record("giftGive", "9", "thread", 2);
		int rows = 0;
		for (HashMap<String, Object> row : new OperateDao(app).fetchAndClear()) {
			if ("9".equals(row.get("id"))) {
				rows++;
				assertEquals(3, row.get("num"));
			}
		}
		assertEquals(1, rows);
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

	/** A live count saved as 0 takes the next count. */
	@Test
	public void liveCountSavedAsZeroTakesTheNextCount() {
		GroupStore store = new GroupStore(app);
		store.saveLiveCount(11L, 0);
		store.saveLiveCount(11L, 5);
		assertEquals(5, new GroupStore(app).getLiveCount(11L));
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

	/** Chat counts saved as two zeros take the next counts. */
	@Test
	public void chatCountsSavedAsZerosTakeTheNextCounts() {
		CacheStore counts = new CacheStore(app);
		counts.saveCountRecord(43, 0, 0);
		counts.saveCountRecord(43, 2, 1);
		ChatCountRecord record = new CacheStore(app).getCountRecord(43);
		assertEquals(2, record.getRecvcount());
		assertEquals(1, record.getSendcount());
	}
}
