/*
 * Picks a group's tags from the app's hot-tag list and a selected-tag area, either during group
 * creation or when editing an existing group. initView reads an "isModify" extra to choose the
 * flow. In edit mode it seeds the selection from the session group; in creation mode it preselects
 * hot tags until two are selected. The title-bar action accepts one to five tags. Creation then
 * forwards them to GroupImgActivity, while editing sends them on a background thread and applies
 * them to the session group when the update event reports success.
 */
package com.elririo.cydarex20.ui.group;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.user.SocialBusiness;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.custom.FlowLayout;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.TagViews;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

/**
 * 
 * <b>功能：</b>GroupTagActivity
 * <br><b>用法：</b>群标签
 */
public class GroupTagActivity extends BaseActivity{
	@InjectView(id = R.id.tv_title_right, click = true)
	private TextView tvTitleRight;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.btn_back, click = true)
	private ImageButton btnBack;	
	@InjectView(id = R.id.fl_hot_tag)
	private FlowLayout flHotTag;
	@InjectView(id = R.id.fl_selected_tag)FlowLayout flSelectedTag;
	/**
	 * Defaults to false, which selects the creation flow.
	 */
	private boolean isModify;
	private Intent intent;
	Group group;
	
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_modify_tag);		
	}

	@Override
	protected void initView() {
		intent = getIntent();
		isModify = intent.getBooleanExtra("isModify", false);
		tvTitle.setText(getString(R.string.group_tag));
		tvTitleRight.setVisibility(View.VISIBLE);
		if (!isModify) {
			tvTitleRight.setText(getString(R.string.next));
		}else {
			tvTitleRight.setText(getString(R.string.complete));
		}
		
		// Edit mode starts from the tags the session group already has.
		if (isModify) {
			group = AppSession.getInstance().getGroup();
			List<String> gTags = group.getTagList();
			if (gTags != null && !gTags.isEmpty()) {
				for (String string : gTags) {
					TagViews.addTag(this,tags, string, flSelectedTag);
					
				}
			}
		}
		
		if (AppSession.getInstance().getInitData() != null) {
			// This local list shadows the field inside this block, which is why the field is
			// reached through this.tags below.
			List<String> tags = AppSession.getInstance().getInitData().getTags();
			if (tags != null && !tags.isEmpty()) {
				for (final String str : tags) {
					TextView tv = TagViews.createUnselectedTag(this, str);
					tv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							TagViews.addTag(GroupTagActivity.this,GroupTagActivity.this.tags, str, flSelectedTag);
						}
					});					
					flHotTag.addView(tv);
					// Only in creation mode, and preselection stops once the selected list holds
					// two entries.
					if (!isModify && this.tags.size() < 2) {
							TagViews.addTag(this,this.tags, str, flSelectedTag);					
					}
				}
				
			}
		}
		// Added after the loop, so the add button always follows the hot tags.
		flHotTag.addView(TagViews.createAddButton(this));
	}
	
	/**
	 * Initialized at construction, so it exists before initView uses it.
	 */
	ArrayList<String> tags = new ArrayList<String>();
	
	private void modifyGroupTag() {
		loadingDialog.show(R.string.submiting);
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// The other profile values are sent as empty strings, so only the tags are given.
				SocialBusiness.updateGroupProfile(group.getId(), "","", tags);
			}
		});
	}

	@ReceiveEvents(name = "SocialBusiness.EVT_UPDATE_GROUP")
	private void onModifyGroupTag(String evtName, Object result) {
		loadingDialog.dismiss();
		LogMessage res = (LogMessage) result;
		if (res.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, res.getErrorMessage());
		} else {
			Result result2 = (Result) res.getData();
			String resultCode = result2.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				// The session group receives this same list object, not a copy.
				AppSession.getInstance().getGroup().setTagList(tags);
				close();
			}else {
				ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
			}
		}
	}
	
	
	@Override
	public void onHandleClick(View v) {
		switch(v.getId()){
		case R.id.btn_back: 
			close();
			break;
		case R.id.tv_title_right:
			// Accepts one to five selected tags; zero or more than five only shows a toast.
			if(tags.isEmpty()){
				ToastUtils.show(this, R.string.group_tag_is_empty);
			} else if(tags.size()>5){
				ToastUtils.show(this, R.string.group_tag_is_toomuch);
			}else{
				if (!isModify) {
					// Reuses the received intent, so its earlier extras travel on to the next
					// screen with the tags.
					intent.putStringArrayListExtra("tags", tags);
					intent.setClass(this, GroupImgActivity.class);
					startActivity(intent);
				}else {
					modifyGroupTag();
				}
			}
			break;
		
		}
	}
	
	@SuppressWarnings("incomplete-switch")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// An OK result for this request code with a non-empty "tag" extra adds that tag to the
			// selection.
			case 292:
				String tag = data.getStringExtra("tag");
				if (!Strings.isEmpty(tag)) {
					TagViews.addTag(this,tags, tag, flSelectedTag);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
}
