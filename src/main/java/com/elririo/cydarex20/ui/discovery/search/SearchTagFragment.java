/*
 * Shows tag search results in three sections: users, groups and activities. search() clears the
 * activity list and asks for page 1 on a background thread. The answer arrives as a bus event in
 * onGetSearchTag, which closes the parent's dialog and passes a successful SearchTag to fillData.
 * fillData builds rows of logo-and-name tiles for users and groups, gives the activities to the
 * ListView adapter, and hides each empty section. It then either shows a toast, when all three
 * sections are empty, or asks the parent SearchActivity to hide its hot-search area. The keyWord
 * saved by search is reused by the header clicks, and data backs item clicks in the list.
 */
package com.elririo.cydarex20.ui.discovery.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.discovery.DiscoveryBusiness;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.discovery.SearchTag;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.ui.theme.themeactivity.ActivityDetailActivity;
import com.elririo.cydarex20.ui.common.ActivityLvAdapter;
import com.elririo.cydarex20.ui.group.GroupInfoActivity;
import com.elririo.cydarex20.ui.othersinfo.OthersInfoActivity;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class SearchTagFragment extends BaseFragment implements OnItemClickListener{
	@InjectParentActivity
	SearchActivity activity;
	@InjectView(id = R.id.lv_tag)
	private ListView lvTag;
	@InjectView(id = R.id.ll_group_profiles)
	private LinearLayout llGroupProfiles;
	@InjectView(id = R.id.ll_user_profiles)
	private LinearLayout llUserProfiles;
	@InjectView(click = true, id = R.id.ll_related_user)
	private LinearLayout llRellatedUser;
	@InjectView(click = true, id = R.id.ll_related_group)
	private LinearLayout llRelatedGroup;
	@InjectView(click = true, id = R.id.ll_related_activity)
	private LinearLayout llRelatedActivity;
	@InjectView(id = R.id.ll_user_tag)
	private LinearLayout llUserTag;
	@InjectView(id = R.id.tv_user_title)
	private TextView tvUserTitle;
	@InjectView(id = R.id.ll_group_tag)
	private LinearLayout llGroupTag;
	@InjectView(id = R.id.tv_group_title)
	private TextView tvGroupTitle;
	@InjectView(id = R.id.ll_activity_tag)
	private LinearLayout llActivityTag;
	@InjectView(id = R.id.tv_activity_title)
	private TextView tvActivityTitle;
	
	private ActivityLvAdapter adapter;
	/**
	 * Backs onItemClick: list positions index into this list. fillData points it at the page's
	 * list so clicks read the same objects the adapter shows.
	 */
	private List<SimpleActivityInfo> data=new ArrayList<SimpleActivityInfo>();
	private String keyWord;
	
	@Override
	public View onCreateView(Bundle savedInstanceState,
			LayoutInflater inflater, ViewGroup container) {
		
		return inflater.inflate(R.layout.fragment_search_tag, null);
	}

	@Override
	protected void initView() {
		// The adapter starts with no rows; search and fillData fill it later.
		adapter=new ActivityLvAdapter(activity, null, false, false);
		lvTag.setAdapter(adapter);
		lvTag.setOnItemClickListener(this);
	}

	/**
	 * Uses the adapter, so it must only be called after initView. The old rows are cleared before
	 * the request so stale results are not shown while waiting.
	 */
	public void search(String keyWord){
		this.keyWord=keyWord;
		data.clear();
		adapter.refreshData(data);
		searchTag(1,keyWord);
	}
	
	/**
	 * The request runs off the main thread and returns nothing here; its result comes back through
	 * the event handled by onGetSearchTag.
	 */
	private void searchTag(final int page,final String keyWord) {
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				DiscoveryBusiness.searchTag(page, keyWord);
			}
		});
	}
	
	/**
	 * A transport failure shows the event's message. Otherwise the result code must equal
	 * "RESULT_OK"; any other code is mapped to a text by ApiConfig.getResultMessage.
	 */
	@ReceiveEvents(name = "DiscoveryBusiness.EVT_SEARCH_TAG")
	private void onGetSearchTag(String eventName, Object data) {
		activity.dismissDialog();
		CydarexEvent responseEvent = (CydarexEvent) data;
		if (responseEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(activity, responseEvent.getMessage());
		} else {
			@SuppressWarnings("unchecked")
			Result<SearchTag> result = (Result<SearchTag>) responseEvent
					.getData();
			String resultCode = result.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				fillData(result.getValue());
			} else {
				ToastUtils.show(activity,
						ApiConfig.getResultMessage(resultCode));
			}
		}
	}

	private void fillData(SearchTag searchTag) {
		Page<User> userPage = searchTag.getUserPage();
		Page<Group> groupPage = searchTag.getGroupPage();
		Page<SimpleActivityInfo> activityPage = searchTag.getActivityPage();
		boolean noData_user=false;
		boolean noData_group=false;
		boolean noData_activity=false;
		// Tile width, also used for the logo size and the name label width. For example, a 1080 px
		// wide screen gives (1080 - 90) / 5 = 198 px. One params object with 5 px margins is
		// shared by every tile.
		int paddingLeft=(CommonUtils.getDisplayMetrics(activity).widthPixels-90)/5;
		LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(paddingLeft, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 5, 5, 5);
		// A null page or an amount of 0 hides the section and marks it empty for the final check.
		if(userPage!=null && userPage.getAmount()>0){
			tvUserTitle.setText("相关标签的用户("+userPage.getAmount()+"人)");
			// Removes the previous search's tiles so a new result does not append to them.
			llUserProfiles.removeAllViews();
			llUserProfiles.setPadding(20, 0, 20, 0);
			// Each user is captured as final by its own click listener, so tapping a tile opens
			// OthersInfoActivity with that user's id as "userId".
			for(final User user:userPage.getData()){
				LinearLayout llInfo=new LinearLayout(activity);
				llInfo.setOrientation(LinearLayout.VERTICAL);
				llInfo.setLayoutParams(params);
				llInfo.setGravity(Gravity.CENTER);
				llInfo.addView(CommonUtils.createLogoView(activity, paddingLeft, user.getLogo()));
				llInfo.addView(getNameTv(paddingLeft, user.getAlias()));
				llInfo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(activity, OthersInfoActivity.class);
						intent.putExtra("userId", user.getId());
						startActivity(intent);
					}
				});
				llUserProfiles.addView(llInfo);
			}
			llUserTag.setVisibility(View.VISIBLE);
		}else{
			noData_user=true;
			llUserTag.setVisibility(View.GONE);
		}
		
		if(groupPage!=null && groupPage.getAmount()>0){
			tvGroupTitle.setText("相关标签的群组("+groupPage.getAmount()+"个)");
			llGroupProfiles.removeAllViews();
			llGroupProfiles.setPadding(20, 0, 20, 0);
			for(final Group group:groupPage.getData()){
				LinearLayout llInfo=new LinearLayout(activity);
				llInfo.setOrientation(LinearLayout.VERTICAL);
				// Centers each group tile inside its row.
				params.gravity=Gravity.CENTER;
				llInfo.setLayoutParams(params);
				llInfo.setGravity(Gravity.CENTER);
				llInfo.addView(CommonUtils.createLogoView(activity, paddingLeft, group.getLogo()));
				llInfo.addView(getNameTv(paddingLeft, group.getName()));
				llInfo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stores the group in the session before opening its info screen. The group
						// is also passed as the "sGroup" extra that GroupInfoActivity reads.
						AppSession.getInstance().setCurrentGroup(group);
						Intent intent=new Intent(activity, GroupInfoActivity.class);
						intent.putExtra("sGroup", group);
						startActivity(intent);
					}
				});
				llGroupProfiles.addView(llInfo);
			}
			llGroupTag.setVisibility(View.VISIBLE);
		}else{
			noData_group=true;
			llGroupTag.setVisibility(View.GONE);
		}
		
		if(activityPage!=null && activityPage.getAmount()>0){
			tvActivityTitle.setText("相关标签的活动("+activityPage.getAmount()+"个)");
			// The field is replaced rather than filled, so onItemClick indexes the list the
			// adapter now holds.
			data= activityPage.getData();
			adapter.refreshData(data);
			// Resizes the ListView from its current rows, both after filling it and after clearing
			// it.
			CommonUtils.setListViewHeightBasedOnChildren(lvTag);
			llActivityTag.setVisibility(View.VISIBLE);
		}else{
			noData_activity=true;
			adapter.refreshData(null);
			CommonUtils.setListViewHeightBasedOnChildren(lvTag);
			llActivityTag.setVisibility(View.GONE);
		}
		
		// The toast appears only when all three sections are empty; otherwise the parent's
		// hot-search view is hidden.
		if(noData_user && noData_group && noData_activity){
			ToastUtils.show(activity, "没有结果，还有过程");
		}else{
			activity.hideHotSearch();
		}
		
	}

	/**
	 * Builds a centered, single-line label of the given width; a long name is cut off with an
	 * ellipsis at the end.
	 */
	private TextView getNameTv(int width,String nameStr) {
		TextView name=new TextView(activity);
		name.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		name.setText(nameStr);
		name.setTextColor(getResources().getColor(R.color.text_color));
		name.setSingleLine();
		name.setGravity(Gravity.CENTER);
		name.setEllipsize(TextUtils.TruncateAt.END);
		return name;
	}

	/**
	 * The three headers are registered with click=true. Each opens its related-list screen and
	 * passes the searched keyWord as "tag".
	 */
	@Override
	public void onHandleClick(View v) {
		Intent intent=null;
		switch (v.getId()) {
		case R.id.ll_related_user:
			intent=new Intent(activity, RelatedUserActivity.class);
			break;
		case R.id.ll_related_group:
			intent=new Intent(activity, RelatedGroupActivity.class);
			break;
		case R.id.ll_related_activity:
			intent=new Intent(activity, RelatedActivityActivity.class);
			break;

		default:
			break;
		}
		intent.putExtra("tag", keyWord);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Position is looked up in data, which fillData keeps in step with the adapter.
		Intent intent=new Intent(activity,ActivityDetailActivity.class);
		intent.putExtra("id", data.get(position).getId());
		startActivity(intent);
	}

}
