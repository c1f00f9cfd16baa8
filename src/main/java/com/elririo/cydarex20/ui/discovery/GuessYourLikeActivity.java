/*
 * Shows the "your like" list. initView installs the adapter and requests page 1 on a background
 * thread. The result arrives through the DiscoveryBusiness.EVT_GET_YOUR_LIKE event, which replaces
 * the list contents with that page. The refresh button steps to the next page and wraps back to
 * page 1 after the last one. The loading view's retry also requests page 1. Tapping a row opens
 * the detail screen for that row's id.
 */
package com.elririo.cydarex20.ui.discovery;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.discovery.DiscoveryBusiness;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.theme.themeactivity.ActivityDetailActivity;
import com.elririo.cydarex20.ui.common.ActivityLvAdapter;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class GuessYourLikeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,OnLoadingRefresh{
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(click = true, id = R.id.btn_refresh)
	private ImageButton btnRefresh;
	@InjectView(id = R.id.lv_like)
	private ListView lvLike;
	@InjectView(id = R.id.loading_ui)
	private LoadingUI loadingUI;
	private ActivityLvAdapter adapter;
	/**
	 * The one list handed to the adapter. Each successful page clears and refills it, so only the
	 * latest page is shown and row taps index into it.
	 */
	private List<SimpleActivityInfo> data = new ArrayList<SimpleActivityInfo>();
	/**
	 * Last successful page; it stays null until the first good response and decides the next page
	 * number.
	 */
	private Page<SimpleActivityInfo> page;

	@Override
	public void onPreInject() {
		// The layout is set in onPreInject, before view injection, so the injected fields can be
		// found in it.
		super.setContentView(R.layout.activity_guess_your_like);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getString(R.string.your_like));
		loadingUI.setOnLoadingRefresh(this);
		adapter = new ActivityLvAdapter(this, null,false,true);
		lvLike.setAdapter(adapter);
		lvLike.setOnItemClickListener(this);
		getYourLike(1);
	}

	/**
	 * The parameter hides the field of the same name; it is the page number sent to the request.
	 */
	private void getYourLike(final int page) {
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				DiscoveryBusiness.getYourLike(page);
			}
		});
	}

	@ReceiveEvents(name = "DiscoveryBusiness.EVT_GET_YOUR_LIKE")
	private void onGetYourLike(String event, Object data) {
		CydarexEvent responseEvent = (CydarexEvent) data;
		if (responseEvent.getStatus().equals(
				"HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, responseEvent.getMessage());
			// On failure the fail state appears only when nothing is shown yet; a list already on
			// screen stays visible.
			if (adapter.getCount() == 0) {
				loadingUI.loadingResult("fail");
			}
		} else {
			Result result = (Result) responseEvent.getData();
			final String resultCode = result.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				page = (Page<SimpleActivityInfo>) result.getValue();
				List<SimpleActivityInfo> pageData = page.getData();
				// An empty page puts the fixed text in the loading view and leaves the previously
				// shown list in data untouched.
				if (pageData == null || pageData.isEmpty()) {
					loadingUI.loadingResult("\u60a8\u7684\u6807\u7b7e\u65e0\u6cd5\u5339\u914d \n\u5c1d\u8bd5\u65b0\u7684\u6807\u7b7e\u53ef\u589e\u5f3a\u5339\u914d\u529f\u80fd");
				} else {
					loadingUI.loadingResult("ok");
					this.data.clear();
					this.data.addAll(pageData);
					adapter.refreshData(this.data);
				}
			} else {
				ToastUtils.show(this,
						ApiConfig.getResultMessage(resultCode));
			}
		}
	}

	@Override
	public void onHandleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_refresh:
			// For example, page_index 2 of page_total 3 requests page 3, while 3 of 3 wraps to
			// page 1; with no page yet, page 1 is requested.
			if (page != null && page.getPage_index() < page.getPage_total()) {
				getYourLike(page.getPage_index() + 1);
			} else {
				getYourLike(1);
			}
			break;
		case R.id.btn_back:
			GuessYourLikeActivity.this.close();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		Intent intent = new Intent(this, ActivityDetailActivity.class);
		intent.putExtra("id", data.get(index)
				.getId());
		startActivity(intent);
	}

	@Override
	public void onRefreshTry() {
		getYourLike(1);
	}
}
