package com.elririo.cydarex20.ui.theme.themeactivity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.ActivityApi;
import com.elririo.cydarex20.bean.activity.VoteOpt;

import org.droidparts.annotation.inject.InjectView;

/**
 * 活动投票的一个选项：序号、名称、票数占比，点击投这一项
 */
public class ActivityVoteItemPageView extends BasePageView {

	@InjectView(id = R.id.tv_name, click = true)
	private TextView tvName;

	@InjectView(id = R.id.tv_num)
	private TextView tvNum;

	private VoteOpt opt;

	public ActivityVoteItemPageView(Context context) {
		super(context);
	}

	public void fillData(VoteOpt opt, int ordinal, int total) {
		this.opt = opt;
		tvName.setText(ordinal + "." + opt.getName());
		tvNum.setText(opt.getNum() + "票 " + (total == 0 ? 0 : opt.getNum() * 100 / total) + "%");
	}

	@Override
	public int setPageViewR() {
		return R.layout.item_activity_vote;
	}

	@Override
	protected void onHandleClick(View v) {
		ActivityApi.setActivityVote(opt.getVote_id(), opt.getId());
	}
}
