/*
 * Keeps the live comment list and passes it to ImpromptuCommentAdapter. Pushed batches come in
 * through refreashData, where a TreeSet removes duplicates and orders them, and only comments with
 * ids above commentIndex are appended. Pulling down asks CommentService for 20 comments before the
 * oldest one shown, and onGetHistoryComment puts the reply at the front. Scroll callbacks feed the
 * adapter its first visible item and scroll direction for the fade timing. A long press on a user
 * comment opens a popup above that row.
 */
package com.elririo.cydarex20.ui.theme.themeimproplay;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.CommentService;
import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.common.CommonCommentPopwindow;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

/**
 * 直播实时推消息<br>
 * 
 * 
 */
public class ImpromptuCommentFragment extends BaseFragment implements
		OnItemLongClickListener, OnRefreshListener2 {

	@InjectParentActivity
	ImpromptuVideoPlayerActivity activity;
	private CommonCommentPopwindow popWindow;
	@InjectView(id = R.id.qk_comment)
	QKListView qkComment;
	/**
	 * commentSet and commentTmp are scratch collections for removing duplicates and ordering a
	 * batch. commentList is the full list that is shown.
	 */
	public Set<Comment> commentSet = new TreeSet<Comment>();
	public LinkedList<Comment> commentList = new LinkedList<Comment>();
	public LinkedList<Comment> commentTmp = new LinkedList<Comment>();
	ImpromptuCommentAdapter adapter;
	/**
	 * The id of the last comment appended from pushed batches. It starts at 0.
	 */
	public long commentIndex;
	/**
	 * The value -1 means no scroll callback has arrived yet.
	 */
	public int preVisible = -1;

	@Override
	public View onPreCreateView(final Bundle savedInstanceState,
			final LayoutInflater inflater, final ViewGroup container) {
		return inflater.inflate(R.layout.fragment_impromptu_comment, null);
	}

	@Override
	protected void initView() {
		adapter = new ImpromptuCommentAdapter(activity);
		qkComment.setAdapter(adapter);
		// Both pull directions are enabled, but only the pull-down handler does any work.
		qkComment.setupPullToRefresh(activity, Mode.BOTH, this);
		qkComment.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Any scroll switches the adapter to the mode where every row shows and rows fade
				// one after another.
				adapter.setIsData(false);
				// The first callback seeds preVisible. Each direction is compared against the
				// previous position.
				if (preVisible == -1) {
					preVisible = firstVisibleItem;
				}
				if (firstVisibleItem < preVisible){
					adapter.dire = 0;
				} else if (firstVisibleItem > preVisible){
					adapter.dire = 1;
				}
				adapter.firstVisibleView = firstVisibleItem;
				preVisible = firstVisibleItem;
			}
		});
		qkComment.getRefreshableView().setOnItemLongClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The batch must not be empty, since getLast throws on an empty list. When its highest id
	 * exceeds commentIndex, the sorted comments with ids above commentIndex are appended. For
	 * example, with commentIndex 100, a batch of 98..103 adds 101..103.
	 */
	public void refreashData(List<Comment> comments) {
		commentSet.clear();
		commentSet.addAll(comments);
		commentTmp.clear();
		commentTmp.addAll(commentSet);
		if (commentIndex < commentTmp.getLast().getId()) {
			for (Comment c : commentTmp) {
				if (c.getId() > commentIndex) {
					commentList.add(c);
				}
			}
			// At least one comment was appended above, so getLast cannot fail here.
			commentIndex = commentList.getLast().getId();
			adapter.refreshData(commentList, false);
			// Jumps to the newest row whenever the list has rows.
			if (qkComment.getRefreshableView().getCount() != 0){
				qkComment.getRefreshableView().setSelection(qkComment
						.getRefreshableView().getCount() - 1);
			}
		} else {
			L.i("commentIndex >= commentTmp.getLast().getId()");
		}
	}

	public void refreashDataSelf(Comment comment) {
		// This appends directly, without going through commentSet and without moving commentIndex.
		commentList.add(comment);
		adapter.refreshData(commentList, false);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onHandleClick(final View v) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		requestHistory();
		adapter.setIsData(false);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 请求历史消息
	 */
	private void requestHistory() {
		// The value -1 is sent when nothing is shown yet. Otherwise the id of the oldest comment
		// shown is sent.
		long index = commentList.size() == 0 ? -1 : commentList.get(0).getId();
		int size = 20;
		CommentService.queryHistoryComments(index, size, "share", activity
				.getLiveInfo().getId());
	}

	/**
	 * 获取历史消息
	 * 
	 * @param eventId
	 *            为<code>MineService.EVT_GETHISTORYCOMMENT</code>
	 * @param data
	 *            为{@link LogMessage}
	 */
	@ReceiveEvents(name = "MineService.EVT_GETHISTORYCOMMENT")
	private void onGetHistoryComment(String eventId, Object data) {
		LogMessage msg = (LogMessage) data;
		if (msg.getMessage().equals("HTTP_RESPONSE_SUCCESS")) {
			Result result = (Result) msg.getData();
			String returnCode = result.getResult();
			if ("RESULT_OK".equals(returnCode)) {
				@SuppressWarnings("unchecked")
				List<Comment> comments = (List<Comment>) result.getValue();
				if (comments != null && !comments.isEmpty()) {
					// The reply has its duplicates removed and is ordered through the set before
					// it goes in front of the existing comments.
					commentSet.clear();
					commentSet.addAll(comments);
					commentList.addAll(0, commentSet);
					adapter.refreshData(commentList, true);
					// This keeps the last of the newly loaded rows in view. For example, 1 header
					// and 20 loaded comments select position 20.
					qkComment.getRefreshableView()
							.setSelection(qkComment.getRefreshableView()
									.getHeaderViewsCount() + commentSet.size() - 1);
				} else {
					ToastUtils.showToast(activity,
							getString(R.string.no_more_history_comment));
				}
			} else {
				ToastUtils.showToast(activity,
						ApiConfig.getResultMessage(returnCode));
			}
		} else {
			ToastUtils.showToast(activity, msg.getCategory());
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position counts the list header, so subtracting 1 gives the index into commentList.
		// Position 1 is the first comment.
		if (commentList.get(position - 1).getMsgType() == 0) {
			Comment comment = commentList.get(position - 1);
			if (popWindow == null) {
				popWindow = new CommonCommentPopwindow(activity);
				popWindow.setAnimationStyle(R.style.PopupAnimation);
				popWindow.update();
			}
			popWindow.fillData(comment);

			int[] location = new int[2];
			view.getLocationOnScreen(location);
			// The popup is shifted right by half its width and is placed its own height above the
			// row's top.
			popWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0]
					+ popWindow.getWidth() / 2, location[1]
					- popWindow.getHeight());
		}
		// The long press is consumed even for rows that are not user comments.
		return true;
	}
}
