/*
 * Hosts two dating list pages stacked in one FrameLayout, shows one at a time, and slides a
 * half-screen-wide tab indicator between the two radio buttons. A tab click switches the page at
 * once and posts EVT_SWITCH_ANIMATION through Logger; onReceiveAnimation receives it and plays the
 * matching slide. currentTab stores the MOVE_LEFT or MOVE_RIGHT value of the shown tab, so
 * clicking the tab already shown does nothing.
 */
package com.elririo.cydarex20.ui.mine.mydating;

import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class MineDatingActivity extends BaseActivity {
	
//	事件，当跳转到邀请或约约，刷新滚动条
	public final static  String EVT_SWITCH_ANIMATION = "MineDatingActivity.EVT_SWITCH_ANIMATION";
	
	public final int MOVE_RIGHT = 1;
	
	public final int MOVE_LEFT = 0;
	
	/**
	 * Starts at 0, which equals MOVE_LEFT and matches setOnItem(0) in initView, so an initial tap
	 * on rbInvite is ignored.
	 */
	private int currentTab;
	
	
	MyDatingYaoYuePageView yaoYuePage;
	MyDatingYingyuePageView yingYuePage;

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;

	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	
	@InjectView(id = R.id.fl_content)
	private FrameLayout fl_content;
	
	@InjectView(click = true, id = R.id.rb_apply)
	private RadioButton rbApply;
	
	@InjectView(click = true, id = R.id.rb_invite)
	private RadioButton rbInvite;
	
	@InjectView(click = true, id = R.id.tv_tab)
	private TextView tvTab;
	
	private int tabWidth;
	AnimationSet applyAnim  ;
	AnimationSet inviteAnim  ;
    
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_mine_dating_list);
	}

	@Override
	protected void initView() {
		
		yaoYuePage = new MyDatingYaoYuePageView(this);
		yingYuePage = new MyDatingYingyuePageView(this);
		
		
		tvTitle.setText("我的约会");
        fl_content.addView(yaoYuePage.getPageView());
        fl_content.addView(yingYuePage.getPageView());
        setOnItem(0);
        
        // Each tab takes half the screen, for example 540 px on a 1080 px wide screen, and that
        // width is also the slide distance.
        tabWidth = CommonUtils.getScreenMetrics(this).widthPixels / 2;
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tabWidth, FrameLayout.LayoutParams.WRAP_CONTENT);

        tvTab.setLayoutParams(params);
        
        applyAnim = new AnimationSet(true);
        inviteAnim = new AnimationSet(true);
        
        
        // These calls replace the empty sets created just above.
        applyAnim = setDirMove(MOVE_LEFT,tabWidth);
        inviteAnim = setDirMove(MOVE_RIGHT,tabWidth);
        
        
	}

	
	/**
	 * Hides both pages first so only one is ever visible; 0 shows the yaoYue page and any other
	 * index shows the yingYue page.
	 */
	public void setOnItem(int index) {
		
		yaoYuePage.getPageView().setVisibility(View.GONE);
		yingYuePage.getPageView().setVisibility(View.GONE);
		switch (index) {
		case 0:
			yaoYuePage.getPageView().setVisibility(View.VISIBLE);
			break;
		default:
			yingYuePage.getPageView().setVisibility(View.VISIBLE);
			break;
		}

	}

	/**
	 * MOVE_LEFT builds a slide from 0 to moveDistance and any other dir the reverse, both in 300
	 * ms. With a distance of 540 the indicator ends 540 px right or back at 0, and fill-after
	 * keeps it there.
	 */
	public AnimationSet setDirMove(int dir,int moveDistance) {
		 AnimationSet animationSet = new AnimationSet(true);
		if(dir ==  MOVE_LEFT){
			//TranslateAnimation 四个参数的含义
			//参数1：x轴的初始位置
			//参数2：x轴结束位置
			//参数3-4：y轴的初始和结束位置
			TranslateAnimation translateAnimation = new TranslateAnimation
			(0.0F, moveDistance, 0.0F, 0.0F);
			translateAnimation.setDuration(300L);
			animationSet.addAnimation(translateAnimation);
		}else{
			TranslateAnimation translateAnimation = new TranslateAnimation
			(moveDistance, 0.0F, 0.0F, 0.0F);
			translateAnimation.setDuration(300L);
			animationSet.addAnimation(translateAnimation);
		}		 
		 //当前位置为移动后的位置 
		 animationSet.setFillAfter(true);
		 return animationSet;
	 }
	
	/**
	 * 收到切换状态之后的动画转变,其实这个会以广播的形势出现
	 * @param key
	 * @param obj
	 */
	@ReceiveEvents(name = EVT_SWITCH_ANIMATION)
	private void onReceiveAnimation(String key,Object obj) {
		LogMessage msg = (LogMessage) obj;
		int stateTo = (Integer)msg.getData();
		// MOVE_RIGHT plays applyAnim (0 to tabWidth) and MOVE_LEFT plays inviteAnim (tabWidth back
		// to 0); any other value is only logged.
		if(stateTo == MOVE_RIGHT){
			tvTab.startAnimation(applyAnim);
		}
		else if(stateTo == MOVE_LEFT){
			tvTab.startAnimation(inviteAnim);
		}else{
			L.d("unkown OBJECT:"+msg.getData().toString());
		}
	}
	
	@Override
	protected void onHandleClick(View v) {		

		if (v == btnBack) {
			close();			
		}
		else if(v == rbInvite){
			if(currentTab != MOVE_LEFT){
				Logger.logTaggedData(MineDatingActivity.EVT_SWITCH_ANIMATION, Integer.valueOf(MOVE_LEFT));
				setOnItem(0);
				currentTab = MOVE_LEFT;
			}
		}else if(v == rbApply){
			if(currentTab != MOVE_RIGHT){
				Logger.logTaggedData(MineDatingActivity.EVT_SWITCH_ANIMATION, Integer.valueOf(MOVE_RIGHT));
				setOnItem(1);
				currentTab = MOVE_RIGHT;
			}
		}
	}

}
