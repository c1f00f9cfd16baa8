/*
 * Search screen with four result tabs (people, groups, activities, tags) and a hot-search panel.
 * Each tab is backed by a fragment that runs its own search. The search button reads the trimmed
 * text and either closes the screen when it is empty or sends the keyword to the fragment of the
 * current tab. After the first search, isClickSearchBtn makes each tab switch re-run the same
 * keyword in the newly shown fragment. The fragments call back into dismissDialog and
 * hideHotSearch when their results arrive. Hot searches are requested once in onInit on a
 * background thread, arrive through the "DiscoveryBusiness.EVT_SEARCH_HOT" event, and fall back to
 * a serialized cache.
 */
package com.elririo.cydarex20.ui.discovery;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.business.discovery.DiscoveryBusiness;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.ui.activity.ActivityDetailActivity;
import com.elririo.cydarex20.utils.CacheUtil;
import com.elririo.cydarex20.utils.PublicUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectFragment;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

public class SearchActivity extends BaseActivity implements TextWatcher {

	@InjectView(id = R.id.edt_search)
	private CustomEditText edtSearch;
	@InjectView(id = R.id.btn_search, click = true)
	private TextView btnSearch;
	@InjectView(id = R.id.rb_people, click = true)
	private RadioButton rbPeople;
	@InjectView(id = R.id.rb_group, click = true)
	private RadioButton rbGroup;
	@InjectView(id = R.id.rb_activity, click = true)
	private RadioButton rbActivity;
	@InjectView(id = R.id.rb_tag, click = true)
	private RadioButton rbTag;
	@InjectView(id = R.id.gv_hot_search)
	private GridView gvHotSearch;

	@InjectView(id = R.id.ll_hot_search)
	private LinearLayout llHotSearch;

	@InjectFragment(id = R.id.fm_search_people)
	private SearchPeopleFragment peopleFragment;
	@InjectFragment(id = R.id.fm_search_group)
	private SearchGroupFragment groupFragment;
	@InjectFragment(id = R.id.fm_search_activity)
	private SearchActivityFragment activityFragment;
	@InjectFragment(id = R.id.fm_search_tag)
	private SearchTagFragment tagFragment;

	/**
	 * Becomes true after the first non-empty search and is never reset here. From then on,
	 * setCurrentTab also runs a search.
	 */
	private boolean isClickSearchBtn = false;
	
	private boolean empty;
	
	/**
	 * Last processed keyword, which tab switches send again.
	 */
	private String keyWord = "";

	/**
	 * Tab number: 1 people, 2 groups, 3 activities, 4 tags.
	 */
	private int currentTab = 0;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_search);
	}

	@Override
	protected void onInit() {

		edtSearch.addTextChangedListener(this);
		// Falls back to tab 1 (people) when the Intent has no "currentTab" extra.
		currentTab = getIntent().getIntExtra("currentTab", 1);
		// Lets the user dismiss the loading dialog with back while a search is pending.
		loadingDialog.setCancelable(true);
		// isClickSearchBtn is still false here, so this only selects and shows the tab without
		// searching.
		setCurrentTab(currentTab);
		getHotSearch();
		PublicUtils.showInputSoftKeyBorad(this, edtSearch);
	}

	/**
	 * Shows the chosen fragment and hides the other three. If a search has already been made, it
	 * first shows the loading dialog and re-sends keyWord to that fragment. A value outside 1 to 4
	 * changes no view but is still stored in currentTab.
	 */
	private void setCurrentTab(int currentTab) {

		switch (currentTab) {
		case 1:
			if (isClickSearchBtn) {
				loadingDialog.show();
				// The dialog is closed by the fragment's result callback, which calls
				// dismissDialog.
				peopleFragment.search(keyWord);
			}
			rbPeople.setChecked(true);
			setFragmentVisible(true, peopleFragment);
			setFragmentVisible(false, groupFragment, activityFragment, tagFragment);
			break;
		case 2:
			if (isClickSearchBtn) {
				loadingDialog.show();
				groupFragment.search(keyWord);
			}
			rbGroup.setChecked(true);
			setFragmentVisible(true, groupFragment);
			setFragmentVisible(false, peopleFragment, activityFragment, tagFragment);
			break;
		case 3:
			if (isClickSearchBtn) {
				loadingDialog.show();
				activityFragment.search(keyWord);
			}
			rbActivity.setChecked(true);
			setFragmentVisible(true, activityFragment);
			setFragmentVisible(false, peopleFragment, groupFragment, tagFragment);
			break;
		case 4:
			if (isClickSearchBtn) {
				loadingDialog.show();
				tagFragment.search(keyWord);
			}
			rbTag.setChecked(true);
			setFragmentVisible(true, tagFragment);
			setFragmentVisible(false, peopleFragment, groupFragment, activityFragment);
			break;
		}
		// The parameter shadows the field, so this.currentTab is assigned explicitly after the
		// switch.
		this.currentTab = currentTab;
	}
	
	/**
	 * Called by each fragment's result handler, whether the request succeeded or failed.
	 */
	public void dismissDialog(){
		loadingDialog.dismiss();
	}

	/**
	 * Called by a fragment when a page-1 search returns results.
	 */
	public void hideHotSearch(){
		llHotSearch.setVisibility(View.GONE);
	}
	
	/**
	 * An empty keyword closes the screen, matching the "取 消" label shown for empty input.
	 * The processed keyword is also stored in the field keyWord, so tab switches resend the
	 * same text with replaceBlank applied.
	 */
	private void search(String keyWord) {
		if(Strings.isEmpty(keyWord)){
			close();
		}else{
			keyWord = this.keyWord = PublicUtils.replaceBlank(keyWord);
			loadingDialog.show();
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
			// Set only after a non-empty search has been sent, so it affects only later tab
			// switches.
			isClickSearchBtn = true;
		}
	}

	/**
	 * 得到热门搜索信息
	 */
	private void getHotSearch() {
		BackgroundExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				DiscoveryBusiness.hotSearch();
			}
		});
	}

	@ReceiveEvents(name = "DiscoveryBusiness.EVT_SEARCH_HOT")
	private void onGetHotSearch(String eventName, Object eventData) {
		CydarexEvent cydarexEvent = (CydarexEvent) eventData;
		// On network failure the last cached list under "cydarex_hot_search" is shown instead. If no
		// cache exists, the panel stays as it was.
		if (cydarexEvent.getResult().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, cydarexEvent.getArgStr());
			@SuppressWarnings("unchecked")
			ArrayList<SimpleActivityInfo> list = (ArrayList<SimpleActivityInfo>) CacheUtil.readSerializableObject("cydarex_hot_search");
			if (list != null) {
				llHotSearch.setVisibility(View.VISIBLE);
				gvHotSearch.setAdapter(new HotSearchGvAdapter(list));
			}
		} else {
			@SuppressWarnings("unchecked")
			Result<List<SimpleActivityInfo>> result = (Result<List<SimpleActivityInfo>>) cydarexEvent.getObj();
			// The value is cast to ArrayList so it can be handed to the cache as a serializable
			// object.
			if ("RESULT_OK".equals(result.getResult())) {
				ArrayList<SimpleActivityInfo> list = (ArrayList<SimpleActivityInfo>) result.getValue();
				// Only a non-empty list shows the panel and overwrites the cache. A null or empty
				// list leaves both unchanged.
				if (list != null && !list.isEmpty()) {
					llHotSearch.setVisibility(View.VISIBLE);
					gvHotSearch.setAdapter(new HotSearchGvAdapter(list));
					CacheUtil.saveSerializableObject(list, "cydarex_hot_search");
				}
			} else {
				// The raw result code is shown here, without the HttpUtil.getErrorMsg mapping used
				// by the fragments.
				ToastUtils.showToast(this, result.getResult());
			}
		}
	}

	/**
	 * 热门搜索适配器
	 * 
	 */
	class HotSearchGvAdapter extends BaseAdapter {

		/**
		 * Keeps the list reference passed in; the list is not copied.
		 */
		private List<SimpleActivityInfo> data;

		public HotSearchGvAdapter(List<SimpleActivityInfo> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row ID.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			TextView tvTitle;
			// Recycled views are reused. Color, size and padding are set only when a new TextView
			// is created.
			if (convertView == null) {
				tvTitle = new TextView(SearchActivity.this);
				tvTitle.setTextColor(getResources().getColor(R.color.tip_text_color));
				tvTitle.setTextSize(16f);
				tvTitle.setPadding(10, 10, 10, 10);
				convertView = tvTitle;
			} else {
				tvTitle = (TextView) convertView;
			}
			final SimpleActivityInfo simpleActivityInfo = data.get(position);
			tvTitle.setText(simpleActivityInfo.getName());
			// The listener is replaced on every bind, so a recycled view opens the item now at
			// this position, passed to ActivityDetailActivity as "activityId".
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SearchActivity.this, ActivityDetailActivity.class);
					intent.putExtra("activityId", simpleActivityInfo.getId());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			// Trimmed text is stored first, and search then applies replaceBlank.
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
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The label is based on the untrimmed text. Example: input of only spaces shows "确 定", but
		// the search trims it to empty and closes the screen.
		if (Strings.isEmpty(s.toString())) {
			btnSearch.setText("取 消");
		}else {
			btnSearch.setText("确 定");
		}
	}

}
