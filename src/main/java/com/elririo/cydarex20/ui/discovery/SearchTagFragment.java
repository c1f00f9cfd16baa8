/*
 * Searches by tag and shows what matches in up to three sections: users, groups and activities.
 * search() clears the activity list and requests page 1 on a background thread. The EVT_SEARCH_TAG
 * event handler unpacks the SearchTag result and hands it to fillData, which rebuilds each section
 * and hides those with nothing in them. Users and groups are built in code as rows of profile
 * cells, while activities go into a list whose height is set to fit its rows. The section headers
 * open related-list screens with the stored keyword, and tapping an activity row opens its detail
 * screen by position in data.
 */
package com.elririo.cydarex20.ui.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.GlobalVar;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.discovery.SearchTag;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.business.discovery.DiscoveryBusiness;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.http.HttpUtil;
import com.elririo.cydarex20.ui.activity.ActivityDetailActivity;
import com.elririo.cydarex20.ui.common.ActivityLvAdapter;
import com.elririo.cydarex20.ui.group.GroupInfoActivity;
import com.elririo.cydarex20.ui.othersinfo.OthersInfoActivity;
import com.elririo.cydarex20.utils.PublicUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class SearchTagFragment extends BaseFragment implements OnItemClickListener{

	@InjectParentActivity
	private SearchActivity activity;
	
	@InjectView(id=R.id.ll_activity_tag)
	private LinearLayout llActivityTag;
	@InjectView(id=R.id.tv_activity_title)
	private TextView tvActivityTitle;
	@InjectView(click=true,id=R.id.ll_related_activity)
	private LinearLayout llRelatedActivity;
	
	@InjectView(id=R.id.ll_user_tag)
	private LinearLayout llUserTag;
	@InjectView(id=R.id.tv_user_title)
	private TextView tvUserTitle;
	@InjectView(id=R.id.ll_user_profiles)
	private LinearLayout llUserProfiles;
	@InjectView(click=true,id=R.id.ll_related_user)
	private LinearLayout llRellatedUser;
	
	@InjectView(id=R.id.ll_group_tag)
	private LinearLayout llGroupTag;
	@InjectView(id=R.id.tv_group_title)
	private TextView tvGroupTitle;
	@InjectView(id=R.id.ll_group_profiles)
	private LinearLayout llGroupProfiles;
	@InjectView(click=true,id=R.id.ll_related_group)
	private LinearLayout llRelatedGroup;

	@InjectView(id=R.id.lv_tag)
	private ListView lvTag;
	
	private ActivityLvAdapter adapter;
	
	private List<SimpleActivityInfo> data = new ArrayList<SimpleActivityInfo>();
	
	private String keyWord;
	
	@Override
	public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_search_tag, null);
	}

	@Override
	protected void onInit() {
		// The adapter starts without data; rows are supplied later through refreshData.
		adapter = new ActivityLvAdapter(activity, null, false, false);
		lvTag.setAdapter(adapter);
		lvTag.setOnItemClickListener(this);
	}
	
	/**
	 * The keyword is stored because onClick passes it on as the "tag" extra; the list is emptied
	 * at once so old results do not linger while the request runs.
	 */
	public void search(String keyWord){
		this.keyWord = keyWord;
		data.clear();
		adapter.refreshData(data);
		searchTag(1,keyWord);
	}
	
	/**
	 * The request runs off the UI thread; its result arrives as an EVT_SEARCH_TAG event rather
	 * than a return value.
	 */
	private void searchTag(final int page,final String keyWord){
		BackgroundExecutor.getInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				DiscoveryBusiness.searchTag(page, keyWord);
			}
		});
	}
	
	@ReceiveEvents(name = "DiscoveryBusiness.EVT_SEARCH_TAG")
    private void onGetSearchTag(String evntName,Object obj){
    	// The dialog is dismissed before the result is checked, so it closes on failures as well
    	// as on success.
    	activity.dismissDialog();
		CydarexEvent evt = (CydarexEvent)obj;
		// On a transport failure only the event's message is shown and the sections keep their
		// previous contents.
		if (evt.getResult().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(activity, evt.getArgStr());
		} else {
			Result<SearchTag> ret = (Result<SearchTag>) evt.getObj();
			String err = ret.getResult();
			if ("RESULT_OK".equals(err)) {
				SearchTag searchTag = ret.getValue();
				fillData(searchTag);
			} else {
				ToastUtils.showToast(activity, HttpUtil.getErrorMsg(err));
			}
		}    	
    }

	/**
	 * Each section is shown only when its page is non-null and getAmount() is above zero; the
	 * three flags record which sections were empty to choose between the not-found toast and
	 * hiding the hot-search area.
	 */
	private void fillData(SearchTag searchTag){
		Page<User> userPage = searchTag.getUserPage();
		Page<Group> groupPage = searchTag.getGroupPage();
		Page<SimpleActivityInfo> activityPage = searchTag.getActivityPage();
		
		boolean emptyUser = true;
		boolean emptyGroup = true;
		boolean emptyActivity = true;
		
		// five profile cells share the window width minus the side padding
		int width = PublicUtils.getWindowWidth(activity).widthPixels - 90;
		// For a 1080 px wide window, width is 990 and each cell 198 px; integer division drops any
		// remainder.
		int profile_w = width/5;
		
		// One LayoutParams instance, with 5 px margins on every side, is shared by all user and
		// group cells.
		LayoutParams params = new LayoutParams(profile_w, LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 5, 5, 5);
		
		if(userPage!=null&&userPage.getAmount()>0){
			emptyUser = false;
			// The title shows getAmount(), while the cells are built from getData().
			tvUserTitle.setText("相关标签的用户("+userPage.getAmount()+"人)");
			// Old cells are removed first so repeated searches do not stack rows.
			llUserProfiles.removeAllViews();
			llUserProfiles.setPadding(20, 0, 20, 0);
			for(final User user : userPage.getData()){
				LinearLayout ll = new LinearLayout(activity);
				ll.setOrientation(LinearLayout.VERTICAL);
				ll.setLayoutParams(params);
				ll.setGravity(Gravity.CENTER);
				CircleImageView ivProfile = PublicUtils.getProfileIv(activity, profile_w, user.getLogo());
				ll.addView(ivProfile);
				TextView tv = getNameTv(profile_w, user.getAlias());
				ll.addView(tv);
				// The loop variable is final so each click listener opens the profile of its own
				// user.
				ll.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity,OthersInfoActivity.class);
						intent.putExtra("userId", user.getId());
						startActivity(intent);
					}
				});
				llUserProfiles.addView(ll);
			}
			llUserTag.setVisibility(View.VISIBLE);
		}else{
			llUserTag.setVisibility(View.GONE);
		}
		
		if(groupPage!=null&&groupPage.getAmount()>0){
			emptyGroup = false;
			tvGroupTitle.setText("相关标签的群组("+groupPage.getAmount()+"个)");
			llGroupProfiles.removeAllViews();
			llGroupProfiles.setPadding(20, 0, 20, 0);
			for(final Group group : groupPage.getData()){
				LinearLayout ll = new LinearLayout(activity);
				ll.setOrientation(LinearLayout.VERTICAL);
				params.gravity = Gravity.CENTER;
				ll.setLayoutParams(params);
				ll.setGravity(Gravity.CENTER);
				CircleImageView ivProfile = PublicUtils.getProfileIv(activity, profile_w, group.getLogo());
				ll.addView(ivProfile);
				TextView tv = getNameTv(profile_w, group.getName());
				ll.addView(tv);
				ll.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The group is stored in GlobalVar as well as passed by id, so the group
						// screen can read the full object.
						GlobalVar.getInstance().setCurrentGroup(group);
						Intent intent = new Intent(activity,GroupInfoActivity.class);
						intent.putExtra("groupId", group.getId());
						startActivity(intent);
					}
				});
				llGroupProfiles.addView(ll);
			}
			llGroupTag.setVisibility(View.VISIBLE);
		}else{
			llGroupTag.setVisibility(View.GONE);
		}
		
		if(activityPage!=null&&activityPage.getAmount()>0){
			emptyActivity = false;
			tvActivityTitle.setText("相关标签的活动("+activityPage.getAmount()+"个)");
			// data now holds the page's list, so positions in onItemClick index the same rows the
			// adapter shows.
			data = activityPage.getData();
			adapter.refreshData(data);
			// The list height is recomputed after every data change, both here and when the
			// section is cleared below.
			PublicUtils.setListViewHeightBasedOnChildren(lvTag);
			llActivityTag.setVisibility(View.VISIBLE);
		}else{
			// Passing null clears the rows before the section is hidden.
			adapter.refreshData(null);
			PublicUtils.setListViewHeightBasedOnChildren(lvTag);
			llActivityTag.setVisibility(View.GONE);
		}
		if(emptyUser&&emptyGroup&&emptyActivity){
			ToastUtils.showToast(activity, "未找到相关标签");
		}else{
			activity.hideHotSearch();
		}
	}
	
	/**
	 * The label has the cell's width, one line and an end ellipsis, so a long name is cut off
	 * rather than widening its cell.
	 */
	private TextView getNameTv(int profile_w,String name){
		TextView tv = new TextView(activity);
		LayoutParams params = new LayoutParams(profile_w, LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(params);
		tv.setText(name);
		tv.setTextColor(this.getResources().getColor(R.color.text_color));
		tv.setSingleLine();
		tv.setGravity(Gravity.CENTER);
		tv.setEllipsize(TruncateAt.END);
		return tv;
	}

	/**
	 * Only the three header views registered with click=true reach this method; each opens its
	 * related-list screen with the current keyword as "tag".
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ll_related_user:
			intent = new Intent(activity,RelatedUserActivity.class);
			break;
		case R.id.ll_related_group:
			intent = new Intent(activity,RelatedGroupActivity.class);
			break;
		case R.id.ll_related_activity:
			intent = new Intent(activity,RelatedActivityActivity.class);
			break;
		default:
			break;
		}
		intent.putExtra("tag", keyWord);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(activity,ActivityDetailActivity.class);
		// The position comes from the list and is looked up in data, which fillData set to the
		// adapter's rows.
		intent.putExtra("activityId", data.get(position).getId());
		startActivity(intent);
	}

}
