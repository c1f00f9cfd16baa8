package com.elririo.cydarex20.ui.activity.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.business.activity.ActivityBusiness;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.util.BackgroundExecutor;

import java.util.LinkedList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;

/**
 * 评论页面(fragment): holds the activity's latest comments, which the player replays as danmaku.
 */
public class CommentFragment extends BaseFragment {

	@InjectParentActivity
	private VideoPlayActivity activity;

	/** 评论列表 */
	private LinkedList<Comment> commentList = new LinkedList<Comment>();

	@Override
	protected void initView() {
		final ActivityInfo activityInfo = activity.getPlayActivityInfo();
		final String type = activity.video_type;
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				ActivityBusiness.getLastComment(0, 20, type, activityInfo.getId());
			}
		});
	}

	@ReceiveEvents(name = ActivityBusiness.EVT_GETLASTCOMMENT)
	private void onGetLastComment(String name, Object data) {
		CydarexEvent event = (CydarexEvent) data;
		if (!"HTTP_RESPONSE_SUCCESS".equals(event.getStatus())) {
			return;
		}
		@SuppressWarnings("unchecked")
		Result<List<Comment>> result = (Result<List<Comment>>) event.getData();
		if ("RESULT_OK".equals(result.getResult()) && result.getValue() != null) {
			commentList.addAll(result.getValue());
		}
	}

	public LinkedList<Comment> getCommentList() {
		return commentList;
	}

	@Override
	public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		return new FrameLayout(inflater.getContext());
	}

	@Override
	protected void onHandleClick(View v) {
	}

}
