/*
 * Builds the discovery tab: a fixed header without the back button, fixed entries that each open
 * their own activity, and extra entries built from the blocks in the session's InitData. Only
 * blocks of type 2 with status 1 get a YingyongmokuaiPageView inside llType_content, and the
 * divider line is shown only when at least one such view is added. An unread-message event from
 * the main activity turns on the badge on the movie-circles entry, and opening that entry turns it
 * off again.
 */
package com.elririo.cydarex20.ui.tabthree;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.BlockInfo;
import com.elririo.cydarex20.bean.common.InitData;
import com.elririo.cydarex20.ui.main.TabMainActivity;
import com.elririo.cydarex20.ui.tabthree.daka.DakaListActivity;
import com.elririo.cydarex20.ui.tabthree.minimovie.MiniMovieListActivity;
import com.elririo.cydarex20.ui.tabthree.nearlive.NearLiveActivity;
import com.elririo.cydarex20.ui.tabthree.search.SearchNewActivity;
import com.elririo.cydarex20.ui.tabthree.yinyouquan.YingyouquanActivity;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class FindFragment extends BaseFragment {
	@InjectParentActivity
	private TabMainActivity activity;
	
	@InjectView(id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	
	@InjectView(id = R.id.tv_dline)
	private TextView tvLine;
	
	@InjectView(click = true, id = R.id.rl_search)
	private RelativeLayout rlSearch;

	@InjectView(click = true, id = R.id.ll_near)  
    private LinearLayout llNear;
	
	@InjectView(click = true, id = R.id.ll_man_rec)
	private LinearLayout llMan;
	
	@InjectView(click = true, id = R.id.ll_group_recommend)
	private LinearLayout llGroup;
	
	@InjectView(click = true, id = R.id.ll_movie_circles)
	private LinearLayout llMovie_circles;
	
	@InjectView(click = true, id = R.id.ll_movie_daka)
	private LinearLayout llMovie_daka;
	
	@InjectView(click = true, id = R.id.ll_mini_Movie)
	private LinearLayout llMini_Movie;
	
	@InjectView(click = true, id = R.id.ll_type_content)
	private LinearLayout llType_content;
	
	@InjectView(id = R.id.iv_yyq_msg)
	private ImageView ivYyq_msg;
	
	/**
	 * Refilled from the session in initView; it stays empty when no InitData is available, so no
	 * block views are built.
	 */
	List<BlockInfo> blockList = new ArrayList<BlockInfo>();

	@Override
	public View onPreCreateView(Bundle savedInstanceState,
			LayoutInflater inflater, ViewGroup container) {
		// View 创建前的回调，解析布局，创建 View 实例
        return inflater.inflate(R.layout.fragment_find,  null);  
	}

	@Override
	protected void initView() {
		tvTitle.setText("发现");
		btnBack.setVisibility(View.GONE);
		// Hidden by default and shown again only when a block view is added below.
		tvLine.setVisibility(View.GONE);
		InitData initData = AppSession.getInstance().getInitData();
		if(initData != null) {
			// Cleared first so that running initView again does not double the blocks.
			blockList.clear();
			blockList.addAll(initData.getTempBlocks());
		}
		// Views added by an earlier run are removed before rebuilding, so each qualifying block
		// appears once.
		llType_content.removeAllViews();
		if(blockList.size() != 0) {
			for(BlockInfo bloInfo : blockList) {
				// A block needs both type 2 and status 1; for example, type 2 with status 0, or
				// type 1 with status 1, adds nothing.
				if(bloInfo.getType() == 2) {
					if(bloInfo.getStatus() == 1) {
						tvLine.setVisibility(View.VISIBLE);
						YingyongmokuaiPageView ePageView = new YingyongmokuaiPageView(activity);
						ePageView.fillData(bloInfo); 
						llType_content.addView(ePageView.getPageView()); 
					}
				}	
			}		
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onHandleClick(View v) {
		if (v == rlSearch) {
			//不带关键词跳转到搜索
			Intent intent = new Intent(activity,SearchNewActivity.class);
			activity.startActivity(intent);
		}	
		else if(v == llNear) { //跳转到附近直播
			Intent intent = new Intent(activity,NearLiveActivity.class);
			activity.startActivity(intent);
		}
		else if(v == llMan) { //跳转到发现大触
			Intent intent = new Intent(activity,ManRecommend.class);
			activity.startActivity(intent);
		}
		else if(v == llGroup) { //跳转到发现群聊
			Intent intent = new Intent(activity,GroupRecommend.class);
			activity.startActivity(intent);
		}
		else if(v == llMovie_circles) { //跳转到影友圈
			// The unread badge is cleared as the circles page opens; only a new
			// HAVE_NOREAD_PLAZA_MSG event shows it again.
			ivYyq_msg.setVisibility(View.GONE);
			Intent intent = new Intent(activity,YingyouquanActivity.class);
			activity.startActivity(intent);
		}
		else if(v == llMovie_daka) { //跳转到看影打卡
			Intent intent = new Intent(activity,DakaListActivity.class);
			activity.startActivity(intent);
		}
		else if(v == llMini_Movie) { //跳转到微电影
			Intent intent = new Intent(activity,MiniMovieListActivity.class);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * The event data is ignored: any delivery of this event turns the badge on.
	 */
	@ReceiveEvents(name = "TabMainParentActivity.HAVE_NOREAD_PLAZA_MSG")
	private void onHaveNoReadMsgR(String event, Object data) {
		//接收到有未读的消息推送时
		 ivYyq_msg.setVisibility(View.VISIBLE);	
	}
}
