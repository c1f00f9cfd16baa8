/*
 * Shows a user's created and joined activities in one list with pinned section headers. Each
 * resume sends a background request with the parent activity's user id. The reply arrives as a bus
 * event in onGetUserActivity, which reports load state to the parent and passes a good result to
 * refreshData. refreshData flattens both pages into dataItems, the same list that is handed to the
 * adapter, so a tapped row's position indexes straight into it. Headers open the full list of one
 * kind, and entries open one activity's details.
 */
package com.elririo.cydarex20.ui.othersinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.activity.ActivityBusiness;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.bean.activity.UserActivity;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.custom.PinnedSectionListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.ui.theme.themeactivity.ActivityDetailActivity;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class OthersActivityFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, LoadingUI.OnLoadingRefresh {

	@InjectParentActivity
	OthersInfoActivity activity;
	@InjectView(id = R.id.lv_activity)
	private PinnedSectionListView lvActivity;
	@InjectView(id = R.id.loading_ui)
	private LoadingUI loadingUI;
	private OthersAtivityAdapter adapter;
	List<OhtersActivityVo> data = new ArrayList<OhtersActivityVo>();
	/**
	 * Flattened rows in display order: for each non-empty page, a header item (type 1) followed by
	 * its entries (type 0).
	 */
	private List<Item> dataItems = new ArrayList<Item>();
	Handler handler = new Handler();

	@Override
	public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater,
			ViewGroup container) {

		View contentView = inflater
				.inflate(R.layout.fragment_others_activity, null);
		return contentView;
	}

	@Override
	protected void initView() {
		loadingUI.setOnLoadingRefresh(this);
		adapter = new OthersAtivityAdapter(activity);
		lvActivity.setAdapter(adapter);
		lvActivity.setOnItemClickListener(this);

	}
/**
 * Reloads on every resume, so coming back from a detail screen shows current data.
 */
@Override
public void onResume() {
	getUserActivity();
	super.onResume();
}
	public void getUserActivity() {
		BackgroundExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {

				// The reply comes back through onGetUserActivity rather than as a return value.
				ActivityBusiness.getUserActivity(activity.getUserId(), 1);
			}
		});
	}

	@ReceiveEvents(name = "ActivityBusiness.EVT_GETUSERACTIVITY")
	private void onGetUserActivity(String evtType, Object evtData) {
		CydarexEvent re = (CydarexEvent) evtData;
		if (re.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(activity, re.getMessage());
			activity.setLoadedActivity(false);
			// The failure view replaces the list only when nothing was loaded before; otherwise an
			// earlier result stays visible.
			if (adapter.getCount() == 0) {
				loadingUI.loadingResult("fail");
			}
		} else {
			// Any reply that is not a transport failure counts as loaded for the parent, whatever
			// the result code.
			activity.setLoadedActivity(true);
			@SuppressWarnings("unchecked")
			Result<UserActivity> result1 = (Result<UserActivity>) re.getData();
			String resultCode = result1.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				refreshData(result1.getValue());
			} else {
				ToastUtils.show(activity, ApiConfig.getResultMessage(resultCode));
			}
		}
	}

	private void refreshData(UserActivity userActivity) {
		Page createPage = userActivity.getCreatePage();
		Page participatePage = userActivity.getParticipatePage();
		SimpleActivityInfo simpleActivityInfo;
		int sectionPosition = 0, listPosition = 0;
		boolean create = true, participate = true;
		// Clearing first keeps repeated resumes from stacking duplicate rows.
		dataItems.clear();
		// Example: 2 created and 3 joined activities give seven rows (header, 2 entries, header, 3
		// entries), so the second header sits at position 3.
		if (createPage != null && createPage.getAmount() > 0) {
			Item item = new Item(1, "TA发布的活动(" + createPage.getAmount() + ")");
			item.setSectionPosition(0);
			item.setListPosition(sectionPosition + 1);
			dataItems.add(item);

			// Entries of the created section number their listPosition from 0 upward across the
			// section.
			for (int j = 0; j < ((List<SimpleActivityInfo>) createPage.getData())
					.size(); j++) {
				simpleActivityInfo = ((List<SimpleActivityInfo>) createPage
						.getData()).get(j);
				Item item1 = new Item(0, simpleActivityInfo);
				item1.setSectionPosition(0);
				item1.setListPosition(listPosition);
				dataItems.add(item1);

				listPosition++;
			}
		} else {
			create = false;
		}
		if (participatePage != null && participatePage.getAmount() > 0) {
			Item item = new Item(1, "TA参与的活动("
					+ participatePage.getAmount() + ")");
			// Section 1 marks the joined group; onItemClick reads this value on the header to pick
			// which list to open.
			item.setSectionPosition(1);
			item.setListPosition(2);
			dataItems.add(item);

			for (int j = 0; j < ((List<SimpleActivityInfo>) participatePage
					.getData()).size(); j++) {
				simpleActivityInfo = ((List<SimpleActivityInfo>) participatePage
						.getData()).get(j);

				Item item1 = new Item(0, simpleActivityInfo);
				item1.setSectionPosition(1);
				item1.setListPosition(j);
				dataItems.add(item1);

			}
		} else {
			participate = false;
		}

		// With both pages empty, the loading view shows the empty message, and the adapter still
		// receives the cleared list so old rows disappear.
		if (!create && !participate) {
			loadingUI.loadingResult("TA还没有发布过活动也没有参与过其他人的活动");
			adapter.refreshData(dataItems, activity.getUserId());
		} else {
			loadingUI.loadingResult("ok");
			adapter.refreshData(dataItems, activity.getUserId());
		}
	}

	@Override
	public void onHandleClick(View v) {	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes dataItems directly because the adapter was given this same list.
		Item item = this.dataItems.get(position);
		if (item.getType() == 1) {
			Intent intent = new Intent(this.activity,
					TAActivityActivity.class);
	          
			// The created header opens type 2 and the joined header opens type 1.
			if (item.getSectionPosition() == 0) {
				intent.putExtra("type", 2);
			} else {
				intent.putExtra("type", 1);
			}
			intent.putExtra("userId", this.activity.getUserId());
			this.activity.startActivity(intent);
		} else {
			// Entry rows hold a SimpleActivityInfo, because that is how refreshData builds every
			// type 0 item.
			SimpleActivityInfo ai = (SimpleActivityInfo) item.getValue();
			Intent activIntent = new Intent(activity,
					ActivityDetailActivity.class);
			activIntent.putExtra("activityId", ai.getId());
			startActivity(activIntent);
		}
	}

	/**
	 * Retry from the loading view is delegated to the parent activity's refresh.
	 */
	@Override
	public void onRefreshTry() {
		activity.refresh();
	}

}
