/*
 * Shows the detail page of one tribe, picked by the "forumId" intent extra, with a header of logo,
 * counts, a join or check-in control and avatars, plus five content fragments switched from a tab
 * menu. onPreInject sets the content view, then initView binds the header views and wires every
 * click handler. onResume asks TribeService for the detail. Replies come back as bus events that
 * @ReceiveEvents methods turn into header state, and the loaded tribe object is shared by the
 * click handlers and later handlers. The "from" extra picks between the "bar" mode (no menu or
 * score, join becomes follow and check-in) and the default mode (a check and gift pair once
 * joined).
 */
package com.elririo.cydarex20.ui.tabtwo.tribedetail;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GiftApi;
import com.elririo.cydarex20.api.TribeService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.thread.Tribe;
import com.elririo.cydarex20.bean.thread.TribeDetail;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.ui.common.ThreadDeleteSure;
import com.elririo.cydarex20.ui.common.TribeJoinPop;
import com.elririo.cydarex20.ui.common.TribeManagerPop;
import com.elririo.cydarex20.ui.tabtwo.checklist.CheckTopActivity;
import com.elririo.cydarex20.ui.tabtwo.tribeinfo.TribeInfoActivity;
import com.elririo.cydarex20.ui.theme.thememoviet2.MovieDetailPortialPlayer;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectFragment;

// 魅客详情
public class TribeDetailActivity extends BaseActivity{
	/**
	 * Event handled by onManage; its LogMessage carries an Integer used as an index into
	 * fmThread.threads.
	 */
	public static final String EVT_THREAD_MANAGE="TribeDetailActivity.EVT_THREAD_MANAGE";
	/**
	 * Event handled by deleteEnsure; its LogMessage carries the Long id of the thread to delete.
	 */
	public static final String EVT_THREAD_DELETE_ENSURE="TribeDetailActivity.EVT_THREAD_DELETE_ENSURE";
	private ImageView closeButton, adminButton, tribeBgImage,videoStartButton;
	private CircleImageView logoImage, fansAvatar1, fansAvatar2, fansAvatar3, fansAvatar4, fansAvatar5, fansAvatar6, fansAvatar7;
	private TextView nameText, fansNumText, scoreText, scoreDividerText, joinText;
	private LinearLayout joinLayout, checkGiftLayout, checkedLayout;
	private ImageView checkImage, giftImage;
	private TextView giftEffectText, checkEffectText;
	/**
	 * Taken from the intent with a default of 0; onResume skips the detail request when it is 0.
	 */
	long forumId;
	/**
	 * Passed as the third argument of GiftApi.giveGift; nothing in this class changes it from 2.
	 */
	int ab=2;
	/**
	 * Compared with "bar" throughout; initView calls from.equals directly, so the "from" extra
	 * must be present.
	 */
	String from;
	/**
	 * Filled from TribeDetail.getPosition on each detail load, forwarded to fmThread and exposed
	 * by getUserType.
	 */
	private int userType;
	private LinearLayout menuLayout, threadLayout, starLayout, goodsLayout, worksLayout, groupLayout;
	private ImageView threadIcon, starIcon, goodsIcon, worksIcon, groupIcon;
	/**
	 * Tab ids shared by switchFragment and switchTab; any other value leaves every fragment hidden
	 * and every icon unselected.
	 */
	private final int tabThread=1,tabStar=2,tabGoods=3,tabWorks=4,tabGroup=5;
	/**
	 * Null until the first successful detail event, so handlers that read it check for null first.
	 */
	Tribe tribe;
	List<User> protectUsers;
	View rootView,headView;
	TribeJoinPop joinPop;//加入魅客动画效果
	TribeManagerPop managerPop;
	/**
	 * Holds the seven avatar views in slot order, so slot i shows protectUsers.get(i).
	 */
	ArrayList<CircleImageView> fansAvatars;
	ThreadDeleteSure deleteSurePop;
	/**
	 * Local copy of the tribe score, reset on each detail load and raised in place by onCheck (+1)
	 * and onGift (+5) until the next reload.
	 */
	private int score;
	@InjectFragment(id = R.id.fm_tribe_thread)
	private TribeThreadFragment fmThread;
	@InjectFragment(id = R.id.fm_tribe_star)
	private TribeStarFragment fmStar;
	@InjectFragment(id = R.id.fm_tribe_goods)
	private TribeGoodsFragment fmGoods;
	@InjectFragment(id = R.id.fm_tribe_works)
	private TribeWorksFragment fmWorks;
	@InjectFragment(id = R.id.fm_tribe_group)
	private TribeGroupFragment fmGroup;
	
	public TribeDetailActivity(){
	}
	
	public TribeThreadFragment getFmThread(){
		return fmThread;
	}
	
	public TribeStarFragment getFmStar(){
		return fmStar;
	}
	
	public TribeGoodsFragment getFmGoods(){
		return fmGoods;
	}
	
	public TribeWorksFragment getFmWorks(){
		return fmWorks;
	}
	
	public TribeGroupFragment getFmGroup(){
		return fmGroup;
	}
	
	/**
	 * The header is inflated with no parent, so it appears only where a caller adds it; this
	 * getter hands it out for that.
	 */
	public View getHeadView(){
		return headView;
	}
	
	public long getForumId(){
		return forumId;
	}
	
	public int getUserType(){
		return userType;
	}
	
	public String getFrom(){
		return from;
	}
	
	@Override
	public void onPreInject() {
		// Setting the content view here, before injection, makes the fragment ids in
		// activity_tribe available to the @InjectFragment fields.
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_tribe, null);
		super.setContentView(rootView);
	}
	
	@Override
	protected  void initView() {
		// A missing extra gives 0, which turns off the detail request in onResume.
		forumId=getIntent().getLongExtra("forumId", 0);
		from=getIntent().getStringExtra("from");
		headView = LayoutInflater.from(this).inflate(R.layout.item_detail_headview, null);
		closeButton = (ImageView)headView.findViewById(R.id.iv_tribe_close);
		adminButton = (ImageView)headView.findViewById(R.id.iv_tribe_admin);
		tribeBgImage = (ImageView)headView.findViewById(R.id.iv_tribe_bg);
		videoStartButton=(ImageView)headView.findViewById(R.id.iv_tribe_video_start);
		logoImage = (CircleImageView)headView.findViewById(R.id.ci_tribe_logo);
		fansAvatar1 = (CircleImageView)headView.findViewById(R.id.ci_tribe_fans1);
		fansAvatar2 = (CircleImageView)headView.findViewById(R.id.ci_tribe_fans2);
		fansAvatar3 = (CircleImageView)headView.findViewById(R.id.ci_tribe_fans3);
		fansAvatar4 = (CircleImageView)headView.findViewById(R.id.ci_tribe_fans4);
		fansAvatar5 = (CircleImageView)headView.findViewById(R.id.ci_tribe_fans5);
		fansAvatar6 = (CircleImageView)headView.findViewById(R.id.ci_tribe_fans6);
		fansAvatar7 = (CircleImageView)headView.findViewById(R.id.ci_tribe_fans7);
		nameText = (TextView)headView.findViewById(R.id.tv_tribe_name);
		fansNumText = (TextView)headView.findViewById(R.id.tv_tribe_fans_num);
		scoreText = (TextView)headView.findViewById(R.id.tv_tribe_score);
		scoreDividerText=(TextView)headView.findViewById(R.id.tv_score_divider);
		joinText = (TextView)headView.findViewById(R.id.tv_join);
		joinLayout = (LinearLayout)headView.findViewById(R.id.ll_join);
		checkGiftLayout = (LinearLayout)headView.findViewById(R.id.ll_check_gift);
		checkImage = (ImageView)headView.findViewById(R.id.iv_check);
		giftImage = (ImageView)headView.findViewById(R.id.ll_gift);
		giftEffectText = (TextView)headView.findViewById(R.id.tv_gift_effect);
		checkEffectText = (TextView)headView.findViewById(R.id.tv_check_effect);
		checkedLayout = (LinearLayout)headView.findViewById(R.id.ll_checked);
		//功能菜单
		menuLayout=(LinearLayout)headView.findViewById(R.id.ll_tribe_menu);
		threadLayout = (LinearLayout)headView.findViewById(R.id.ll_thread);
		starLayout = (LinearLayout)headView.findViewById(R.id.ll_star);
		goodsLayout = (LinearLayout)headView.findViewById(R.id.ll_goods);
		worksLayout = (LinearLayout)headView.findViewById(R.id.ll_works);
		groupLayout = (LinearLayout)headView.findViewById(R.id.ll_group);
		threadIcon=(ImageView)headView.findViewById(R.id.iv_thread);
		starIcon=(ImageView)headView.findViewById(R.id.iv_star);
		goodsIcon=(ImageView)headView.findViewById(R.id.iv_goods);
		worksIcon=(ImageView)headView.findViewById(R.id.iv_works);
		groupIcon=(ImageView)headView.findViewById(R.id.iv_group);
		// In "bar" mode the tab menu and the score with its divider are hidden; other modes show
		// them.
		if(from.equals("bar")){
			//贴吧没有功能菜单
			menuLayout.setVisibility(View.GONE);
			scoreDividerText.setVisibility(View.GONE);
			scoreText.setVisibility(View.GONE);
			}
			else{
			scoreDividerText.setVisibility(View.VISIBLE);
			scoreText.setVisibility(View.VISIBLE);
			menuLayout.setVisibility(View.VISIBLE);
		}
		// Each menu entry only swaps the visible fragment and icon; no data is reloaded.
		threadLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
                	switchFragment(tabThread);
			}
		});
		starLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFragment(tabStar);
			}
		});
		goodsLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFragment(tabGoods);
			}
		});
		worksLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFragment(tabWorks);
			}
		});
		groupLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchFragment(tabGroup);
			}
		});
		closeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				close();
			}
		});
		// Opens the info screen for the same forum, passing the mode on as well.
		adminButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TribeDetailActivity.this, TribeInfoActivity.class);
				intent.putExtra("tribeId", forumId);
				intent.putExtra("from", from);
				startActivity(intent);
			}
		});
		//关注
		joinLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(tribe==null){
					return;
				}
				if(tribe.isJoined()){
					//贴吧模块
					if("bar".equals(from)){
					//从贴吧进入魅客 ，如果签过到进排行榜
					if(tribe.isSign()){
					Intent intent=new Intent(TribeDetailActivity.this,CheckTopActivity.class);
					intent.putExtra("forumId", forumId);
					intent.putExtra("from", from);
					startActivity(intent);
					}
					//签到
					else{
					TribeService.checkInTribe(forumId);
				}
			}
				}
				else {
					TribeService.joinTribe(forumId);
				}
				
			}
		});
		// Same sign-or-leaderboard choice as the join button, but with no mode check and only
		// after the user has joined.
		checkImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(tribe!=null&&tribe.isJoined()){
					//签过到进排行榜
					if(tribe.isSign()){
					Intent intent=new Intent(TribeDetailActivity.this,CheckTopActivity.class);
					intent.putExtra("forumId", forumId);
					intent.putExtra("from", from);
					startActivity(intent);
					}
					//签到
					else{
					TribeService.checkInTribe(forumId);
				}
			}
				}
		});
		// Records the gift action, then sends one gift to the tribe; the reply arrives in onGift,
		// which updates the score.
		giftImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tribe != null) {
					QKApplication.getInstance();
					QKApplication.contactStore.record("giftGive",""+tribe.getId(),"tribe",1);
					GiftApi.giveGift(1, tribe.getId(), ab, 0, "TRIBE");
				}
			}
		});
		
		// Opens the leaderboard with no join or sign check.
		checkedLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(TribeDetailActivity.this,CheckTopActivity.class);
				intent.putExtra("forumId", forumId);
				intent.putExtra("from", from);
				startActivity(intent);
			}
		});
		// Order matters: onTribeDetail matches slot i to protected user i by index.
		fansAvatars=new ArrayList<CircleImageView>();
		fansAvatars.add(fansAvatar1);
		fansAvatars.add(fansAvatar2);
		fansAvatars.add(fansAvatar3);
		fansAvatars.add(fansAvatar4);
		fansAvatars.add(fansAvatar5);
		fansAvatars.add(fansAvatar6);
		fansAvatars.add(fansAvatar7);
		// The thread tab is selected on entry.
		switchFragment(tabThread);
	}
	
	@Override
	protected void onHandleClick(View v) {

	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, so coming back from the info or leaderboard screens refreshes the
		// header with server data.
		super.onResume();
		if (forumId != 0) {
			TribeService.getTribeDetail(forumId);
		}
	}
	
	@ReceiveEvents(name = "TribeService.EVT_TRIBE_DETAIL")
	private void onTribeDetail(String evt, Object data) {
		LogMessage msg = (LogMessage) data;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
			return;
		}
		Result result = (Result) msg.getData();
		if (!"RESULT_OK".equals(result.getResult())) {
			ToastUtils.showToast(this, result.getResult());
			return;
		}
		TribeDetail detail = (TribeDetail) result.getValue();
		if (detail != null) {
			userType=detail.getPosition();
			fmThread.refreshUserType(userType);
			// The goods tab entry is shown only when the detail allows the shop.
			if(detail.isShowShop()){
				goodsLayout.setVisibility(View.VISIBLE);
			}
			else{
				goodsLayout.setVisibility(View.GONE);
			}
			// Loading the tribe resets the local score, so any +1 or +5 made earlier is replaced
			// by the server value.
			if (detail.getTribe() != null) {
				this.tribe = detail.getTribe();
				//设置背景
				ImageLoader.getInstance().displayImage(tribe.getLogo(), tribeBgImage);
				ImageLoader.getInstance().displayImage(tribe.getLogo(), logoImage);
				nameText.setText(tribe.getName());
				scoreText.setText("魅力值 "+tribe.getScore());
				score=tribe.getScore();
				//设置关注数
				if("bar".equals(from)){
					fansNumText.setText("关注数 "+tribe.getMemberCount());
				}
				else{
				fansNumText.setText("守护数 "+tribe.getMemberCount());
				}
				// Only a non-null, non-empty file address shows the play icon and makes the logo
				// open the player with that address.
				if(tribe.getFileAddr()!=null){
					if(!tribe.getFileAddr().equals("")){
						videoStartButton.setVisibility(View.VISIBLE);
					logoImage.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
								Intent intent=new Intent(TribeDetailActivity.this,MovieDetailPortialPlayer.class);
								intent.putExtra("url", tribe.getFileAddr());
								startActivity(intent);
							}
						});
					}
					else{
						videoStartButton.setVisibility(View.GONE);
					}
				}
				else{
					videoStartButton.setVisibility(View.GONE);
				}
				//设置关注、守护、签到、签到排行榜
				if("bar".equals(from)){
					if(tribe.isJoined()){
						//签过到
						if(tribe.isSign()){
							//如果签过到，进排行榜
							joinLayout.setVisibility(View.VISIBLE);
							checkGiftLayout.setVisibility(View.GONE);
							joinLayout.setBackgroundResource(R.drawable.tribe_mind_checked);
							joinText.setTextColor(0x80ffffff);
							joinText.setText("已签到");
					}
						else{
							//如果没签过到，进签到
							joinLayout.setVisibility(View.VISIBLE);
							checkGiftLayout.setVisibility(View.GONE);
							joinLayout.setBackgroundResource(R.drawable.tribe_mind_unchecked);
							joinText.setTextColor(0xffff5712);
							joinText.setText("签到");
						}
					}
					else{
						//如果没关注，进关注
						joinLayout.setVisibility(View.VISIBLE);
						checkGiftLayout.setVisibility(View.GONE);
						joinLayout.setBackgroundResource(R.drawable.tribe_not_mind);
						joinText.setTextColor(0xffffffff);
						joinText.setText("+关注");
					}
				}
				else {
					if (tribe.isJoined()) {
						joinLayout.setVisibility(View.GONE);
						checkGiftLayout.setVisibility(View.VISIBLE);
						if (tribe.isSign()) {
							checkImage.setImageResource(R.drawable.tribe_checked);
						} else {
							checkImage.setImageResource(R.drawable.tribe_check);
						}
					} else {
						joinLayout.setVisibility(View.VISIBLE);
						checkGiftLayout.setVisibility(View.GONE);
						joinLayout.setBackgroundResource(R.drawable.tribe_not_mind);
						joinText.setTextColor(0xffffffff);
						joinText.setText("+守护");
					}
				}
			}

			//设置骑士头像
			if(detail.getProtectUser()!=null){
			protectUsers=detail.getProtectUser();
			if(protectUsers.size()!=0){
				//显示骑士
				checkedLayout.setVisibility(View.VISIBLE);
				for(int i=0;i<protectUsers.size();i++){
					if(fansAvatars.get(i)!=null){
						fansAvatars.get(i).setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(protectUsers.get(i).getLogo(), fansAvatars.get(i),
								CommonUtils.createImageOptions(R.drawable.logo_5_0));
					}
				}
				//隐藏骑士
				for(int i=6;i>protectUsers.size()-1;i--){
					if(fansAvatars.get(i)!=null){
								fansAvatars.get(i).setVisibility(View.GONE);
					}
				}
					}
					else{
					checkedLayout.setVisibility(View.GONE);
					}
			}
						else{
						checkedLayout.setVisibility(View.GONE);
					}
			}
			}
	@ReceiveEvents(name = EVT_THREAD_MANAGE)
	private void onManage(String evt, Object data) {
		Integer i=(Integer)((LogMessage)data).getData();
		if(managerPop == null){
			managerPop=new TribeManagerPop(TribeDetailActivity.this);
		}
		managerPop.refreshData(fmThread.threads.get(i).getId(),fmThread.threads.get(i).getIsDigest());
		if(fmThread.threads != null && fmThread.threads.get(i) != null){
			managerPop.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 17);
		}
	}
	
	@ReceiveEvents(name = EVT_THREAD_DELETE_ENSURE)
	private void deleteEnsure(String evt, Object data) {
		Long threadId=(Long)((LogMessage)data).getData();
		if(deleteSurePop==null){
			deleteSurePop=new ThreadDeleteSure(TribeDetailActivity.this);
		}
		deleteSurePop.fillData("确认删除？", threadId);
		deleteSurePop.fillYesNo("确认", "取消");
		deleteSurePop.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 17);
	}
	
	public void switchFragment(int tab){
		// Hides all five fragments first, so exactly one is visible after a valid tab id.
		setFragmentVisible(false, fmThread,fmStar,fmGoods,fmWorks,fmGroup);
		switchTab(tab);
		switch (tab) {
		case tabThread:
			setFragmentVisible(true,fmThread);
			break;
		case tabStar:
			setFragmentVisible(true,fmStar);
			break;
		case tabGoods:
			setFragmentVisible(true,fmGoods);
			break;
		case tabWorks:
			setFragmentVisible(true,fmWorks);
			break;
		case tabGroup:
			setFragmentVisible(true,fmGroup);
			break;

		default:
			break;
		}
	}
	public void  switchTab(int tab){
		// The selected tab gets the plain drawable and the others the "_w" variant.
		threadIcon.setImageResource(tab==tabThread?R.drawable.tab_fanba:R.drawable.tab_fanba_w);
		starIcon.setImageResource(tab==tabStar?R.drawable.tab_xingzong:R.drawable.tab_xingzong_w);
		goodsIcon.setImageResource(tab==tabGoods?R.drawable.tab_zhoubian:R.drawable.tab_zhoubian_w);
		worksIcon.setImageResource(tab==tabWorks?R.drawable.tab_zuopin:R.drawable.tab_zuopin_w);
		groupIcon.setImageResource(tab==tabGroup?R.drawable.tab_qunzu:R.drawable.tab_qunzu_w);
	}
	
	@ReceiveEvents(name = "TribeService.EVT_TRIBE_JOIN")
	private void onJoin(String evt, Object data) {
		LogMessage msg = (LogMessage) data;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
			return;
		}
		Result result = (Result) msg.getData();
		if (!"RESULT_OK".equals(result.getResult())) {
			ToastUtils.showToast(this, result.getResult());
			return;
		}
		else{
		if(joinPop==null){
			joinPop=new TribeJoinPop(TribeDetailActivity.this);
		}
		joinPop.refreshData(tribe);
		joinPop.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 17);
		TribeService.getTribeDetail(forumId); 
		joinLayout.setVisibility(View.GONE);
		checkGiftLayout.setVisibility(View.VISIBLE);
		checkImage.setImageResource(R.drawable.tribe_check);
		}
	}
	
	@ReceiveEvents(name = "TribeService.EVT_TRIBE_CHECK")
	private void onCheck(String evt, Object data) {
		LogMessage msg = (LogMessage) data;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
			return;
		}
		Result result = (Result) msg.getData();
		if (!"RESULT_OK".equals(result.getResult())) {
			if("RESULT_TRIBE_CHECK_IN".equals(result.getResult())){
				ToastUtils.showToast(this, "您已签到");
			}
			else{
			ToastUtils.showToast(this, result.getResult());
			}
			return;
		}
		else{
			TribeService.getTribeDetail(forumId);
			joinLayout.setBackgroundResource(R.drawable.tribe_mind_checked);
			joinText.setTextColor(0x8fffffff);
			joinText.setText("已签到");
		
		// The +1 shown here only applies outside "bar" mode, where the score is visible: a score
		// of 120 shows 121 until the reload replaces it.
		if(!"bar".equals(from)){
		score+=1;
		scoreText.setText("魅力值 "+score);
		Animation animation=AnimationUtils.loadAnimation(this, R.anim.fade_out);
		checkEffectText.setVisibility(View.VISIBLE);
		checkEffectText.startAnimation(animation);
		}
		}
	}
	
	@ReceiveEvents(name = "GiftService.EVT_GIFT_GIVE")
	private void onGift(String evt, Object data) {
		LogMessage msg = (LogMessage) data;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
			return;
		}
		Result result = (Result) msg.getData();
		if (!"RESULT_OK".equals(result.getResult())) {
			if("RESULT_GIFT_EXHAUST".equals(result.getResult())){
				ToastUtils.showToast(this, "您现在没有鲜花哦");
			}
			return;
		}
		else{
			score+=5;
			scoreText.setText("魅力值 "+score);
			Animation animation=AnimationUtils.loadAnimation(this, R.anim.fade_out);
			giftEffectText.setVisibility(View.VISIBLE);
			giftEffectText.startAnimation(animation);
		}
	}
}
