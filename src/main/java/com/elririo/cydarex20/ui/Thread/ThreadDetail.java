package com.elririo.cydarex20.ui.Thread;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.ThreadService;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.thread.BaseVoteOpt;
import com.elririo.cydarex20.bean.thread.Post;
import com.elririo.cydarex20.bean.thread.PostPageResponse;
import com.elririo.cydarex20.bean.thread.Thread;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectFragment;
import org.droidparts.annotation.inject.InjectView;

/**
 * 帖子详情：帖子内容、投票、分页评论、发表评论，给作者送礼物
 */
public class ThreadDetail extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	@InjectView(click = true, id = R.id.iv_thread_back)
	private ImageView ivBack;
	@InjectView(click = true, id = R.id.iv_thread_gift)
	private ImageView ivGift;
	@InjectView(id = R.id.qk_thread_detail)
	private QKListView qkThread;
	@InjectView(id = R.id.et_thread_comment)
	private EditText etComment;
	@InjectView(click = true, id = R.id.tv_thread_send)
	private TextView tvSend;
	@InjectFragment(id = R.id.fm_thread_gift)
	private ThreadGiftFragment fmActivity_gift;
	@InjectFragment(id = R.id.fm_thread_not_enough_gift)
	private ThreadGiftLackFragment fm_not_enough_gift;

	private TextView tvAlias, tvTitle, tvContent, tvVote1, tvVote2;

	private ThreadDetailAdapter adapter;
	private List<Post> posts = new ArrayList<Post>();
	private long threadId;
	private int userId;
	private Thread thread;
	private int pageIndex = 1;
	private int pageTotal = 1;

	@Override
	public void onPreInject() {
		setContentView(R.layout.activity_thread_detail);
	}

	@Override
	protected void initView() {
		threadId = getIntent().getLongExtra("threadId", 0);
		View headView = LayoutInflater.from(this).inflate(R.layout.item_thread_detail_head, null);
		tvAlias = (TextView) headView.findViewById(R.id.tv_thread_alias);
		tvTitle = (TextView) headView.findViewById(R.id.tv_thread_title);
		tvContent = (TextView) headView.findViewById(R.id.tv_thread_content);
		tvVote1 = (TextView) headView.findViewById(R.id.tv_thread_vote1);
		tvVote2 = (TextView) headView.findViewById(R.id.tv_thread_vote2);
		tvVote1.setOnClickListener(this);
		tvVote2.setOnClickListener(this);
		qkThread.setupPullToRefresh(this, Mode.BOTH, this);
		qkThread.getRefreshableView().addHeaderView(headView);
		adapter = new ThreadDetailAdapter(this);
		qkThread.setAdapter(adapter);
		setFragmentVisible(false, fmActivity_gift, fm_not_enough_gift);
		ThreadService.getPostPage(threadId, 1);
	}

	public long getThreadId() {
		return threadId;
	}

	public int getUserId() {
		return userId;
	}

	public ThreadGiftFragment getFmActivity_gift() {
		return fmActivity_gift;
	}

	public ThreadGiftLackFragment getFm_not_enough_gift() {
		return fm_not_enough_gift;
	}

	@Override
	protected void onHandleClick(View v) {
		if (v == ivBack) {
			close();
		} else if (v == ivGift) {
			// 帖子加载后才知道作者
			if (thread != null) {
				setFragmentVisible(true, fmActivity_gift);
			}
		} else if (v == tvSend) {
			String text = etComment.getText().toString().trim();
			if (text.length() == 0) {
				ToastUtils.showToast(this, "请输入评论");
				return;
			}
			ThreadService.addPost(threadId, "", text);
		} else if (v == tvVote1 || v == tvVote2) {
			if (thread != null && thread.getOptList() != null && thread.getOptList().size() > 1) {
				BaseVoteOpt opt = thread.getOptList().get(v == tvVote1 ? 0 : 1);
				ThreadService.doVote(opt.getRelateId(), opt.getId());
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		ThreadService.getPostPage(threadId, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (pageIndex < pageTotal) {
			ThreadService.getPostPage(threadId, pageIndex + 1);
		} else {
			qkThread.onRefreshComplete();
		}
	}

	/** 帖子与一页评论 */
	@ReceiveEvents(name = "ThreadService.EVT_THREAD_POST")
	private void onPostPage(String evtName, Object evtData) {
		qkThread.onRefreshComplete();
		Result result = result(evtData);
		if (result == null)
			return;
		PostPageResponse response = (PostPageResponse) result.getValue();
		if (response == null)
			return;
		if (response.getThread() != null) {
			fillThread(response.getThread());
		}
		Page<Post> page = response.getPostPage();
		if (page != null) {
			pageIndex = page.getPage_index();
			pageTotal = page.getPage_total();
			if (pageIndex == 1)
				posts.clear();
			if (page.getData() != null)
				posts.addAll(page.getData());
			adapter.refreshData(posts);
		}
	}

	private void fillThread(Thread t) {
		thread = t;
		if (t.getUser() != null) {
			userId = t.getUser().getId();
			tvAlias.setText(t.getUser().getAlias());
		} else if (t.getUserId() != null) {
			userId = t.getUserId();
		}
		tvTitle.setText(t.getTitle());
		tvContent.setText(t.getDescription());
		List<BaseVoteOpt> opts = t.getOptList();
		if (opts != null && opts.size() > 1) {
			tvVote1.setVisibility(View.VISIBLE);
			tvVote2.setVisibility(View.VISIBLE);
			tvVote1.setText(opts.get(0).getDescription() + " " + opts.get(0).getNum());
			tvVote2.setText(opts.get(1).getDescription() + " " + opts.get(1).getNum());
		} else {
			tvVote1.setVisibility(View.GONE);
			tvVote2.setVisibility(View.GONE);
		}
	}

	/** 发表评论 */
	@ReceiveEvents(name = "ThreadService.EVT_THREAD_POST_ADD")
	private void onAddPost(String evtName, Object evtData) {
		if (result(evtData) != null) {
			etComment.setText("");
			ThreadService.getPostPage(threadId, 1);
		}
	}

	/** 删除评论、投票之后重新加载 */
	@ReceiveEvents(name = { "ThreadService.EVT_THREAD_POST_DELETE", "ThreadService.EVT_TRIBE_VOTE" })
	private void onChanged(String evtName, Object evtData) {
		if (result(evtData) != null) {
			ThreadService.getPostPage(threadId, 1);
		}
	}

	/** 送礼物成功 */
	@ReceiveEvents(name = "GiftService.EVT_GIFT_GIVE")
	private void onGiveGift(String evtName, Object evtData) {
		if (result(evtData) != null) {
			ToastUtils.showToast(this, "赠送成功");
			fmActivity_gift.fillData();
		}
	}

	/** 失败时提示，RESULT_OK返回Result */
	private Result result(Object evtData) {
		LogMessage logMessage = (LogMessage) evtData;
		if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, logMessage.getCategory());
			return null;
		}
		Result result = (Result) logMessage.getData();
		if (!"RESULT_OK".equals(result.getResult())) {
			ToastUtils.showToast(this, ApiConfig.getResultMessage(result.getResult()));
			return null;
		}
		return result;
	}
}
