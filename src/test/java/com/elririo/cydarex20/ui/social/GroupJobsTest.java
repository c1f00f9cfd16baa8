package com.elririo.cydarex20.ui.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ui.group.CreateGroupFirstActivity;
import com.elririo.cydarex20.ui.group.GroupTagActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Creating a group: the name and description the first step checks, and the step that follows. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

	private final AppRunner runner = new AppRunner();

	@After
	public void tearDown() {
		runner.close();
	}

	@Test
	public void createGroupChecksNameAndDescriptionBeforeTheTags() {
		Activity first = runner.start(new Intent(runner.app, CreateGroupFirstActivity.class));
		EditText name = (EditText) first.findViewById(R.id.edt_group_name);
		EditText description = (EditText) first.findViewById(R.id.edt_group_description);

		name.setText("   ");
		description.setText("film fans");
		runner.click(R.id.tv_title_right);
		assertEquals("群名称不能为空", ShadowToast.getTextOfLatestToast());

		name.setText("a");
		runner.click(R.id.tv_title_right);
		assertEquals("群名称不能少于2个字", ShadowToast.getTextOfLatestToast());

		name.setText("abcdefghijk");
		runner.click(R.id.tv_title_right);
		assertEquals("群名称不能超过10个字", ShadowToast.getTextOfLatestToast());

		name.setText("film club");
		description.setText("");
		runner.click(R.id.tv_title_right);
		assertEquals("群简介不能为空", ShadowToast.getTextOfLatestToast());

		description.setText("film fans");
		Activity next = runner.click(R.id.tv_title_right);
		assertTrue(next instanceof GroupTagActivity);
		assertEquals("film club", next.getIntent().getStringExtra("group_name"));
	}
}
