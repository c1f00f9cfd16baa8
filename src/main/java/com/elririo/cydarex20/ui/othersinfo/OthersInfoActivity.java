/*
 * Shows another user's profile: a two-page ViewPager (profile card and signature) sits above five
 * radio-button tabs, and each tab switches to one of five child fragments. Every resume requests
 * the user's info on a background executor, and onGetUserInfo fills the views and tab counts from
 * the reply. The loaded* flags start true and record whether each section's last fetch failed;
 * fragments set them through the public setters, and refresh() reruns only the failed fetches. The
 * follow button submits a follow/unfollow request, and onAddCancelAttention updates the local
 * follow state from the reply.
 */
package com.elririo.cydarex20.ui.othersinfo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.ActivityStack;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.user.SocialBusiness;
import com.elririo.cydarex20.business.user.UserBusiness;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.UserInfo;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.custom.AnimateFirstDisplayListener;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.mine.UserInfoPopuWindow;
import com.elririo.cydarex20.ui.social.chat.ChatActivity;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectFragment;
import org.droidparts.annotation.inject.InjectView;

/**
 * 其他用户信息。
 */
public class OthersInfoActivity extends BaseActivity
{

	@InjectFragment(id = R.id.fm_jixing_live)
	private OthersJiXingLiveFragment fmJiXingLive;

	@InjectFragment(id = R.id.fm_activity)
	private OthersActivityFragment fmActivity;

	@InjectFragment(id = R.id.fm_group)
	private OthersGroupFragment fmGroup;

	@InjectFragment(id = R.id.fm_fans)
	private OthersFansFragment fmFans;

	@InjectFragment(id = R.id.fm_attention)
	private OthersAttentionFragment fmAttention;

	@InjectView(id = R.id.iv_bg)
	private ImageView ivBg;

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;

	@InjectView(click = true, id = R.id.rb_jixing_live)
	private RadioButton rbJiXingLive;

	@InjectView(click = true, id = R.id.rb_activity)
	private RadioButton rbActivity;

	@InjectView(click = true, id = R.id.rb_group)
	private RadioButton rbGroup;

	@InjectView(click = true, id = R.id.rb_fans)
	private RadioButton rbFans;

	@InjectView(click = true, id = R.id.rb_attention)
	private RadioButton rbAttention;

	@InjectView(id = R.id.dot_0)
	private View dot0;

	@InjectView(id = R.id.dot_1)
	private View dot1;

	@InjectView(id = R.id.vp_user_info)
	private ViewPager vpUserInfo;

	List<View> vpViews;
	List<View> dots = new ArrayList<View>();
	/**
	 * Index of the highlighted pager dot; it starts at 0 to match the first page and is the dot
	 * reset to normal on the next page change.
	 */
	int oldPostion = 0;
	private int currentPosition;

	private View userInfoView;
	private View signatureView;

	private TextView tvName;
	private TextView tvCydarexNo;
	private TextView tvRegion;
	private ImageView ivSex;
	private ImageView ivLevel;
	private TextView tvSignature;
	private CircleImageView ivProfile;
	private Drawable topDrawable;
	private TextView btnState;
	private TextView btnPrivateMsg;
	/**
	 * Follow code from the server: 0 not followed, 1 followed, any other value is treated as
	 * mutual; the follow request passes follow != 0.
	 */
	int follow;
	/**
	 * Set to true when the loaded follow code is neither 0 nor 1, and never set back to false, so
	 * re-following after cancelling a mutual follow shows mutual again.
	 */
	private boolean bothAttention = false;
	/**
	 * Set by a click on the state button and not cleared afterwards; onAddCancelAttention changes
	 * the button only while it is true.
	 */
	private boolean flag = false;
	/**
	 * 该用户的信息。
	 */
	private User user;
	/**
	 * 我自己的信息。
	 */
	private User me;
	/** 用户信息弹出的窗口 */
	private UserInfoPopuWindow userInfoPopuWindow;
	/**
	 * Also the anchor view for the profile popup.
	 */
	private View rootView;
	
	/** 活动是否加载成功 */
	private boolean loadedActivity = true;
	/** 即兴直播是否加载成功 */
	private boolean loadedJixing = true;
	/** 群组是否加载成功 */
	private boolean loadedGroup = true;
	/** 关注是否加载成功 */
	private boolean loadedAttention = true;
	/** 粉丝是否加载成功 */
	private boolean loadedFans = true;
	/** 用户信息是否加载成功 */
	private boolean loadedOtherInfo = true;
	
	/** 加载的对话框 */
	private LoadingDialog loadingDialog;

	/**
	 * Fragments call this to scope their requests; the value comes from the "userId" intent extra
	 * and is 0 when the extra is missing.
	 */
	@Override
	public int getUserId()
	{
		return userId;
	}

	int userId;
	
	/**
	 * The setters let child fragments report whether a section's last fetch succeeded; a false
	 * value makes refresh() refetch that section.
	 */
	public void setLoadedActivity(boolean loadedActivity) {
		this.loadedActivity = loadedActivity;
	}

	public void setLoadedJixing(boolean loadedJixing) {
		this.loadedJixing = loadedJixing;
	}

	public void setLoadedGroup(boolean loadedGroup) {
		this.loadedGroup = loadedGroup;
	}

	public void setLoadedAttention(boolean loadedAttention) {
		this.loadedAttention = loadedAttention;
	}

	public void setLoadedFans(boolean loadedFans) {
		this.loadedFans = loadedFans;
	}

	@Override
	public void onPreInject()
	{
		// The layout is inflated and set before the annotated views and fragments are injected, so
		// the ids in the field annotations resolve against it.
		rootView = getLayoutInflater().inflate(R.layout.activity_others_info,
				null);
		super.setContentView(rootView);
	}

	@Override
	protected void initView()
	{
		// Only fmActivity stays visible, so the activity tab is the one shown first.
		setFragmentVisible(false, fmJiXingLive, fmAttention, fmGroup, fmFans);
		initViewPager();
		loadingDialog = new LoadingDialog(this);
		userId = getIntent().getIntExtra("userId", 0);
		// May be null; the private-message check handles that case.
		me = AppSession.getInstance().getUser();
	}

	/**
	 * The pager pages are inflated separately from the activity layout, so their widgets are found
	 * on the page views rather than injected. The activity is their click listener.
	 */
	private void initViewPager()
	{
		userInfoView = getLayoutInflater().inflate(
				R.layout.others_viewpager_user_info_view, null);
		signatureView = getLayoutInflater().inflate(
				R.layout.others_viewpager_user_signature_view, null);

		btnState = (TextView) userInfoView.findViewById(R.id.btn_state);
		btnPrivateMsg = (TextView) userInfoView
				.findViewById(R.id.btn_private_message);
		btnPrivateMsg.setOnClickListener(this);
		btnState.setOnClickListener(this);
		ivProfile = (CircleImageView) userInfoView
				.findViewById(R.id.iv_profile);
		ivProfile.setOnClickListener(this);

		tvName = (TextView) userInfoView.findViewById(R.id.tv_name);
		tvCydarexNo = (TextView) userInfoView.findViewById(R.id.tv_cydarex_no);
		tvRegion = (TextView) userInfoView.findViewById(R.id.tv_region);
		ivSex = (ImageView) userInfoView.findViewById(R.id.iv_sex);
		ivLevel = (ImageView) userInfoView.findViewById(R.id.iv_level);
		tvSignature = (TextView) signatureView.findViewById(R.id.tv_signature);

		vpViews = new ArrayList<View>();
		vpViews.add(userInfoView);
		vpViews.add(signatureView);

		// The dots are added in the same order as vpViews, so one page index selects both the page
		// and its dot.
		dots.add(dot0);
		dots.add(dot1);

		vpUserInfo.setAdapter(new ViewPagerAdapter());

		vpUserInfo.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				// Example: swiping from page 0 to page 1 sets dot0 to normal and dot1 to focused,
				// then stores 1 as the old position.
				dots.get(oldPostion).setBackgroundResource(R.drawable.dot_normal);
				dots.get(position).setBackgroundResource(R.drawable.dot_focused);
				oldPostion = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the follow state and counts reload after returning from chat or
		// other screens.
		getUserInfo();
		super.onResume();
	}

	public void getUserInfo()
	{
		// The network call runs off the main thread; the reply is handled by the event receiver
		// onGetUserInfo.
		BackgroundExecutor.getInstance().execute(new Runnable()
		{

			@Override
			public void run()
			{
				UserBusiness.getUserInfo(userId);
			}
		});
	}

	/**
	 * 查询用户信息后
	 * 
	 * @param eventName
	 * @param eventData
	 */
	@ReceiveEvents(name = "UserBusiness.EVT_GETUSERINFO")
	private void onGetUserInfo(String eventName, Object eventData)
	{
		CydarexEvent tEvent = (CydarexEvent) eventData;
		// A transport failure clears loadedOtherInfo so refresh() retries. A non-OK server result
		// only shows a message and leaves the flag true, so no retry follows.
		if (tEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, tEvent.getMessage());
			loadedOtherInfo = false;
		} else {
			loadedOtherInfo = true;
			Result resultf = (Result) tEvent.getData();

			String result = resultf.getResult();
			if ("RESULT_OK".equals(result)) {
				UserInfo userInfo = (UserInfo) resultf.getValue();
				fillData(userInfo);
			} else {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(result));
			}
		}
	}

	/**
	 * 更改状态图片
	 * 
	 * @param img
	 */
	private void changeStateImg(int img)
	{
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to the
		// intrinsic size first; the icon goes above the button text.
		topDrawable = getResources().getDrawable(img);
		topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(),
				topDrawable.getIntrinsicHeight());
		btnState.setCompoundDrawables(null, topDrawable, null, null);
	}

	/**
	 * 填充用户数据
	 * 
	 * @param userInfo
	 */
	private void fillData(UserInfo userInfo)
	{
		// A null userInfo changes nothing. A null user skips the profile fields, but the tab
		// counts are still set.
		if (userInfo != null)
		{
			user = userInfo.getUser();
			if (user != null)
			{
				ImageLoader.getInstance().displayImage(
						user.getLogo(),
						ivProfile,
						CommonUtils.createImageOptions(R.drawable.default_profile),
						new AnimateFirstDisplayListener());
				ImageLoader.getInstance().displayImage(user.getBackground_url(), ivBg);
				tvName.setText(user.getAlias());
				tvCydarexNo.setText("趣看号 : " + user.getCydarexNo());

				follow = user.getFollow();
				// Maps the follow code to the button: 0 shows the add-follow icon, 1 the followed
				// icon, and any other value the mutual icon, also setting bothAttention.
				if (follow == 0)
				{
					changeStateImg(R.drawable.attention_btn_bg);
					btnState.setText("加关注");
				} else if (follow == 1)
				{
					changeStateImg(R.drawable.subscribed);
					btnState.setText("已关注");
				} else
				{
					bothAttention = true;
					changeStateImg(R.drawable.like_green);
					btnState.setText("相互关注");
				}

				// 性别
				if (org.droidparts.util.Strings.isEmpty(user.getGender()))
				{
					ivSex.setVisibility(View.GONE);
				} else
				{
					ivSex.setVisibility(View.VISIBLE);
					ivSex.setBackgroundResource(user.getGender().equals("男") ? R.drawable.iv_male
							: R.drawable.iv_female);
				}

				// 是否是Vip
				if (user.getLevel() == 1)
				{
					ivLevel.setBackgroundResource(R.drawable.iv_vip);
				} else if (user.getState() == 1)
				{
					ivLevel.setBackgroundResource(R.drawable.iv_auth);
				}

				String city = user.getCity();
				// The city is split on commas and at most two parts are shown. Example: "a,b,c"
				// shows "a b". Because split drops trailing empty strings, "a," yields one part
				// and is shown unchanged as "a,". An empty city leaves the previous text.
				if (!org.droidparts.util.Strings.isEmpty(city))
				{
					String[] str = city.split(",");
					if (str.length == 1)
					{
						tvRegion.setText(city);
					} else
					{
						tvRegion.setText(str[0] + " " + str[1]);
					}
				}

				// 签名
				String signature = user.getSign();
				// An empty signature falls back to a fixed placeholder text.
				if (!org.droidparts.util.Strings.isEmpty(signature))
				{
					tvSignature.setText(signature);
				} else
				{
					tvSignature.setText("他很懒什么都没有留下");
				}

			}

			// Each tab shows its count above its label, separated by a newline.
			rbActivity.setText(userInfo.getActivityCount() + "\n活动");
			rbJiXingLive.setText(userInfo.getVideoCount() + "\n即兴");
			rbGroup.setText(userInfo.getGroupCount() + "\n群组");
			rbAttention.setText(userInfo.getFollowCount() + "\n关注");
			rbFans.setText(userInfo.getFansCount() + "\n粉丝");
		}
	}

	/**
	 * Retries only the sections whose last fetch failed; list sections restart from page 1. The
	 * jixing fragment's retry button calls this.
	 */
	public void refresh() {
		if(!loadedOtherInfo) {
			getUserInfo();
		}
		if(!loadedActivity) {
			fmActivity.getUserActivity();
		}
		if(!loadedJixing) {
			fmJiXingLive.getJiXingLive(1);
		}
		if(!loadedGroup) {
			fmGroup.getUserGroup();
		}
		if(!loadedAttention) {
			fmAttention.getUserFollows(1);
		}
		if(!loadedFans) {
			fmFans.getUserFans(1);
		}
	}
	
	/**
	 * 加关注、取消关注
	 */
	private void addCancelAttention()
	{

		// Following yourself is blocked before the loading dialog is shown.
		if (userId == AppSession.getInstance().getUser().getId()) {
			ToastUtils.showToast(this, "自己不能关注自己");
		} else {
			// The dialog stays up until onAddCancelAttention dismisses it.
			loadingDialog.show(R.string.submiting);
			BackgroundExecutor.getInstance().execute(new Runnable()
			{

				@Override
				public void run() {
					// The second argument is true when the current code is 1 or 2 and false when
					// it is 0.
					SocialBusiness.AddCancelAttention(userId, follow != 0);
				}
			});
		}
	}

	/**
	 * 添加或者取消关注后
	 * 
	 * @param eventName
	 * @param eventData
	 */
	@ReceiveEvents(name = "UserBusiness.EVT_ATTENTTION")
	private void onAddCancelAttention(String eventName, Object eventData)
	{
		// Dismissed first so the dialog closes whatever the outcome.
		loadingDialog.dismiss();
		CydarexEvent tEvent = (CydarexEvent) eventData;
		if (tEvent.getStatus().equals("HTTP_RESPONSE_FAIL"))
		{
			ToastUtils.showToast(this, tEvent.getMessage());
		} else
		{
			Result resultf = (Result) tEvent.getData();
			String result = resultf.getResult();
			if ("RESULT_OK".equals(result))
			{
				// The state is updated locally without a refetch: 0 becomes 2 if bothAttention is
				// set, otherwise 1; 1 and 2 both become 0.
				if (flag)
				{
					// follow：0：未关注，1：已关注：2；相互关注
					if (follow == 0)
					{
						if (bothAttention)
						{
							changeStateImg(R.drawable.like_green);
							btnState.setText("相互关注");
							follow = 2;
						} else
						{
							changeStateImg(R.drawable.subscribed);
							btnState.setText("已关注");
							follow = 1;
						}
					} else if (follow == 1)
					{
						follow = 0;
						changeStateImg(R.drawable.attention_btn_bg);
						btnState.setText("加关注");

					} else
					{
						// 取消关注
						follow = 0;
						changeStateImg(R.drawable.attention_btn_bg);
						btnState.setText("加关注");
					}
				}
			} else
			{
				ToastUtils.showToast(this, ApiConfig.getResultMessage(result));
			}
		}
	}

	/**
	 * The pages are the prebuilt views in vpViews; each view is its own key object, so
	 * isViewFromObject compares by identity and views are added and removed rather than recreated.
	 */
	class ViewPagerAdapter extends PagerAdapter
	{

		@Override
		public int getCount()
		{
			return vpViews.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView(vpViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			container.addView(vpViews.get(position));
			return vpViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

	}

	@Override
	public void onHandleClick(View v)
	{
		// Each tab case hides the other four fragments and then shows its own.
		switch (v.getId())
		{
		case R.id.btn_back:
			close();
			break;
		case R.id.iv_profile:
			// 弹出用户信息
			if (user != null)
			{
				// The popup is created on first use and reused afterwards.
				if (userInfoPopuWindow == null) userInfoPopuWindow = new UserInfoPopuWindow(
						OthersInfoActivity.this);
				userInfoPopuWindow.showAtLocation(user, rootView,
						Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.rb_activity:
			setFragmentVisible(false, fmJiXingLive, fmAttention, fmGroup, fmFans);
			setFragmentVisible(true, fmActivity);
			break;
		case R.id.rb_jixing_live:
			setFragmentVisible(false, fmActivity, fmAttention, fmGroup, fmFans);
			setFragmentVisible(true, fmJiXingLive);
			break;
		case R.id.rb_group:
			setFragmentVisible(false, fmJiXingLive, fmAttention, fmActivity, fmFans);
			setFragmentVisible(true, fmGroup);
			break;
		case R.id.rb_attention:
			setFragmentVisible(false, fmJiXingLive, fmActivity, fmGroup, fmFans);
			setFragmentVisible(true, fmAttention);
			break;
		case R.id.rb_fans:
			setFragmentVisible(false, fmJiXingLive, fmAttention, fmGroup, fmActivity);
			setFragmentVisible(true, fmFans);
			break;
		case R.id.btn_state:
			flag = true;
			addCancelAttention();
			break;
		case R.id.btn_private_message:
			// If me is null the self-check does not block, and the chat opens as long as user is
			// loaded.
			boolean flag = me != null && userId == me.getId() ;
			if(flag) {
				ToastUtils.showToast(this, "不能对自己发私信");
				return;
			}
			if (user != null) {
				// The chat screen receives the user's id, alias and logo as extras.
				ActivityStack.getInstance().pushActivity(ChatActivity.class);
				Intent intent = new Intent(this, ChatActivity.class);
				intent.putExtra("userId", user.getId());
				intent.putExtra("username", user.getAlias());

				intent.putExtra("logo", user.getLogo());

				startActivity(intent);
			}
		}
	}

}
