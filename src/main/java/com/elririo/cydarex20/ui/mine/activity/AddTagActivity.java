/*
 * Lets the user pick general tags. Incoming "tagList" entries are shown as selected, and hot tags
 * are read directly from the session's init data, so no request is made. Tapping a hot tag, or
 * returning a non-empty "tag" under request code 292, adds it to selectedTags through
 * TagViews.addTag. The complete button returns selectedTags under "tagList" with RESULT_OK.
 */
package com.elririo.cydarex20.ui.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.FlowLayout;
import com.elririo.cydarex20.util.TagViews;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

public class AddTagActivity extends BaseActivity {
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;
	/**
	 * Holds the launching intent; the result is built in a new Intent rather than in this one.
	 */
	private Intent intent;
	
	@InjectView(id = R.id.fl_selected_tag)
	FlowLayout flSelectedTag;
	ArrayList<String> selectedTags = new ArrayList<String>();
	
	@InjectView(id = R.id.fl_hot_tag)
	private FlowLayout flHotTag;
	
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_modify_tag);
	}
	
	@Override
	protected void initView() {
		tvTitle.setText(getString(R.string.activity_tag));
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText(R.string.complete);

		intent =  getIntent();
		// A null or empty extra skips the loop, and nothing starts out selected.
		ArrayList<String> tagList = intent.getStringArrayListExtra("tagList");
		if(tagList != null && !tagList.isEmpty()) {
			for (String tag : tagList) {
				TagViews.addTag(this, selectedTags, tag, flSelectedTag);
			}
		}
		
		// Without init data in the session no hot tags are shown, but the add button is still
		// appended below.
		if(AppSession.getInstance().getInitData() != null) {
			List<String> hotTags = AppSession.getInstance().getInitData().getTags();
			if (hotTags != null && !hotTags.isEmpty()){
				for (final String tag : hotTags) {
					TextView createUnselectedTag = TagViews.createUnselectedTag(this, tag);
					createUnselectedTag.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							TagViews.addTag(AddTagActivity.this, selectedTags, tag, flSelectedTag);
						}
					});
					flHotTag.addView(createUnselectedTag);
					// The condition checks tagList rather than selectedTags, so a single incoming
					// tag turns off all preselection; otherwise hot tags are preselected until two
					// are selected.
					if((tagList == null || tagList.isEmpty()) && selectedTags.size() < 2) {
						TagViews.addTag(this, selectedTags, tag, flSelectedTag);
					}
				}
			}
		}
		flHotTag.addView(TagViews.createAddButton(this));
	}
	
	@Override
	public void onHandleClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			close();
			break;
		case R.id.tv_title_right:
			// An empty selection shows a toast, and more than five tags keeps the screen open with
			// no message. Otherwise the list is set as the result before close runs.
			if(selectedTags.isEmpty()) {
				ToastUtils.showToastResId(this, R.string.activity_tag_empty);
				break;
			}
			if(selectedTags.size() > 5) {
				break;
			}
			Intent intent = new Intent();
			intent.putStringArrayListExtra("tagList", selectedTags);
			setResult(Activity.RESULT_OK, intent);
			close();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// A tag from request code 292 is added only when Strings.isEmpty(tag) is false; super still runs
			// for every result.
			case 292:
				String tag = data.getStringExtra("tag");
				if (!Strings.isEmpty(tag)) {
					TagViews.addTag(this, selectedTags, tag, flSelectedTag);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
