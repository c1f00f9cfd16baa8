package com.elririo.cydarex20.ui.user;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ui.live.LiveTestSupport;
import com.elririo.cydarex20.ui.user.register.RegStep4ChoiceSignActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The interest tags asked for on the first visit of the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class InterestTagsJobsTest {

	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;

	@Test
	public void choosingTagsReturnsToTheRunningMainTabs() {
		serverAndApp.launchSignedUp("13800139801");
		Activity main = runner.current();
		Activity tags = runner.click(R.id.ll_mine);
		assertTrue(tags instanceof RegStep4ChoiceSignActivity);
		UserTestSupport.clickFirstCell(tags, R.id.qkgv_content, R.id.tv_tag);
		assertSame(main, runner.click(R.id.tv_sub));
	}
}
