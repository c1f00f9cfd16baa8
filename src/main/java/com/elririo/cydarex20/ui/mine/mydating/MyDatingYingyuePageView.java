/*
 * Shows the current user's dating applications in a pull-to-refresh list with a swipe-to-delete
 * menu. Construction wires the adapter, the menu and the listeners, then requests page 1. The
 * result arrives through the MineService.EVT_GET_MINE_DATING_APPLY_LIST event, which either shows
 * a placeholder or fills datingList. datingList is shared by the event handler, the click handlers
 * and the adapter. The loadingMore flag, set by onRefresh or onLoadMore, decides whether the next
 * result replaces datingList or extends it, while page keeps the last response so load-more can
 * ask for the following page.
 */
package com.elririo.cydarex20.ui.mine.mydating;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.DatingService;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.dating.Dating;
import com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView.MenuCreator;
import com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView.OnLoadMoreListener;
import com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView.OnMenuItemClickListener;
import com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView.OnSwipeListener;
import com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView.PullToRefreshSwipeMenuListView;
import com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView.SwipeMenu;
import com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView.SwipeMenuItem;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class MyDatingYingyuePageView extends BasePageView implements OnLoadMoreListener {

	@InjectView(id = R.id.pslv_mine_yingyue_list)
	private PullToRefreshSwipeMenuListView pslvMine_yingyue_list;
	@InjectView(id = R.id.ll_apply_default)
	private LinearLayout llApplyDefault;
	@InjectView(id=R.id.iv_apply_default)
	private ImageView ivApplyDefault;
	
	MyDatingYaoyueAdapter adapter;
	/**
	 * Last received page; its next page index and next page state drive onLoadMore.
	 */
	Page<Dating> page = new Page<Dating>();
	List<Dating> datingList = new ArrayList<Dating>();
	private boolean loadingMore = false;
	
	public MyDatingYingyuePageView(Context context) {
		super(context);
		onInit();
	}

	@Override
	public int setPageViewR() {
		return R.layout.basepage_mine_dating_yingyue_list;
	}

	@Override
	public void onPostStart() {

	}

	@Override
	protected void onHandleClick(View v) {

	}

	public void onInit() {
		
		adapter = new MyDatingYaoyueAdapter(getContext());
		pslvMine_yingyue_list.setAdapter(adapter);
		pslvMine_yingyue_list.setPullRefreshEnable(true);
		pslvMine_yingyue_list.setPullLoadEnable(true);
		pslvMine_yingyue_list.setXListViewListener(this);

		MenuCreator creator = new MenuCreator() {

			@Override
			public void create(SwipeMenu menu, int viewType) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getContext());

				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				deleteItem.setWidth(CommonUtils.dpToPx(90,  getContext()));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				// -1 is the ARGB int 0xFFFFFFFF, so the title is opaque white on the red-orange
				// button, which is 90dp wide.
				deleteItem.setTitleColor(-1);
				menu.addMenuItem(deleteItem);

			}
		};

		pslvMine_yingyue_list.setMenuCreator(creator);

		pslvMine_yingyue_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position is one higher than the datingList index, so tapping position 1
				// opens datingList.get(0).
				AppNavigator.openDating(datingList.get(position-1).getId(), getContext());
			}
		});

		pslvMine_yingyue_list.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				// Only one menu item is created, so index 0 is the delete action. Removing the
				// entry from datingList and handing the list back to the adapter drops the row
				// without a reload.
				Dating dating = datingList.get(position);
				switch (index) {
				case 0:
					if(dating != null){
						DatingService.deleteDatingApply(dating.getId());
						datingList.remove(position);
						adapter.refreshData(datingList);
					}
					break;
				default:
					break;
				}
			}
		});

		pslvMine_yingyue_list.setOnSwipeListener(new OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});
		
		// Initial request for page 1 with an empty page state; the reply is handled by
		// onGetMineDating.
		MineApi.loadMyApplyDating(1, "");
	}

	@ReceiveEvents(name = "MineService.EVT_GET_MINE_DATING_APPLY_LIST")
	private void onGetMineDating(String event, Object data) {
		LogMessage message = (LogMessage) data;
		// A transport failure shows the category text. A server result other than RESULT_OK shows
		// the message ApiConfig maps for that result code.
		if(message.getMessage().equals("HTTP_RESPONSE_FAIL")){
			ToastUtils.showToast(getContext(), message.getCategory());
		}else{
			Result result = (Result) message.getData();
			String res = result.getResult();
			if (!"RESULT_OK".equals(res)) {
				ToastUtils.showToast(getContext(), ApiConfig.getResultMessage(res));
			} else {
				// A null value is treated like an empty result: the list is hidden and the
				// placeholder image is shown.
				if (result.getValue() == null) {
					L.i("result.getValue() == null");
					pslvMine_yingyue_list.setVisibility(View.GONE);
					llApplyDefault.setVisibility(View.VISIBLE);
					ivApplyDefault.setImageResource(R.drawable.default_earth);
				} else {
					page = (Page<Dating>) result.getValue();
					// The placeholder appears for an empty page, except when a load-more returns
					// nothing while entries are already listed. In that case the else branch
					// appends nothing and the list stays visible.
					if(page.getData().size() == 0 && !(loadingMore && datingList.size() > 0)){
						pslvMine_yingyue_list.setVisibility(View.GONE);
						llApplyDefault.setVisibility(View.VISIBLE);
						ivApplyDefault.setImageResource(R.drawable.default_earth);
					}else{
						pslvMine_yingyue_list.setVisibility(View.VISIBLE);
						llApplyDefault.setVisibility(View.GONE);
						// A refreshed page replaces datingList; pages fetched by load-more are
						// appended.
						if(!loadingMore){
							datingList.clear();
						}
						datingList.addAll(page.getData());
						adapter.refreshData(datingList);
					}
				}
			}
		}
	}
	
	@Override
	public void onRefresh() {
		// Clearing the flag makes the next result replace datingList rather than append to it.
		loadingMore = false;
		MineApi.loadMyApplyDating(1, "");
	}

	@Override
	public void onLoadMore() {
		// With a next page index of 0, no request is sent and loadingMore keeps its value.
		// Otherwise the flag is set here and stays true until the next onRefresh, so every later
		// page is appended.
		if(page.getNext_page_index() != 0){
			loadingMore = true;
			MineApi.loadMyApplyDating(page.getNext_page_index(), page.getNext_page_state());
		}
	}
}
