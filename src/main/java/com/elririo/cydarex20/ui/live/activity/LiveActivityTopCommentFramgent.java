/*
 * Shows the activity's live comments in a list that the switch button opens and closes. While the
 * list is open and the fragment resumed, a daemon Timer runs CommentRefreshTask every second. It
 * requests up to 20 comments after the last shown id and clears canLoadMore, so no further request
 * is sent until the MineService.EVT_GETLASTCOMMENT response arrives. onGetLastComment orders the
 * batch through a TreeSet, appends it to comments and, unless the user is scrolling, jumps to the
 * newest entry. CommentAdapter reads comments directly, so every append is followed by
 * notifyDataSetChanged.
 */
package com.elririo.cydarex20.ui.live.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.CommentService;
import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.ui.theme.player.ExpressionUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class LiveActivityTopCommentFramgent extends BaseFragment  implements AbsListView.OnScrollListener {
	@InjectParentActivity
	LiveActivity activity;
	@InjectView(click=true,id = R.id.btn_live_comment_switch)
	private ImageButton btnLiveCommentSwitch;
	@InjectView(id = R.id.ll_bg)
	private LinearLayout llBg;
	@InjectView(id = R.id.lv_comment)
	private ListView lvComment;
	private CommentAdapter adapter;
	
	private TimerTask refreshTask;
	private Timer refreshTimer;
	/**
	 * Holds one batch at a time. The TreeSet sorts it by Comment's natural ordering and drops
	 * entries that compare equal within that batch; earlier batches are not checked.
	 */
	private Set<Comment> commentSet = new TreeSet<Comment>();
	/**
	 * The list being shown, appended at its end. The timer thread reads its last id under this
	 * lock, and the adapter reads it directly.
	 */
	LinkedList<Comment> comments = new LinkedList<Comment>();
	/**
	 * Volatile because refreshComments reads it on the timer thread.
	 */
	private volatile boolean canLoadMore = true;
	/**
	 * True during touch scrolling or flinging and false when idle; while true, new comments do not
	 * move the list to the end.
	 */
	private boolean userScrolling = false;
	/**
	 * Starts false, so no polling happens until the switch is first pressed.
	 */
	private boolean commentsVisible = false;
	
	@Override
	public View onPreCreateView(Bundle bundle, LayoutInflater inflater, ViewGroup group) {
		return inflater.inflate(R.layout.fragment_live_topcoment, group, false);
	}
	
	@Override
	protected void initView() {
		adapter = new CommentAdapter(this);
		lvComment.setAdapter(adapter);
		lvComment.setOnScrollListener(this);

	}

	@Override
	public void onResume() {
		// Polling resumes only if the list was open when the fragment paused.
		if(commentsVisible){
			startRefreshTimer();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		stopRefreshTimer();
		super.onPause();
	}

	@Override
	public void onHandleClick(View v) {
		switch(v.getId()){
		case R.id.btn_live_comment_switch:
			if(commentsVisible){
				btnLiveCommentSwitch.setBackgroundResource(R.drawable.iv_live_comment_close);
				stopRefreshTimer();
				llBg.setBackgroundResource(R.color.transparent);
				lvComment.setVisibility(View.GONE);
				commentsVisible = false;
			}else{
				startRefreshTimer();
				btnLiveCommentSwitch.setBackgroundResource(R.drawable.iv_live_coment_open);
				llBg.setBackgroundResource(R.drawable.live_comment_lv_bg);
				lvComment.setVisibility(View.VISIBLE);
				commentsVisible = true;
			}
		}
	}
	
	/**
	 * Both the task and the timer are always recreated, because stopRefreshTimer sets them to
	 * null. A cancelled TimerTask cannot be rescheduled and a cancelled Timer cannot accept tasks.
	 * A delay of 0 makes the first query immediate.
	 */
	private void startRefreshTimer() {
		stopRefreshTimer();
		if (refreshTask == null) {
			refreshTask = new CommentRefreshTask(this);
		}
		if (refreshTimer == null) {
			refreshTimer = new Timer(true);
		}
		refreshTimer.schedule(refreshTask, 0, 1000);
	}

	private void stopRefreshTimer() {
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	/**
	 * Called on the timer thread. canLoadMore is cleared when a query is sent and set again when
	 * its response arrives, so at most one query is outstanding.
	 */
	final void refreshComments(){
		if(canLoadMore){
			long lastId;
			synchronized (comments) {
				// An empty list sends -1 and so asks for the latest 20. After that it sends the id
				// of the last shown comment, for example 57.
				lastId = comments.size()==0?-1:comments.get(comments.size()-1).getId();
			}
			requestComments(lastId,20);
		}
	}
	
	private void requestComments(long lastId, int limit) {
		// Cleared before the query is sent, so a tick that arrives during the request does
		// nothing.
		canLoadMore = false;
		CommentService.queryLatestComments(lastId, limit, "activity",activity.getActivityId());
	}
	
	@ReceiveEvents(name = "MineService.EVT_GETLASTCOMMENT")
	private void onGetLastComment(String evt, Object data){
		LogMessage message = (LogMessage) data;
		// Set again on every response, including failures, so the next tick can query again.
		canLoadMore = true;
		if (message.getMessage().equals("HTTP_RESPONSE_SUCCESS")) {
			Result result = (Result) message.getData();
			if ("RESULT_OK".equals(result.getResult())) {
				canLoadMore = true;
				List<Comment> commentList = (List<Comment>) result.getValue();
				if (commentList != null && !commentList.isEmpty()) {
					// Cleared so the set holds only this response's comments before they are
					// appended.
					commentSet.clear();
					commentSet.addAll(commentList);
					synchronized (comments) {
						comments.addAll(commentSet);
					}
					adapter.notifyDataSetChanged();
					if(!userScrolling){
						// Selecting position count scrolls the list to its last entry.
						lvComment.setSelection(adapter.getCount());
					}
				}
				
			}
		}
	}
	

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState){
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			userScrolling = true;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			userScrolling = false;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			userScrolling = true;
			break;
		}
	}
	
	static class CommentAdapter extends BaseAdapter{

		final LiveActivityTopCommentFramgent fragment;

		CommentAdapter(LiveActivityTopCommentFramgent fragment){
			this.fragment = fragment;
		}

		@Override
		public int getCount() {
			return fragment.comments.size();
		}

		@Override
		public Object getItem(int position) {
			return fragment.comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids do not stay with a comment.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if(convertView == null){
				// New rows cache their two text views in a Holder stored as the tag, and reused
				// rows read them back.
				convertView = LayoutInflater.from(fragment.activity).inflate(R.layout.item_live_comment_lv, null);
				holder = new Holder(this);
				holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			Comment comment = fragment.comments.get(position);
			// The pattern marks expression codes, "[" followed by 0 or 1 and two digits, such as
			// "[012", which ExpressionUtil turns into spans.
			SpannableString ss = ExpressionUtil.getExpressionString(fragment.activity, comment.getMsg(),
					"\\[(0|1)[0-9]{2}");
			holder.contentView.setText(ss);
			holder.nameView.setText(comment.getSender_name()+" : ");
			return convertView;
		}

		static class Holder{

			final CommentAdapter adapter;
			TextView nameView;
			TextView contentView;

			Holder(CommentAdapter adapter){
				this.adapter = adapter;
			}
		}
	}

	/**
	 * Runs refreshComments on the Timer's background thread, once a second while the list is open.
	 */
	static class CommentRefreshTask extends TimerTask {

		final LiveActivityTopCommentFramgent fragment;

		CommentRefreshTask(LiveActivityTopCommentFramgent fragment){
			this.fragment = fragment;
		}

		@Override
		public void run() {
			fragment.refreshComments();
		}
	}
}
