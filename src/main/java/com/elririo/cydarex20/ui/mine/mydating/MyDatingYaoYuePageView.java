/*
 * Shows the user's own datings in a pull-to-refresh list with swipe menus to terminate or delete
 * an entry. onInit requests page 1, and each EVT_GET_MINE_DATING_LIST reply either replaces or
 * extends the shared datings list, depending on appendPage. The list and its adapter, the menu
 * creator and both click listeners all index into datings, so it must match what is displayed.
 * page keeps the last reply, whose next index and state drive onLoadMore. A successful terminate
 * reply reruns onInit, which reloads from page 1.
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

public class MyDatingYaoYuePageView  extends BasePageView implements OnLoadMoreListener{



	@InjectView(id = R.id.pslv_mine_yaoyue_list)
	private PullToRefreshSwipeMenuListView pslvMine_yaoyue_list;
	MyDatingYaoyueAdapter adapter;
	/**
	 * Last page received; it starts empty, and onLoadMore reads its next index and state.
	 */
	Page<Dating> page;
	
	List<Dating> datings;
	
	// True while the pending request is a load-more, whose page is appended to datings.
	private boolean appendPage;
	
	
	@InjectView(id = R.id.ll_dating_default)
	private LinearLayout llDateDefault;
	@InjectView(id = R.id.iv_dating_default)
	private ImageView ivDateDefault;


	public MyDatingYaoYuePageView(Context context) {
		super(context);
		page = new Page<Dating>();
		datings = new ArrayList<Dating>();
		onInit();
	}

	/**
	 * Runs from the constructor and again after each successful terminate; every run builds a new
	 * adapter, new listeners and a new creator, then asks for page 1 with replace semantics.
	 */
	public void onInit() {

		// 设置adapter
		adapter = new MyDatingYaoyueAdapter(getContext());
		pslvMine_yaoyue_list.setAdapter(adapter);
		// 设置监听事件
		pslvMine_yaoyue_list.setPullRefreshEnable(true);
		pslvMine_yaoyue_list.setPullLoadEnable(true);
		pslvMine_yaoyue_list.setXListViewListener(this);

		// 具体到但条目的内容填充

		// step 1. create a MenuCreator
		MenuCreator creator = new MenuCreator() {

			@Override
			public void create(SwipeMenu menu, int position) {
				SwipeMenuItem item1;

				// create "terminate" item
				item1 = new SwipeMenuItem(getContext());
				// set item title and background
				if(datings.get(position).getExpireState() == -1){
					item1.setTitle("已终止");
					item1.setBackground(new ColorDrawable(getContext()
							.getResources().getColor(R.color.quk5grey)));
				}else{
					item1.setTitle("终止");
					item1.setBackground(new ColorDrawable(getContext()
						.getResources().getColor(R.color.quk5orange)));
				}
				// set item width
				item1.setWidth(CommonUtils.dpToPx(90,
						getContext()));
				
				// set item title fontsize
				item1.setTitleSize(18);
				// set item title font color
				item1.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(item1);
				
				// create "delete" item
				item1 = new SwipeMenuItem(getContext());
				// set item background
				item1.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				item1.setWidth(CommonUtils.dpToPx(90,
						getContext()));
				// set item title
				item1.setTitle("删除");
				// set item title fontsize
				item1.setTitleSize(18);
				// set item title font color
				item1.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(item1);
			}
		};
		// set creator
		pslvMine_yaoyue_list.setMenuCreator(creator);
		
		pslvMine_yaoyue_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position is reduced by one before indexing datings, while the menu
				// listener below uses its position unchanged.
				AppNavigator.openDating(datings.get(position-1).getId(), getContext());
			}
		});

		
		// step 2. listener item click event
        pslvMine_yaoyue_list.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
            	Dating currentOptionDating = datings.get(position);
                switch (index) {
                    case 0:
                    	if(currentOptionDating != null){
	                    	// The list is rebuilt only when the EVT_DATING_EXP reply reports
	                    	// success.
	                    	DatingService.expireDating(currentOptionDating.getId());
		    			}                      
                        break;
                    case 1:
                    	if(currentOptionDating != null){
	                    	// The entry is removed locally and the adapter refreshed right after
	                    	// the delete request is sent, without waiting for its reply.
	                    	DatingService.deleteDating(currentOptionDating.getId());
	                    	datings.remove(position);
	                    	adapter.refreshData(datings);
		    			}
		    			break;
                }
            }
        });

        // set SwipeListener
        pslvMine_yaoyue_list.setOnSwipeListener(new OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

		// 这里填充数据
		appendPage = false;
		MineApi.loadMyDating(1, "");
	}

	@ReceiveEvents(name = "MineService.EVT_GET_MINE_DATING_LIST")
	private void onGetMineDating(String key, Object data) {

		LogMessage msg = (LogMessage) data;

		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(getContext(), msg.getCategory());

		} else {
			Result result = (Result) msg.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(getContext(),
						ApiConfig.getResultMessage(resultCode));
			} else {
				
				// A null value, or an empty page with no entries to append to, shows the placeholder in place of the list.
				if (result.getValue() == null) {
					L.i("result.getValue() == null");
					pslvMine_yaoyue_list.setVisibility(View.GONE);
					llDateDefault.setVisibility(View.VISIBLE);
					ivDateDefault.setImageResource(R.drawable.default_earth);
				} else {
					page = (Page<Dating>) result.getValue();
					// An empty page shows the placeholder on a refresh, or on a load-more when
					// nothing is listed yet. For example, a load-more that returns 0 entries while
					// 10 are shown takes the else branch, appends nothing and keeps the list
					// visible.
					if (page.getData().size()==0 && (!appendPage || datings.isEmpty())) {
						pslvMine_yaoyue_list.setVisibility(View.GONE);
						llDateDefault.setVisibility(View.VISIBLE);
						ivDateDefault.setImageResource(R.drawable.default_earth);
					} else {
						pslvMine_yaoyue_list.setVisibility(View.VISIBLE);
						llDateDefault.setVisibility(View.GONE);
						// A load-more reply appends its page; any other reply replaces the whole list.
						if (!appendPage) {
							datings.clear();
						}
						datings.addAll(page.getData());
						adapter.refreshData(datings);
					}
				}
			}
		}
	}
	
	@ReceiveEvents(name = "DatingService.EVT_DATING_EXP")
	private void onDatingExp(String key, Object data) {
		LogMessage msg = (LogMessage) data;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(getContext(), msg.getCategory());
		} else {
			Result result = (Result) msg.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(getContext(),
						ApiConfig.getResultMessage(resultCode));
			} else {
				// Reloading from page 1 picks up the changed expire state, so the menu item turns
				// grey.
				onInit();
			}
		}
	}
	// 处理点击事件
	@Override
	protected void onHandleClick(View v) {
		
	}


	@Override
	public int setPageViewR() {
		return R.layout.basepage_mine_dating_yaoyue_list;
	}

	@Override
	public void onPostStart() {
		
	}

	@Override
	public void onRefresh() {
		// A refresh always starts from page 1 and replaces the list when the reply arrives.
		appendPage = false;
		MineApi.loadMyDating(1, "");
		
	}

	@Override
	public void onLoadMore() {
		// When the next page index is 0, no request is sent and appendPage keeps its previous
		// value.
		if(page.getNext_page_index() != 0){
			appendPage = true;
			MineApi.loadMyDating(page.getNext_page_index(), page.getNext_page_state());
		}
		
	}

}
