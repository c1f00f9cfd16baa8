package com.elririo.cydarex20.ui.theme.thememovie;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.CommentService;
import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.theme.player.CommentHelper;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

/**
 * 影片评论：列表显示影片信息和最新评论，输入框发出的评论由MovieDetailActivity发送
 */
public class MoviecommentFragment extends BaseFragment {
	@InjectParentActivity
	private MovieDetailActivity activity;
	@InjectView(id = R.id.lv_comment)
	private ListView lvComment;
	@InjectView(click = true, id = R.id.tv_send_comment)
	private TextView tvSendComment;

	MoviecommentAdapter adapter;
	private CommentHelper commentHelper;

	@Override
	public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_movie_comment, container, false);
	}

	@Override
	protected void initView() {
		adapter = new MoviecommentAdapter(activity);
		lvComment.setAdapter(adapter);
		getpageFreash();
	}

	/** 重新加载最新的评论 */
	public void getpageFreash() {
		CommentService.queryLatestComments(-1L, 20, "movie", activity.getMovieId());
	}

	@ReceiveEvents(name = "MineService.EVT_GETLASTCOMMENT")
	private void onGetComment(String event, Object data) {
		LogMessage logMsg = (LogMessage) data;
		if (logMsg.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(activity, logMsg.getErrorMessage());
		} else {
			Result result = (Result) logMsg.getData();
			if (!"RESULT_OK".equals(result.getResult())) {
				ToastUtils.show(activity, ApiConfig.getResultMessage(result.getResult()));
			} else if (result.getValue() != null) {
				adapter.refreshComment((List<Comment>) result.getValue());
			}
		}
	}

	@Override
	public void onHandleClick(View v) {
		if (v == tvSendComment) {
			if (commentHelper == null) {
				commentHelper = new CommentHelper(activity);
			}
			commentHelper.showCommentDialog("");
		}
	}
}
