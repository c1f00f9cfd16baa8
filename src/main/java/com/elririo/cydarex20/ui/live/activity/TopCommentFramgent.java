/*
 * Toggleable comment overlay for the live screen. While comments are shown and the fragment is
 * resumed, a daemon Timer calls requestLatestComments every second. That method asks
 * CommentService for up to 20 comments after the id of the last comment held, with at most one
 * request outstanding at a time. onGetLastComment appends each reply to the comments queue that
 * backs CommentAdapter, and scrolls to the end unless the user is scrolling the list. The timer
 * thread reads the queue under a lock on comments, and the reply handler appends to it under the
 * same lock.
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

/**
 * do 弹幕评论
 *
 */
public class TopCommentFramgent extends BaseFragment implements AbsListView.OnScrollListener {
    /**
     * 父activity
     */
    @InjectParentActivity
    LiveActivity activity;

    /**
     * do 弹幕开关
     */
    @InjectView(click = true, id = R.id.btn_live_comment_switch)
    private ImageButton btnLiveCommentSwitch;

    /**
     * 评论的listview
     */
    @InjectView(id = R.id.lv_comment)
    private ListView lvComment;

    /**
     * 弹幕主背景
     */
    @InjectView(id = R.id.ll_bg)
    private LinearLayout llBg;

    /**
     * 刷新定时器
     */
    private Timer refreshTimer;

    /**
     * 刷新任务
     */
    private TimerTask refreshTask;

    private CommentAdapter commentAdapter;

    /**
     * 获取评论的信息集合
     */
    private Set<Comment> fetchedComments = new TreeSet<Comment>();

    /**
     * 评论信息的集合队列
     */
    LinkedList<Comment> comments = new LinkedList<Comment>();

    /**
     * 空闲请求
     */
    private volatile boolean requestIdle = true;

    /**
     * 当前用户正在滚动弹幕
     */
    private boolean userScrolling = false;

    /**
     * 是否显示评论
     */
    private boolean commentsVisible = false;

    @Override
    public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup ctnr) {
        return inflater.inflate(R.layout.fragment_live_topcoment, ctnr, false);
    }

    @Override
    protected void initViews() {
        commentAdapter = new CommentAdapter();
        lvComment.setAdapter(commentAdapter);
        lvComment.setOnScrollListener(this);
    }

    @Override
    public void onResume() {
        // commentsVisible starts false, so polling begins only after the switch is tapped, and it
        // resumes after a pause only if comments were being shown.
        if (commentsVisible) {
            startRefresh();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        stopRefresh();
        super.onPause();
    }

    @Override
    public void onHandleClick(View view) {
        switch (view.getId()) {
        case R.id.btn_live_comment_switch:
            // Toggles between hidden (polling stopped, transparent background, list GONE) and
            // shown (polling started, list background, list VISIBLE).
            if (commentsVisible) {
                btnLiveCommentSwitch.setBackgroundResource(R.drawable.iv_live_comment_close);
                stopRefresh();
                llBg.setBackgroundResource(R.color.transparent);
                lvComment.setVisibility(View.GONE);
                commentsVisible = false;
            } else {
                startRefresh();
                btnLiveCommentSwitch.setBackgroundResource(R.drawable.iv_live_coment_open);
                llBg.setBackgroundResource(R.drawable.live_comment_lv_bg);
                lvComment.setVisibility(View.VISIBLE);
                commentsVisible = true;
            }
            break;
        default:
            break;
        }
    }

    /**
     * @do 刷新
     */
    private void startRefresh() {
        // stopRefresh nulls both fields, so the null checks below always build a fresh task and
        // timer. This is required because a cancelled TimerTask or Timer cannot be scheduled
        // again.
        stopRefresh();

        if (refreshTask == null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    requestLatestComments();
                }
            };
        }

        if (refreshTimer == null) {
            refreshTimer = new Timer(true);
        }

        // A delay of 0 makes the first request go out immediately, and later requests follow every
        // 1000 ms.
        refreshTimer.schedule(refreshTask, 0, 1000);
    }

    /**
     * @do 取消刷新
     */
    private void stopRefresh() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    final void requestLatestComments() {
        // Skips the tick while an earlier request has had no reply, so repeated ticks
        // do not pile up requests.
        if (requestIdle) {
            long lastId;
            synchronized (comments) {
                // Uses -1 when no comment is held yet; otherwise it uses the id of the newest
                // appended comment, which is the tail of the queue.
                lastId = comments.size() == 0 ? -1L : comments.get(comments.size() - 1).getId();
            }
            requestComments(lastId, 20);
        }
    }

    private void requestComments(long id, int count) {
        // Cleared before each request. Any response in onGetLastComment sets it back
        // to true.
        requestIdle = false;
        CommentService.queryLatestComments(id, count, "activity", activity.getActivityId());
    }

    @ReceiveEvents(name = "MineService.EVT_GETLASTCOMMENT")
    private void onGetLastComment(String eventName, Object param) {
        LogMessage event = (LogMessage) param;
        // Resets the gate before checking the status, so a failed or non-OK reply does not stop
        // later polling.
        requestIdle = true;
        if (event.getStatus().equals("HTTP_RESPONSE_SUCCESS")) {
            Result result = (Result) event.getData();
            if ("RESULT_OK".equals(result.getResult())) {
                @SuppressWarnings("unchecked")
                List<Comment> commentList = (List<Comment>) result.getValue();
                if (commentList != null && !commentList.isEmpty()) {
                    fetchedComments.clear();
                    fetchedComments.addAll(commentList);
                    synchronized (comments) {
                        comments.addAll(fetchedComments);
                    }
                    commentAdapter.notifyDataSetChanged();
                    if (!userScrolling) {
                        // Selecting the position equal to the item count scrolls to the bottom. It
                        // is skipped while the user is dragging or flinging, so their position is
                        // kept.
                        lvComment.setSelection(commentAdapter.getCount());
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case SCROLL_STATE_IDLE:
            // Only the idle state clears the flag; both touch scroll and fling count as user
            // scrolling.
            userScrolling = false;
            break;
        case SCROLL_STATE_TOUCH_SCROLL:
            userScrolling = true;
            break;
        case SCROLL_STATE_FLING:
            userScrolling = true;
            break;
        }
    }

    class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are read straight from the shared comments queue, and the position is also
            // used as the item id.
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Rows are recycled: a new view is inflated with a Holder tag only when there is no
            // convertView to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_live_comment_lv, null);
                holder = new Holder();
                holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            Comment comment = comments.get(position);
            // The pattern matches "[" followed by three digits whose first digit is 0 or 1, such
            // as "[012" or "[199". ExpressionUtil uses those matches when building the spannable
            // text.
            SpannableString spannableString = ExpressionUtil.getExpressionString(activity, comment.getMsg(),
                    "\\[(0|1)[0-9]{2}");
            holder.contentView.setText(spannableString);
            holder.nameView.setText(comment.getSender_name() + " : ");
            return convertView;
        }

        class Holder {
            TextView contentView;
            TextView nameView;
        }
    }

}
