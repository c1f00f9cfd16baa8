/*
 * Report panel inside VideoPlayActivity for the playing video or for one comment. setJubaoType
 * picks the target and the title. The OK button hides the keyboard, shows the activity's loading
 * dialog and sends the report on a BackgroundExecutor thread. The ActivityBusiness.EVT_JU_BAO
 * event then dismisses the dialog and shows the outcome. jubaoType, comment and activityInfo are
 * written on the UI thread and read on the worker thread.
 */
package com.elririo.cydarex20.ui.activity.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.activity.ActivityApi;
import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

/**
 * 举报
 */
public class JubaoFragment extends BaseFragment implements View.OnClickListener {
	// 事件常量
	/** 即行举报 */
	public static final String EVT_PLAY_JUBAO = "JubaoFragment.EVT_PLAY_JUBAO";

	@InjectParentActivity
	private VideoPlayActivity activity;

	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.tv_content)
	private TextView tvContent;
	@InjectView(id = R.id.edt_des)
	private EditText edtDes;

	@InjectView(id = R.id.btn_cancel, click = true)
	private Button btnPlayJubaoCancel;
	@InjectView(id = R.id.btn_ok, click = true)
	private Button btnPlayJubaoOk;

	/** 举报类型(video-视频, comment-评论) */
	volatile String jubaoType = "video";
	/** 即兴信息 */
	volatile ActivityInfo activityInfo;
	/**
	 * Read on the BackgroundExecutor thread in jubao(). It must be non-null whenever jubaoType is
	 * "comment".
	 */
	Comment comment;

	@Override
	public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_play_video_jubao, container, false);
	}

	@Override
	protected void initView() {
		// jubao() dereferences activityInfo on the worker thread, so it must be set here before
		// any report.
		activityInfo = activity.getPlayActivityInfo();
	}

	@Override
	public void onHandleClick(View v) {
		if (v == btnPlayJubaoCancel) {// 关闭
			activity.setFragmentVisible(false, this);
		} else if (v == btnPlayJubaoOk) {// 举报
			CommonUtils.hideKeyboard(activity, edtDes);
			jubao();
		}
	}

	/**
	 * Sets tvTitle, so the injected views must already exist.
	 */
	public void setJubaoType(String type, Comment comment) {
		jubaoType = type;
		this.comment = comment;
		if (jubaoType.equals("comment")) {
			tvTitle.setText("确认举报该评论");
		} else {
			tvTitle.setText("确认举报该视频");
		}
	}

	public void jubao() {
		// The description is read on the UI thread before the hand-off; the worker gets only this
		// string.
		final String des = edtDes.getText().toString();
		activity.getLoadingDialog().show();
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// The fields are read when the task runs, so a setJubaoType call between the click
				// and the run changes what is reported.
				if (jubaoType.equals("comment")) {
					ActivityApi.reportComment(activityInfo.getId(), comment.getId(), comment.getMsg(), des);
				} else {
					ActivityApi.reportVideo(activityInfo.getCydarexNo(), activityInfo.getShareUrl(), des);
				}
			}
		});
	}

	/**
	 * 即兴直播举报返回
	 */
	@ReceiveEvents(name = "ActivityBusiness.EVT_JU_BAO")
	private void onPlayJubao(String event, LogMessage response) {
		// Dismissed first so that every reply, success or failure, ends the loading state.
		activity.getLoadingDialog().dismiss();
		if (response.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			// 通讯失败
			ToastUtils.show(activity, response.getMessage());
		} else {
			Result result = (Result) response.getData();
			String resultCode = result.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				activity.setFragmentVisible(false, JubaoFragment.this);
				// Cleared only on success, so a failed report keeps the typed description.
				edtDes.setText("");
				ToastUtils.show(activity, "举报成功");
			} else {
				ToastUtils.show(activity, ApiConfig.getResultMessage(resultCode));
			}
		}
	}

}
