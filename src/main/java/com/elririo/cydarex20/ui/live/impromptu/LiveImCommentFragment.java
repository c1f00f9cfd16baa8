/*
 * Shows live comments in a pull-to-refresh list. refreashData takes a batch, orders it and drops
 * duplicates through the TreeSet, then appends only comments whose ids are above commentIndex, the
 * last id appended, and scrolls to the bottom. Pulling down calls fetchComments, which asks
 * CommentService for 20 comments starting from the first listed id. The reply arrives as
 * MineService.EVT_GETHISTORYCOMMENT and is put at the front. A scroll listener gives the adapter
 * the scroll direction and first visible row.
 */
package com.elririo.cydarex20.ui.live.impromptu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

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
import com.elririo.cydarex20.ui.theme.themeimproplay.ImpromptuCommentAdapter;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class LiveImCommentFragment extends BaseFragment implements
		OnRefreshListener2 {
	@InjectParentActivity
	LiveImActivity activity;
	/**
	 * Created in initView; refreashData and the history handler both use it, so initView must run
	 * first.
	 */
	ImpromptuCommentAdapter commentAdapter;
	@InjectView(id = R.id.qk_comment)
	QKListView qkComment;
	/**
	 * -1 means no scroll has been seen yet. Direction is judged against the last position
	 * recorded.
	 */
	public int preVisible = -1;

	/**
	 * Id of the last comment appended to commentList; it starts at 0, so in the first batch every
	 * comment with an id above 0 is taken.
	 */
	public long commentIndex;

	/**
	 * Scratch set reused by both refreashData and onGetHistoryComment. TreeSet orders by Comment's
	 * natural ordering and drops elements that compare equal.
	 */
	public Set<Comment> commentSet = new TreeSet<Comment>();
	public LinkedList<Comment> commentList = new LinkedList<Comment>();
	/**
	 * Copy of the latest batch in set order, so getLast can be read from it.
	 */
	public LinkedList<Comment> commentTmp = new LinkedList<Comment>();



	@Override
	public View onPreCreateView(Bundle savedInstanceState,
			LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_impromptu_comment, null);
		return view;
	}
	
	

	@Override
	protected void initView() {
		commentAdapter = new ImpromptuCommentAdapter(activity);
		qkComment.setAdapter(commentAdapter);
		qkComment.setupPullToRefresh(activity, Mode.BOTH, this);
		qkComment.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Every scroll event clears the adapter's data flag before the direction is worked
				// out.
				commentAdapter.setIsData(false);
				if (preVisible == -1)
					preVisible = firstVisibleItem;

				// dire becomes 0 when the first visible row moves to a lower index and 1 when it
				// moves to a higher one; the same index leaves dire unchanged.
				if (firstVisibleItem < preVisible) {
					commentAdapter.dire = 0;
				} else if (firstVisibleItem > preVisible)
					commentAdapter.dire = 1;
				preVisible = firstVisibleItem;

				commentAdapter.firstVisibleView = firstVisibleItem;
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
	
	}

	
	/**
	 * newComment must not be empty, because getLast throws NoSuchElementException on an empty
	 * list.
	 */
	public void refreashData(List<Comment> newComment) {

		commentSet.clear();
		commentSet.addAll(newComment);

		commentTmp.clear();
		commentTmp.addAll(commentSet);

		// The batch is judged only by its last id. With commentIndex 50 and ids 48 to 52, the ids
		// newer than 50 are appended and commentIndex becomes 52. With ids up to 50, nothing is added.
		if (commentIndex >= commentTmp.getLast().getId()) {
			L.i("commentIndex >= commentTmp.getLast().getId()");
		} else {
			for (Comment c : commentTmp)
				if (c.getId() > commentIndex)
					commentList.add(c);
			// commentList cannot be empty here, since the batch's last element had an id above
			// commentIndex and was added.
			commentIndex = commentList.getLast().getId();
			commentAdapter.refreshData(commentList, false);
			// setSelection is only called when the list has rows, so it scrolls to the last row.
			if(qkComment.getRefreshableView().getCount() !=0){
			qkComment.getRefreshableView().setSelection(qkComment
					.getRefreshableView().getCount() - 1);
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onHandleClick(View view) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		fetchComments();
		// This runs before the reply comes back; fetched rows are shown later by refreshData in
		// onGetHistoryComment.
		commentAdapter.notifyDataSetChanged();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}

	private void fetchComments() {
		// startId is -1 when nothing is listed yet, otherwise the id of the first comment in
		// commentList.
		long startId = commentList.size() == 0 ? -1 : commentList.get(0)
				.getId();
		int count = 20;
		String variety = "share";
		long liveId = activity.getLiveInfo().getId();
		CommentService.queryHistoryComments(startId, count, variety, liveId);
	}

	@ReceiveEvents(name = "MineService.EVT_GETHISTORYCOMMENT")
	private void onGetHistoryComment(String evtName, Object object) {
		// The refresh indicator is stopped before the result is checked, so it ends on success,
		// empty and error alike.
		qkComment.onRefreshComplete();
		LogMessage msg = (LogMessage) object;
		if (msg.getMessage().equals("HTTP_RESPONSE_SUCCESS")) {
			// handle success result
			Result value = (Result) msg.getData();
			String result = value.getResult();
			if ("RESULT_OK".equals(result)) {
				List<Comment> comments = (List<Comment>) value.getValue();
				
				// A null or empty page means no older comments, and a toast says so.
				if(comments == null || comments.isEmpty()){
					ToastUtils.showToast(activity, getString(R.string.no_more_history_comment));
				}else{
					commentSet.clear();
					commentSet.addAll(comments);
					
					// Older comments go in front in set order. commentIndex is not changed, so
					// live batches are still compared with the newest id.
					commentList.addAll(0, commentSet);
					commentAdapter.refreshData(commentList,true);
					qkComment.getRefreshableView()
					.setSelection(comments.size() - 1);
				}
				
			} else {
				ToastUtils.showToast(activity,
						ApiConfig.getResultMessage(result));
			}
		} else {
			// A failed HTTP response shows the message's category as a toast.
			ToastUtils.showToast(activity, msg.getCategory());

		}
	}

}
