/*
 * Builds the other-user info bar: four labelled counts (works, groups, following, fans) plus an
 * embedded MyInfoBarRootView. Tapping one of the four cells highlights it, stores the choice in
 * the shared static OtherUserInfoType.Type, moves the embedded bar to that position and posts
 * EVT_TYPE on the event bus. onPostStart must run before selectOne, because selectOne calls into
 * myInfoBar, which is only created there.
 */
package com.elririo.cydarex20.ui.otherInfo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.BaseRootView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.user.DetailUser;
import org.droidparts.bus.EventBus;
import com.elririo.cydarex20.ui.tabfive.myinfo.MyInfoBarRootView;

import org.droidparts.annotation.inject.InjectView;

public class OtherUserInfoTextBarRootView extends BaseRootView {
	@InjectView(id=R.id.ll_text_bar)
	LinearLayout  llText_bar;
	@InjectView(id=R.id.tv_mylive)
	TextView tvMylive;
	@InjectView(id=R.id.tv_mygroup)
	TextView tvMygroup;

	@InjectView(click=true,id=R.id.ll_mylive)
	LinearLayout  llMylive;
	@InjectView(click=true,id=R.id.ll_mygroup)
	LinearLayout  llMygroup;
	@InjectView(click=true,id=R.id.ll_my_attention)
	LinearLayout  llMy_attention;
	@InjectView(click=true,id=R.id.ll_my_fans)
	LinearLayout  llMy_fans;

	@InjectView(id=R.id.tv_my_attention)
	TextView  tvMy_attention;
	@InjectView(id=R.id.tv_my_fans)
	TextView  tvMy_fans;

	MyInfoBarRootView myInfoBar;


	public OtherUserInfoTextBarRootView(Context context) {
		super(context);
	}

	
	@Override
	public int setPageViewR() {
		return R.layout.pageview_otherinfo_textbar;
	}

	@Override
	public void onPostStart() {
		// The bar is created once and reused. It is added only while it has no parent, so repeated
		// starts don't attach it twice.
		if(myInfoBar == null){
			myInfoBar = new MyInfoBarRootView(getContext());
		}
		myInfoBar.fillData(4);
		View barView = myInfoBar.getPageView();
		if(barView.getParent() == null){
			llText_bar.addView(barView);
		}
	}
	/**填充数据*/
	public void fillData(DetailUser detailUser){
		// A null user is only logged, and the existing texts stay as they are.
		if(detailUser == null){
			L.i("detailUser == null");
			return;
		}
		tvMylive.setText(String.valueOf(detailUser.getLiveCount())+"\n"+"作品");
		tvMygroup.setText(String.valueOf(detailUser.getGroupCount())+"\n"+"群组");
		tvMy_attention.setText(String.valueOf(detailUser.getFollowers())+"\n"+"关注");
		tvMy_fans.setText(String.valueOf(detailUser.getFans())+"\n"+"粉丝");
	}
	
	
	/**选中哪个Type*/
	public void selectOne(int type){
		// All four cells go grey first so only the chosen cell ends up orange. A type outside 0 to
		// 3 leaves every cell grey, but it is still stored and passed to the bar.
		tvMylive.setTextColor(Color.parseColor("#888888"));
		tvMygroup.setTextColor(Color.parseColor("#888888"));
		tvMy_attention.setTextColor(Color.parseColor("#888888"));
		tvMy_fans.setTextColor(Color.parseColor("#888888"));
		
		OtherUserInfoType.Type = type;
		
		if(type == 0){
			tvMylive.setTextColor(Color.parseColor("#ff7e3a"));
		}else if(type == 1){
			tvMygroup.setTextColor(Color.parseColor("#ff7e3a"));
		}else if(type == 2){
			tvMy_attention.setTextColor(Color.parseColor("#ff7e3a"));
		}else if(type == 3){
			tvMy_fans.setTextColor(Color.parseColor("#ff7e3a"));
		}
		
		L.i("=================>TYpe:"+OtherUserInfoType.Type);
		myInfoBar.goPosition(OtherUserInfoType.Type);
		
		
	}

	@Override
	public void onHandleClick(View v) {
		if(v == llMylive){
			selectOne(0);
		}else if(v == llMygroup){
			selectOne(1);
		}else if(v == llMy_attention){
			selectOne(2);
		}else if(v == llMy_fans){
			selectOne(3);
		}
		// Posted on every click, including views other than the four cells, with an empty payload;
		// the chosen type travels only through OtherUserInfoType.Type.
		EventBus.postEvent(OtherUserInfoType.EVT_TYPE, "");
	}

}
