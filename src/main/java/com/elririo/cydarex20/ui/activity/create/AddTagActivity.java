/*
 * Lets the user pick tags for an activity. Tags passed in through the "tagList" extra start out
 * selected, and each hot tag from the session's tag info is shown as a clickable view that adds
 * itself to the selection. The shared tags list is the selection that TagViewUtil.addSelectedTag
 * updates. The done button returns it with result code 280 once it holds one to five entries. A
 * result for request 292 that carries a non-empty "tag" extra is added to the same selection.
 */
package com.elririo.cydarex20.ui.activity.create;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.FlowLayout;
import com.elririo.cydarex20.util.TagViewUtil;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

/**
 * 标签设置页
 * 
 */
public class AddTagActivity extends BaseActivity {
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_modify_tag);
	}

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;
	@InjectView(id = R.id.fl_selected_tag)
	FlowLayout flSelectedTag;
	@InjectView(id = R.id.fl_hot_tag)
	private FlowLayout flHotTag;

	/**
	 * Current selection, changed only through TagViewUtil.addSelectedTag and sent back as the
	 * result on completion.
	 */
	ArrayList<String> tags = new ArrayList<String>();

	private Intent intent; // 跳转时附加数据

	@Override
	protected void onInit() {
		tvTitle.setText(getString(R.string.activity_tag));
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText(R.string.complete);
		intent = getIntent();
		ArrayList<String> tagList = intent.getStringArrayListExtra("tagList");
		if (tagList != null && !tagList.isEmpty()) {
			for (final String tag : tagList) {
				TagViewUtil.addSelectedTag(this, tags, tag, flSelectedTag);
			}

		}

		if (AppSession.getInstance().getTagInfo() != null) {
			List<String> tagLists = AppSession.getInstance().getTagInfo()
					.getTags();
			if (tagLists != null && !tagLists.isEmpty()) {
				for (final String tag : tagLists) {
					TextView textView = TagViewUtil.createTagView(this, tag);
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TagViewUtil.addSelectedTag(
									AddTagActivity.this, tags,
									tag, flSelectedTag);
						}
					});
					flHotTag.addView(textView);
					// When no tags came in, hot tags are offered to the selection in order until
					// it holds two, so a fresh screen starts with some tags already chosen.
					if (tagList == null || tagList.isEmpty()) {
						if (tags.size() < 2) {
							TagViewUtil.addSelectedTag(this, tags, tag,
									flSelectedTag);
						}
					}
				}

			}

		}
		// The add-tag view is appended after the loop, so it stays last in the hot-tag area, and
		// it is added even when the session has no tag info.
		flHotTag.addView(TagViewUtil.createAddTagView(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			close();
			break;
		case R.id.tv_title_right:
			if (tags.isEmpty()) {
				ToastUtils.show(this, R.string.activity_tag_empty);
			} else if (tags.size() > 5) {
				ToastUtils.show(this, R.string.group_tag_is_toomuch);
			} else {
				Intent intent = new Intent();
				intent.putStringArrayListExtra("tagList", tags);
				setResult(280, intent);
				close();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case 292:
				String tag = data.getStringExtra("tag");

				if (!Strings.isEmpty(tag)) {
					TagViewUtil.addSelectedTag(this, tags, tag, flSelectedTag);
				}
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
