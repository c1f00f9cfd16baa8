/*
 * Runs the search page: a text box, four tab radio buttons and four result fragments, with
 * setCurrentTab leaving one fragment visible for tabs 1 to 4. A button click trims the typed text
 * and passes it to the current tab's fragment. That fragment loads results in the background and,
 * when its response arrives, calls back dismissDialog and hideHotSearch. A hot-search list is
 * requested once at start; its response fills the list under the box, or falls back to a cached
 * copy. keyWord, currentTab and isClickSearchBtn are shared, so once a search has run, changing
 * tab repeats the stored keyword in the new tab.
 */
package com.elririo.cydarex20.ui.discovery.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.business.discovery.DiscoveryBusiness;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;

import java.util.ArrayList;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectFragment;
import org.droidparts.annotation.inject.InjectView;

/**
 * 搜索页面
 * 
 */
public class SearchActivity extends BaseActivity implements TextWatcher {

	@InjectView(id = R.id.edt_search)
	private CustomEditText edtSearch;
	@InjectView(click = true, id = R.id.btn_search)
	private TextView btnSearch;
	@InjectView(click = true, id = R.id.rb_people)
	private RadioButton rbPeople;
	@InjectView(click = true, id = R.id.rb_group)
	private RadioButton rbGroup;
	@InjectView(click = true, id = R.id.rb_activity)
	private RadioButton rbActivity;
	@InjectView(click = true, id = R.id.rb_tag)
	private RadioButton rbTag;
	@InjectView(id = R.id.ll_hot_search)
	private LinearLayout llHotSearch;
	@InjectView(id = R.id.lv_hot_search)
	private ListView lvHotSearch;
	@InjectFragment(id = R.id.fm_search_people)
	private SearchPeopleFragment peopleFragment;
	@InjectFragment(id = R.id.fm_search_group)
	private SearchGroupFragment groupFragment;
	@InjectFragment(id = R.id.fm_search_activity)
	private SearchActivityFragment activityFragment;
	@InjectFragment(id = R.id.fm_search_tag)
	private SearchTagFragment tagFragment;
	/**
	 * Stays false until the first non-empty search, so tab switches before that only change which
	 * fragment is visible.
	 */
	private boolean isClickSearchBtn = false;
	/**
	 * Last formatted keyword; empty until a search runs.
	 */
	private String keyWord = "";
	/**
	 * Selected tab, 1 to 4 in the switches below; initView overwrites the initial 0 before any
	 * click can happen.
	 */
	private int currentTab = 0;
	private boolean empty;

	@Override
	public void onPreInject() {
		// The layout has to be set before injection, because the annotated views and fragments are
		// looked up in it.
		super.setContentView(R.layout.activity_search);
	}

	@Override
	protected void initView() {
		edtSearch.addTextChangedListener(this);
		// Callers pick the starting tab with the "currentTab" extra; without it tab 1 (people)
		// opens.
		currentTab = getIntent().getIntExtra("currentTab", 1);
		// Lets the user dismiss the loading dialog with back while a search is pending.
		loadingDialog.setCancelable(true);
		// Runs while isClickSearchBtn is still false, so this call sends no request.
		setCurrentTab(currentTab);
		getHotSearch();
		CommonUtils.showInputSoftKeyBorad(this, edtSearch);
	}

	/**
	 * 设置切换后的相关状态
	 * 
	 * @param currentTab
	 */
	private void setCurrentTab(int currentTab) {
		// Each case repeats the same steps for its tab: rerun the stored keyword if a search has
		// already happened, set the box hint, check the radio button and show only that tab's
		// fragment. For example, after a search on tab 1, tapping the group button shows the
		// dialog and calls groupFragment.search(keyWord).
		switch (currentTab) {
		case 1:
			if (isClickSearchBtn) {
				loadingDialog.show();
				peopleFragment.search(keyWord);
			}
			edtSearch.setHint("趣看号/昵称");
			rbPeople.setChecked(true);
			setFragmentVisible(true, peopleFragment);
			setFragmentVisible(false, groupFragment, activityFragment,
					tagFragment);
			break;
		case 2:
			if (isClickSearchBtn) {
				loadingDialog.show();
				groupFragment.search(keyWord);
			}
			edtSearch.setHint("关键字");
			rbGroup.setChecked(true);
			setFragmentVisible(true, groupFragment);
			setFragmentVisible(false, peopleFragment, activityFragment,
					tagFragment);
			break;
		case 3:
			if (isClickSearchBtn) {
				loadingDialog.show();
				activityFragment.search(keyWord);
			}
			edtSearch.setHint("活动名称");
			rbActivity.setChecked(true);
			setFragmentVisible(true, activityFragment);
			setFragmentVisible(false, peopleFragment, groupFragment, tagFragment);
			break;
		case 4:
			if (isClickSearchBtn) {
				loadingDialog.show();
				tagFragment.search(keyWord);
			}
			edtSearch.setHint("关键字");
			rbTag.setChecked(true);
			setFragmentVisible(true, tagFragment);
			setFragmentVisible(false, peopleFragment, groupFragment, activityFragment);
			break;
		}
		// Stored last, so search() dispatches to the tab just shown.
		this.currentTab = currentTab;
	}

	/**
	 * Called by each fragment when its response arrives, whether it succeeded or failed.
	 */
	public void dismissDialog() {
		loadingDialog.dismiss();
	}

	/**
	 * Called by a fragment once a fresh search returns at least one result.
	 */
	public void hideHotSearch() {
		llHotSearch.setVisibility(View.GONE);
	}

	/**
	 * The same check as afterTextChanged decides whether to close the page or search. The
	 * formatted keyword is also stored in the field, so later tab switches use it too.
	 * isClickSearchBtn is never reset, so every later tab switch searches again.
	 */
	private void search(String keyWord) {
		if (org.droidparts.util.Strings.isEmpty(keyWord)) {
			close();
		} else {
			keyWord = this.keyWord = CommonUtils.replaceBlank(keyWord);
			loadingDialog.show();
			// The dialog shown above is closed by the fragment's response handler, not here.
			switch (currentTab) {
			case 1:
				peopleFragment.search(keyWord);
				break;
			case 2:
				groupFragment.search(keyWord);
				break;
			case 3:
				activityFragment.search(keyWord);
				break;
			case 4:
				tagFragment.search(keyWord);
				break;
			}
			isClickSearchBtn = true;
		}
	}

	private void getHotSearch() {
		// The request runs off the UI thread; its result comes back through onGetHotSearch, not as
		// a return value.
		BackgroundExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				DiscoveryBusiness.hotSearch();
			}
		});
	}

	@ReceiveEvents(name = "DiscoveryBusiness.EVT_SEARCH_HOT")
	private void onGetHotSearch(String topic, Object obj) {
		CydarexEvent evt = (CydarexEvent) obj;
		// On a network failure the list last saved under "cydarex_hot_search" is shown instead; if
		// nothing was cached, the hot-search area stays as it is.
		if (evt.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, evt.getMessage());
			// 试着从缓存中取热点搜索数据
			ArrayList hotSearchs = (ArrayList) CacheUtil
					.readObject("cydarex_hot_search");
			if (hotSearchs != null) {
				llHotSearch.setVisibility(View.VISIBLE);
				lvHotSearch.setAdapter(new HotSearchAdapter(this, hotSearchs));
			}
		} else {
			Result result = (Result) evt
					.getResponse();
			String resultCode = result.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				ArrayList hotSearchs = (ArrayList) result.getValue();
				// Only a non-empty list is shown and cached, so an empty reply keeps the previous
				// cache.
				if (hotSearchs != null && !hotSearchs.isEmpty()) {
					llHotSearch.setVisibility(View.VISIBLE);
					lvHotSearch
							.setAdapter(new HotSearchAdapter(this, hotSearchs));
					CacheUtil.saveObject(hotSearchs, "cydarex_hot_search");
				}
			} else {
				// Non-OK replies show the raw result code.
				ToastUtils.show(this, resultCode);
			}
		}
	}

	@Override
	public void onHandleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			// Trimmed here; search() formats it further.
			keyWord = edtSearch.getText().toString().trim();
			search(keyWord);
			break;
		case R.id.rb_people:
			setCurrentTab(1);
			break;
		case R.id.rb_group:
			setCurrentTab(2);
			break;
		case R.id.rb_activity:
			setCurrentTab(3);
			break;
		case R.id.rb_tag:
			setCurrentTab(4);
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Switches the button between a cancel label and a confirm label, so it matches what a
		// click will do.
		if (org.droidparts.util.Strings.isEmpty(s.toString())) {
			btnSearch.setText("取 消");
		} else {
			btnSearch.setText("确 定");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
