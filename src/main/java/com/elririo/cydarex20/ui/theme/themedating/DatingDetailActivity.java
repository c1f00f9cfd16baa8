/*
 * Shows one date's details. initView reads the id from the "dateId" intent extra, requests the
 * detail from DatingService and shows a loading dialog. The reply arrives later as the
 * DatingService.EVT_DATING_DETAL bus event, and onGetDetail fills the views from the
 * DateDetailResp. Tapping the apply row checks expiry, ownership and the label text before calling
 * DatingService.applyDating; that reply arrives as EVT_DATING_APL, and on success the detail is
 * loaded again. dateDetail is null until the first successful reply, and the apply, chat and
 * avatar handlers return early while it is null.
 */
package com.elririo.cydarex20.ui.theme.themedating;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.DatingService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.dating.DateDetailResp;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 约会详情界面
 * 
 */
public class DatingDetailActivity extends BaseActivity {

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.tv_name)
	private TextView tvName;
	@InjectView(click = true, id = R.id.iv_photo)
	private ImageView ivPhoto;
	@InjectView(id = R.id.tv_des)
	private TextView tvDes;
	@InjectView(id = R.id.tv_obj)
	private TextView tvObj;
	@InjectView(id = R.id.tv_date_title)
	private TextView tvDate_title;
	@InjectView(id = R.id.tv_addr)
	private TextView tvAddress;
	@InjectView(id = R.id.tv_date)
	private TextView tvDate;
	@InjectView(id = R.id.tv_visit)
	private TextView tvVisit;
	@InjectView(id = R.id.tv_apply)
	private TextView tvApply;
	@InjectView(id = R.id.ll_address)
	private LinearLayout llAddre;

	@InjectView(click = true, id = R.id.ll_app_for)
	private LinearLayout llApplyFor;
	@InjectView(click = true, id = R.id.ll_chat)
	private LinearLayout llChat;
	
	@InjectView(click = true, id = R.id.iv_play)
	private ImageView ivPlay;
	
	@InjectView(click = true, id = R.id.ci_capture)
	private CircleImageView ciCaptrure;

	@InjectView(id = R.id.ll_visit)
	private LinearLayout llVisit;
	@InjectView(id = R.id.ll_apply)
	private LinearLayout llApply;
	@InjectView(id = R.id.tv_app_for)
	private TextView tvApplyFor;
	@InjectView(id = R.id.iv_sex)
	private ImageView ivSex;
	@InjectView(id = R.id.fl_video)
	private FrameLayout flVideo;
	@InjectView(id = R.id.iv_video)
	private ImageView ivVideo;
	/**
	 * Falls back to 0 when the intent has no "dateId" extra, and the request is still sent with
	 * that value.
	 */
	private long dateId;
	/**
	 * Set only by a successful detail reply and replaced on each reload.
	 */
	private DateDetailResp dateDetail;
	/**
	 * Both lists are cleared and refilled on every detail reply, so reloading after applying does
	 * not duplicate entries.
	 */
	List<User> glanceUsers = new ArrayList<User>();
	List<User> applyUsers = new ArrayList<User>();
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_date_detail);
	}

	@Override
	protected void initView() {
		tvTitle.setText("约会详情");
		dateId= getIntent().getLongExtra("dateId", 0);
		// The request only starts here; the dialog shown below is closed when the reply event
		// arrives in onGetDetail.
		getDetail();
		if (loadingDialog== null) {
			loadingDialog= new LoadingDialog(this);
		}
		loadingDialog.show();
	}
	//从服务器端获取约会的详情页面
	public void getDetail() {
		DatingService.getDatingDetail(dateId);
	}

	@ReceiveEvents(name = "DatingService.EVT_DATING_DETAL")
	private void onGetDetail(String eventName, Object data) {
		// The dialog is closed first, so it goes away on both failure and success.
		if (loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		LogMessage responseEvent_DatingDetail = (LogMessage) data;
		// A transport failure carries its message in the LogMessage; otherwise the data is a
		// Result whose code is checked next.
		if (responseEvent_DatingDetail.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, responseEvent_DatingDetail.getMessage());
		} else {
			Result responseResult_DatingDetail = (Result) responseEvent_DatingDetail
					.getData();
			String resultCode = responseResult_DatingDetail.getResult();
			if (!("RESULT_OK".equals(resultCode))) {
				// A non-OK result code is turned into display text by ApiConfig.getResultMessage.
				ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
			} else {
				dateDetail = (DateDetailResp) responseResult_DatingDetail.getValue();
				
				// onHandleClick compares the label with "已应约" to decide whether applying is
				// allowed, so these strings must stay identical.
				if(dateDetail.getDating().isApply()){
				tvApplyFor.setText("已应约");
				}else{
					tvApplyFor.setText("我要应约");
				}
				ImageLoader.getInstance().displayImage(dateDetail.getDating().getCreator().getLogo(),
						ciCaptrure, CommonUtils.getImageOptions(R.drawable.login_me));
				// A null or empty image URL hides the photo; any other value shows it and loads
				// the image.
				if (dateDetail.getDating().getRelateImage()== null) {
					ivPhoto.setVisibility(View.GONE);
				} else if (dateDetail.getDating().getRelateImage().equals("")) {
					ivPhoto.setVisibility(View.GONE);
				} else {
					ivPhoto.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(dateDetail.getDating().getRelateImage(),
							ivPhoto, CommonUtils.getImageOptions(R.drawable.iv_video_image_bg));
				}
				// The video frame is shown only when live info exists and its capture URL is
				// non-empty; every other case hides it. The play button handler checks this
				// visibility.
				if(dateDetail.getDating().getRetalteLiveInfo()!= null){
					if(dateDetail.getDating().getRetalteLiveInfo().getCapture()!= null){
						if(!(dateDetail.getDating().getRetalteLiveInfo().getCapture()).equals("")){
							flVideo.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(dateDetail.getDating().getRetalteLiveInfo().getCapture(),
									ivVideo, CommonUtils.getImageOptions(R.drawable.iv_video_image_bg));
						}else{
						flVideo.setVisibility(View.GONE);	
						}				
					}else{
						flVideo.setVisibility(View.GONE);			
					}
				}else{
					flVideo.setVisibility(View.GONE);
				}
				tvName.setText(dateDetail.getDating().getCreator().getAlias());
				tvDes.setText(dateDetail.getDating().getDetail());
				
				// "男" selects the male icon and "女" the female one; any other value leaves the
				// icon as set in the layout.
				if(dateDetail.getDating().getCreator().getGender().equals("男")){
					ivSex.setImageResource(R.drawable.iv_male);
				}else if(dateDetail.getDating().getCreator().getGender().equals("女")){
				    ivSex.setImageResource(R.drawable.iv_female);
				}
				// Type 3 sets the title "求请客"; any other type sets "我买单".
				if(dateDetail.getDating().getType().byteValue() == 3){
					tvDate_title.setText("求请客");
				}else{
					tvDate_title.setText("我买单");
				}
				
				// A null location, null address or empty address hides the address row. Otherwise
				// only the text is set, and the row's visibility is left as it was.
				if(dateDetail.getDating().getLocationInfo()== null){
					 llAddre.setVisibility(View.GONE);
				}else if(dateDetail.getDating().getLocationInfo().getAddr() == null){
					 llAddre.setVisibility(View.GONE);
				}else if(dateDetail.getDating().getLocationInfo().getAddr().equals("")){
					 llAddre.setVisibility(View.GONE);
				}else{
				 tvAddress.setText(dateDetail.getDating().getLocationInfo().getAddr());
				}
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式

				// DateFormat.format(Object) treats the numeric start time as epoch milliseconds,
				// the same unit onHandleClick compares with System.currentTimeMillis.
				tvDate.setText(df.format(dateDetail.getDating().getStartTime()));
				
				// Gender 2 shows "仅限美女", 3 shows "仅限帅哥", and any other value shows "不限".
				if(dateDetail.getDating().getGender().byteValue() == 2){
					tvObj.setText("仅限美女");
				}else if(dateDetail.getDating().getGender().byteValue() == 3){
					tvObj.setText("仅限帅哥");
				}else{
					tvObj.setText("不限");
				}
				 
				// Any exception in this block, such as a null page, is printed. Whatever was
				// already filled stays on screen, e.g. the visitor list can be updated while the
				// applicant list is not.
				try{
					glanceUsers.clear();
					glanceUsers.addAll(dateDetail.getPageInfoGlance().getData());
					applyUsers.clear();
					applyUsers.addAll(dateDetail.getPageInfoApply().getData());
					// The counts are the sizes of the lists in this reply, not a separate total.
					tvVisit.setText(glanceUsers.size()+"人看过");
					tvApply.setText(applyUsers.size()+"人应约");
					
					// Old rows are removed before new ones are added, because the detail is
					// reloaded after a successful apply.
					llVisit.removeAllViews();
					llApply.removeAllViews();
					for(final User user: glanceUsers){

						// The row is inflated without a parent, so it takes its layout params from
						// the LinearLayout when addView is called.
						View vwItem = LayoutInflater.from(this).inflate(R.layout.item_date_glance,  null);
						TextView tvAlias = (TextView) vwItem.findViewById(R.id.tv_alias);
						CircleImageView logoView = (CircleImageView) vwItem.findViewById(R.id.ci_head);
						tvAlias.setText(user.getAlias());
						ImageLoader.getInstance().displayImage(user.getLogo(),
								logoView, CommonUtils.getImageOptions(R.drawable.login_me));
						llVisit.addView(vwItem);
						// Each row gets its own listener holding that row's user, so a tap opens
						// the right profile.
						vwItem.setOnClickListener(new VisitorClickListener(this, user));

						
					}
					
					for(final User user: applyUsers){

						View vwItem = LayoutInflater.from(this).inflate(R.layout.item_date_apply,  null);
						TextView tvAlias = (TextView) vwItem.findViewById(R.id.tv_alias);
						CircleImageView logoView = (CircleImageView) vwItem.findViewById(R.id.ci_head);
						tvAlias.setText(user.getAlias());
						ImageLoader.getInstance().displayImage(user.getLogo(),
								logoView, CommonUtils.getImageOptions(R.drawable.login_me));
						llApply.addView(vwItem);
						vwItem.setOnClickListener(new ApplicantClickListener(this, user));

						
					}
					
				}catch (Exception e){
					e.printStackTrace();
				}

			}

		}

	}
	
	@ReceiveEvents(name = "DatingService.EVT_DATING_APL")
	private void onGetApplyResp(String eventName, Object data) {
		// The dialog is closed here only on failure; on success getDetail runs again and
		// onGetDetail closes it.
		LogMessage responseEvent_DatingDetail = (LogMessage) data;
		if (responseEvent_DatingDetail.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			if (loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			ToastUtils.show(this, responseEvent_DatingDetail.getMessage());
		} else {
			Result responseResult_DatingDetail = (Result) responseEvent_DatingDetail
					.getData();
			String resultCode = responseResult_DatingDetail.getResult();
			if (!("RESULT_OK".equals(resultCode))) {
				if (loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
			} else {
				// The detail is reloaded to refresh the applicant rows, and the label changes at
				// once so a second tap is refused.
				getDetail();
				ToastUtils.show(this, "应约成功");
				tvApplyFor.setText("已应约");
			}
		}
}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	/**
	 * Sends the apply request; the answer comes back as the EVT_DATING_APL event handled by
	 * onGetApplyResp.
	 */
	public void Apply(long dateId){
		DatingService.applyDating(dateId);
	}
	
	@Override
	public void onHandleClick(View view) {
		if (view == btnBack) {
			close();
		} else if(view == llApplyFor){
			if(dateDetail == null)
			{
				L.i("date == null");
				return ;
			}
			//再判断是否过期
		
			if(dateDetail.getDating() != null && dateDetail.getDating().getStartTime() != 0)
			{
				// A start time of 0 skips this check. Otherwise any start time earlier than now
				// counts as expired and stops the apply.
				if(System.currentTimeMillis() > dateDetail.getDating().getStartTime())
				{
					ToastUtils.show(this,"该约会已经过期！");
					return ;
				}
			}
			// The label text is the applied flag: once it reads "已应约", a tap does nothing.
			if(!tvApplyFor.getText().toString().equals("已应约") && dateDetail.getDating()!=null)
			{
				// The creator id is compared as an int with the current user's id, so users cannot
				// apply to their own dates.
				if(dateDetail.getDating().getUserId().intValue() == AppSession.getInstance().getCurrentUser().getId())
				{
					ToastUtils.show(this,"不能应约自己发起的趣约！");
					return ;
				}
				Apply(dateDetail.getDating().getId());
				
				// The dialog stays open until onGetApplyResp handles the reply.
				if (loadingDialog== null) {
					loadingDialog= new LoadingDialog(this);
				}
				loadingDialog.show();
				
			}
		}else if(view == llChat){
			if(dateDetail == null) return ;
			// Opens a chat with the date's creator.
			AppNavigator.openUserChat(dateDetail.getDating().getCreator(),this);
		}else if(view == ciCaptrure){
			if(dateDetail == null) return ;
			AppNavigator.openOtherUserInfo(dateDetail.getDating().getCreator().getId(),this);
		}else if(view == ivPlay){
			// Playback opens only while the video frame is visible, using the date's related live
			// id.
			if(flVideo.getVisibility()==View.VISIBLE)
			AppNavigator.openImpromptuPlayer(dateDetail.getDating().getRelateLive().longValue(),this);
		}
	}

	/**
	 * Opens the tapped visitor's profile; ApplicantClickListener does the same for applicant rows.
	 */
	static class VisitorClickListener implements View.OnClickListener {
		final DatingDetailActivity activity;
		final User user;

		VisitorClickListener(DatingDetailActivity activity, User user) {
			this.activity = activity;
			this.user = user;
		}

		@Override
		public void onClick(View view) {
			AppNavigator.openOtherUserInfo(this.user.getId(), this.activity);
		}
	}

	static class ApplicantClickListener implements View.OnClickListener {
		final DatingDetailActivity activity;
		final User user;

		ApplicantClickListener(DatingDetailActivity activity, User user) {
			this.activity = activity;
			this.user = user;
		}

		@Override
		public void onClick(View view) {
			AppNavigator.openOtherUserInfo(this.user.getId(), this.activity);
		}
	}
}
