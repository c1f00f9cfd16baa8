/*
 * Shows a live comment list that, while its switch is on, polls once a second for comments newer
 * than the last one shown. The Timer thread calls getLastComment, which reads the last id under a
 * lock on commentList and sends one background request. flag keeps a second request from starting
 * until onGetLastComment handles the response. Each accepted batch is sorted through commentSet,
 * appended to commentList and shown by CommentAdapter, and the list jumps to its end unless the
 * user is scrolling. onResume restarts polling only when the switch is on, and onPause always
 * stops it.
 */
package com.elririo.cydarex20.ui.live;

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
import com.elririo.cydarex20.business.activity.ActivityBusiness;
import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.ui.activity.play.ExpressionUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class TopCommentFramgent extends BaseFragment implements AbsListView.OnScrollListener {

    @InjectParentActivity
    LiveActivity activity;

    @InjectView(click = true, id = R.id.btn_live_comment_switch)
    private ImageButton btnLiveCommentSwitch;

    /**
     * Scratch set for a single response batch. As a TreeSet it orders the batch by Comment's
     * natural ordering and drops elements that compare equal, so Comment must be Comparable.
     */
    private Set<Comment> commentSet = new TreeSet<>();
    /**
     * Displayed comments, oldest first. CommentAdapter reads it, and the Timer thread locks on it
     * to read the last id.
     */
    LinkedList<Comment> commentList = new LinkedList<>();
    private CommentAdapter commentAdapter;
    @InjectView(id = R.id.lv_comment)
    private ListView lvComment;

    @InjectView(id = R.id.ll_bg)
    private LinearLayout llBg;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * True when no request is in flight. It is cleared when a request is sent and set again when
     * the response arrives.
     */
    private boolean flag = true;
    /**
     * True while the user touches or flings the list; it stops automatic jumps to the end.
     */
    private boolean isScroll = false;
    private boolean commentSwitch = false; // 评论开关

    @Override
    public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_live_topcoment, container, false);
    }

    @Override
    protected void initView() {
        commentAdapter = new CommentAdapter(this);
        lvComment.setAdapter(commentAdapter);
        lvComment.setOnScrollListener(this);
    }

    @Override
    public void onResume() {
        // Polling resumes only if the chat switch was left on.
        if (commentSwitch)
            startTimerGetComment();
        super.onResume();
    }

    @Override
    public void onPause() {
        stopTimerGetComment();
        super.onPause();
    }

    @Override
    public void onHandleClick(View v) {
        switch (v.getId()) {
        // 聊天室开关
        case R.id.btn_live_comment_switch:
            // Toggles polling and list visibility together. Opening polls at once because the task
            // is scheduled with zero delay.
            if (commentSwitch) {
                btnLiveCommentSwitch.setBackgroundResource(R.drawable.iv_live_comment_close);
                stopTimerGetComment();
                llBg.setBackgroundResource(R.color.transparent);
                lvComment.setVisibility(View.GONE);
                commentSwitch = false;
            } else {
                startTimerGetComment();
                btnLiveCommentSwitch.setBackgroundResource(R.drawable.iv_live_coment_open);
                llBg.setBackgroundResource(R.drawable.live_comment_lv_bg);
                lvComment.setVisibility(View.VISIBLE);
                commentSwitch = true;
            }
            break;
        default:
            break;
        }
    }

    private void startTimerGetComment() {
        // Stopping first nulls both fields, so a fresh TimerTask and Timer are always built. A
        // cancelled TimerTask or Timer cannot be scheduled again.
        stopTimerGetComment();

        if (timerTask == null) {

            timerTask = new TimerTask() {

                @Override
                public void run() {

                    getLastComment();
                }

            };

        }

        if (timer == null) {
            // A daemon Timer thread does not keep the process alive.
            timer = new Timer(true);
        }
        // 1秒执行
        timer.schedule(timerTask, 0, 1000);

    }

    /**
     * Does nothing when polling is already stopped.
     */
    private void stopTimerGetComment() {

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // 请求后台,注意sinceId,获取最后20条
    final void getLastComment() {
        // Skips this tick while a request is still outstanding.
        if (flag) {
            long sinceId = -1;
            synchronized (commentList) {
                // With an empty list, sinceId stays -1. Otherwise it is the id of the last
                // appended comment; for example, a last id of 57 sends 57 with a page size of 20.
                if (commentList.size() == 0) {
                    sinceId = -1;
                } else {
                    sinceId = commentList.get(commentList.size() - 1).getId();
                }
            }
            jsonGetLastComment(sinceId, 20);
        }
    }

    //获取最新评论
    private void jsonGetLastComment(final long sinceId, final int pageSize) {
        // Blocks further polls until the response arrives, whatever its outcome.
        flag = false;
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ActivityBusiness
                        .getLastComment(sinceId, pageSize, activity.getLiveType(), activity.getActivityId());
            }
        });
    }

    @ReceiveEvents(name = "ActivityBusiness.EVT_GETLASTCOMMENT")
    private void onGetLastComment(String evtName, Object value) {
        CydarexEvent response = (CydarexEvent) value;
        // flag is re-armed before any check, so a failed or empty response still lets the next
        // tick poll.
        flag = true;
        // 检查响应状态码
        if (response.getStatus().equals("HTTP_RESPONSE_SUCCESS")) {
            Result result = (Result) response.getData();
            // 检查业务状态码
            if ("RESULT_OK".equals(result.getResult())) {
                @SuppressWarnings("unchecked")
                List<Comment> list = (List<Comment>) result.getValue();
                // A null or empty batch changes nothing on screen.
                if (list == null || list.isEmpty()) return;
                // The set is cleared each time, so sorting and duplicate removal apply to this
                // batch only, not to comments already in commentList.
                commentSet.clear();
                commentSet.addAll(list);
                synchronized (commentList) {
                    // Appended under the same lock the Timer thread uses to read the last id.
                    commentList.addAll(commentSet);
                }
                commentAdapter.notifyDataSetChanged();

                if (!isScroll) {
                    // setSelection with the item count scrolls to the newest row. It is skipped
                    // during a scroll so the user keeps their position.
                    lvComment.setSelection(commentAdapter.getCount());
                }
            }
        }
    }

    class CommentAdapter extends BaseAdapter {
        final TopCommentFramgent fragment;

        CommentAdapter(TopCommentFramgent f) {
            super();
            fragment = f;
        }

        @Override
        public int getCount() {
            return fragment.commentList.size();
        }

        @Override
        public Object getItem(int position) {
            return fragment.commentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        class Holder {
            TextView tvContent;
            TextView tvName;
            final CommentAdapter adapter;

            Holder(CommentAdapter adp) {
                adapter = adp;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Each row is inflated once, and its TextViews are cached in a Holder tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.live_comment_lv_item,
                        null);
                holder = new Holder(this);

                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Pattern handed to ExpressionUtil: a '[' followed by three digits whose first digit
            // is 0 or 1, so 000 to 199.
            String Content_1 = "\\[(0|1)[0-9]{2}"; // 正则表达式
            Comment comment = fragment.commentList.get(position);
            SpannableString spannableString = ExpressionUtil.getExpressionString(fragment.activity,
                    comment.getMsg(), Content_1);
            holder.tvContent.setText(spannableString); // 设置内容
            // The sender name gets a " : " suffix so the row reads as name, then message.
            holder.tvName.setText(comment.getSender_name() + " : ");
            return convertView;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle clears isScroll; both touch scrolling and flinging set it.
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            isScroll = false;
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            isScroll = true;
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            isScroll = true;
            break;
        default:
            break;
        }
    }

}
