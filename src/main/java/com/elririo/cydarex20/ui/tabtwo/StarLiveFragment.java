package com.elririo.cydarex20.ui.tabtwo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;

import org.droidparts.annotation.inject.InjectView;

/**
 * 明星（部落广场）tab：承载TribeListView
 */
public class StarLiveFragment extends BaseFragment {
	@InjectView(id = R.id.fl_star_live)
	private FrameLayout flContent;

	private TribeListView tribeListView;

	@Override
	public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_star_live, container, false);
	}

	/**
	 * 第一次进入时生成部落广场并加载；之后needRefresh时重新加载第一页帖子
	 */
	public void loadData(boolean needRefresh) {
		if (tribeListView == null) {
			tribeListView = new TribeListView(getActivity());
			flContent.addView(tribeListView.getPageView());
		} else if (needRefresh) {
			tribeListView.resumeThread();
		}
	}

	@Override
	protected void onHandleClick(View v) {
	}
}
