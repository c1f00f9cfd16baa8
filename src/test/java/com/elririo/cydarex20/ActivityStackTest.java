package com.elririo.cydarex20;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Which of the live activities ActivityStack finishes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityStackTest {

	public static class Home extends Activity {
	}

	public static class Chat extends Activity {
	}

	public static class Detail extends Activity {
	}

	private final ActivityStack stack = ActivityStack.getInstance();

	private <T extends Activity> T open(Class<T> cls) {
		T activity = Robolectric.buildActivity(cls).create().get();
		stack.push(activity);
		return activity;
	}

	@After
	public void tearDown() {
		stack.finishAll();
	}

	@Test
	public void finishUntilClosesOnlyTheActivitiesAboveIt() {
		Home home = open(Home.class);
		Chat chat = open(Chat.class);
		Detail detail = open(Detail.class);
		stack.finishUntil(Chat.class);
		assertTrue(detail.isFinishing());
		assertFalse(chat.isFinishing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void finishActivityAndPushActivityCloseEveryInstanceOfTheClass() {
		Home home = open(Home.class);
		Chat first = open(Chat.class);
		Detail detail = open(Detail.class);
		Chat second = open(Chat.class);
		stack.pushActivity(Chat.class);
		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
		assertFalse(detail.isFinishing());

		Chat third = open(Chat.class);
		stack.finishAllExcept(Home.class);
		assertTrue(third.isFinishing());
		assertTrue(detail.isFinishing());
		assertFalse(home.isFinishing());
	}
}
