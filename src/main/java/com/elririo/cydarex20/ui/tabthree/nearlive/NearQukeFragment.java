package com.elririo.cydarex20.ui.tabthree.nearlive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.tabfour.NearQukeAdapter;

import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

/**
 * 附近的人：列表页（NearLiveActivity填数据）
 */
public class NearQukeFragment extends BaseFragment {
	@InjectParentActivity
	private NearLiveActivity activity;
	@InjectView(id = R.id.lv_near_quke)
	private ListView lvNearQuke;
	@InjectView(id = R.id.loading_ui)
	private LoadingUI loadingUI;

	NearQukeAdapter adapter;

	@Override
	public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_near_quke, null);
	}

	@Override
	protected void initView() {
		adapter = new NearQukeAdapter(activity);
		lvNearQuke.setAdapter(adapter);
	}

	public LoadingUI getLoadingUI() {
		return loadingUI;
	}

	@Override
	protected void onHandleClick(View v) {
	}
}
