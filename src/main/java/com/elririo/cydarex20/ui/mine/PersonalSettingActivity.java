/*
 * Shows the signed-in user's profile settings and sends each row tap to the screen that edits it.
 * On every resume, fillData reads the User from AppSession into the user field and writes it into
 * the injected views, so labels, colours, arrows and which rows are enabled follow the current
 * session data. Changing the avatar is a chain of background calls joined by bus events: the
 * picked image is uploaded, its returned URL is kept in profileUrl and passed to
 * UserApi.modifyProfile, and the second event updates the cache, the session and the image. Logout
 * follows the same pattern through LogoutTipDialog, UserApi.logout and the EVT_LOGOUT event.
 */
package com.elririo.cydarex20.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.FileUtil;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.business.common.FileUploader;
import com.elririo.cydarex20.business.user.UserApi;
import com.elririo.cydarex20.ui.common.PickPicturePopu;

import java.io.File;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

/**
 * Implements LogoutTipDialog.LogoutListener so that the confirmation dialog can call doLogout on
 * this activity.
 */
public class PersonalSettingActivity extends BaseActivity implements LogoutTipDialog.LogoutListener{

	@InjectView(id = R.id.tv_title)private TextView tvTitle; // 标题
	
	@InjectView(click = true , id = R.id.btn_back)private ImageButton btnBack; //返回
	
	@InjectView(click = true , id = R.id.rl_profile)private RelativeLayout rlProfile;//头像
	@InjectView(click = true , id = R.id.ll_nickname)private LinearLayout llNickName; //昵称
	@InjectView(click = true , id = R.id.ll_email)private LinearLayout llEmail; //邮箱
	@InjectView(click = true , id = R.id.ll_telphone)private LinearLayout llTelphone; //绑定手机
	@InjectView(click = true , id = R.id.ll_modify_pwd)private LinearLayout llModifyPwd; //修改密码
	@InjectView(click = true , id = R.id.ll_real_name_auth)private LinearLayout llRealNameAuth; //实名认证
	@InjectView(click = true , id = R.id.ll_sex)private LinearLayout llSex; //性别
	@InjectView(click = true , id = R.id.ll_signature)private LinearLayout llSignature; //签名
	@InjectView(click = true , id = R.id.ll_region)private LinearLayout llRegion; //所在地
	@InjectView(click = true , id = R.id.ll_interest_tag)private LinearLayout llInterestTag; //兴趣标签
	@InjectView(click = true , id = R.id.rl_bound_other_platform)private RelativeLayout llBoundOtherPlatform; //绑定其他平台
	
	@InjectView(click = true , id = R.id.btn_logout)private Button btnLogout; //注销
	
	@InjectView(id = R.id.iv_weixin_bound)private ImageView ivWeixinBound; //微信绑定标识
	@InjectView(id = R.id.iv_qq_bound)private ImageView ivQQBound; //qq绑定标识
	@InjectView(id = R.id.iv_sina_bound)private ImageView ivSinaBound; //新浪微博绑定标识
	
	@InjectView(id = R.id.tv_name)private TextView tvName; //昵称
	@InjectView(id = R.id.tv_email)private TextView tvEmail; //邮箱
	@InjectView(id = R.id.tv_telephone)private TextView tvTelephoe; //手机号
	@InjectView(id = R.id.tv_auth_state)private TextView tvRealNameAutoState; //实名认证
	@InjectView(id = R.id.tv_signature)private TextView tvSignature; //签名

	@InjectView(id = R.id.tv_cydarex_no)private TextView tvCydarexNo;

	@InjectView(id = R.id.iv_auth_state_right_go)private ImageView ivAuthStateRightGo; //实名认证右箭头
	@InjectView(id = R.id.iv_telephone_right_go)private ImageView ivTelephoneRightGo; //手机
	
	@InjectView(id = R.id.tv_sex)private TextView tvSex; //性别
	@InjectView(id = R.id.tv_region)private TextView tvRegion; //所在地
	@InjectView(id = R.id.tv_interest_tag)private TextView tvInterestTag; //兴趣标签
	
	@InjectView(id = R.id.iv_profile)private CircleImageView ivProfile; //头像
	
	/**
	 * Created on the first avatar tap and then reused; onKeyDown and onModifyProfile both dismiss
	 * it.
	 */
	private PickPicturePopu pickPicturePopu;//选择图片
	
	/**
	 * Snapshot of the session user taken by fillData and replaced on every resume; onClick reads
	 * the signature from it.
	 */
	private User user;
	
	/**
	 * Holds the URL returned by the avatar upload between onUploadImage and onModifyProfile,
	 * because onModifyProfile writes this field, not anything from its own event, into the cache
	 * and the session; it starts empty.
	 */
	private String profileUrl = "";
	
	/**
	 * Created on the first logout tap and reused after that.
	 */
	private LogoutTipDialog logoutTipDialog;

	@Override
	public void onPreInject() {
		// The layout must be set here, before the annotated views are injected, so that their ids
		// can be resolved.
		setContentView(R.layout.activity_personal_setting);
	}

	@Override
	protected void onInit() {
		tvTitle.setText(getString(R.string.tv_personnal_setting_title));
		// A single LoadingDialog is shared by the upload, profile-change and logout flows, and
		// each event handler dismisses it only if it is showing.
		loadingDialog = new LoadingDialog(this);
	}

	@Override
	protected void onResume() {
		// Runs on every resume and before super, so changes written to the session while an edit
		// screen was on top appear when the user returns.
		this.fillData();
		super.onResume();
	}

	private void fillData(){
		user = AppSession.getInstance().getUser();
		// With no session user, every view keeps whatever text it already had.
		if(null != user){
			imageLoader.displayImage(user.getLogo(), ivProfile, CommonUtils.getDisplayOptions(R.drawable.default_profile));
			tvName.setText(user.getAlias());
			tvCydarexNo.setText(user.getCydarex_no());
			String email = user.getEmail();
			// An empty email shows a bind prompt in the button colour; the email row stays
			// clickable in both cases.
			if(Strings.isEmpty(email)){
				tvEmail.setText("绑定");
				tvEmail.setTextColor(getResources().getColor(R.color.text_btn_color));
			}else{
				tvEmail.setText(email);
				tvEmail.setTextColor(getResources().getColor(R.color.tip_text_color));
			}
			
			String telephone = user.getTelephone();
			// Unlike email, a bound phone disables the row and hides its arrow, so a number can be
			// added here but not changed.
			if(Strings.isEmpty(telephone)){
				tvTelephoe.setText("绑定");
				ivTelephoneRightGo.setVisibility(View.VISIBLE);
				llTelphone.setEnabled(true);
				tvTelephoe.setTextColor(getResources().getColor(R.color.text_btn_color));
			}else{
				tvTelephoe.setText(telephone);
				ivTelephoneRightGo.setVisibility(View.GONE);
				llTelphone.setEnabled(false);
				tvTelephoe.setTextColor(getResources().getColor(R.color.tip_text_color));
			}
			
			// States -1 and 0 keep the auth row clickable with its arrow, while 1 and -2 disable
			// it; -2 leaves the text colour as it was, and any other value leaves the whole row
			// unchanged.
			int authState = user.getState();
			if(authState == -1){
				tvRealNameAutoState.setText("未认证");
				ivAuthStateRightGo.setVisibility(View.VISIBLE);
				llRealNameAuth.setEnabled(true);
				tvRealNameAutoState.setTextColor(getResources().getColor(R.color.text_btn_color));
			}else if(authState == 0){
				tvRealNameAutoState.setText("认证审核中");
				ivAuthStateRightGo.setVisibility(View.VISIBLE);
				llRealNameAuth.setEnabled(true);
				tvRealNameAutoState.setTextColor(getResources().getColor(R.color.text_btn_color));
			}else if(authState == 1){
				tvRealNameAutoState.setText("已认证");
				ivAuthStateRightGo.setVisibility(View.GONE);
				llRealNameAuth.setEnabled(false);
				tvRealNameAutoState.setTextColor(getResources().getColor(R.color.tip_text_color));
			}else if(authState == -2){
				tvRealNameAutoState.setText("禁播");
				ivAuthStateRightGo.setVisibility(View.GONE);
				llRealNameAuth.setEnabled(false);
			}
			
			tvSex.setText(user.getGender());
			tvSignature.setText(user.getSign());
			
			int qqBind = user.getQqBind();
			int sinaBind = user.getSinaBind();
			int weixinBind = user.getWeixinBind();
			// Each binding flag hides its marker at 0 and shows it for any other value.
			if(0 == qqBind){
				ivQQBound.setVisibility(View.GONE);
			}else{
				ivQQBound.setVisibility(View.VISIBLE);
			}
			if(0 == sinaBind){
				ivSinaBound.setVisibility(View.GONE);
			}else{
				ivSinaBound.setVisibility(View.VISIBLE);
			}
			if(0 == weixinBind){
				ivWeixinBound.setVisibility(View.GONE);
			}else{
				ivWeixinBound.setVisibility(View.VISIBLE);
			}
			
			String city = user.getCity();
			if(!Strings.isEmpty(city)){
				// Only the first two comma-separated parts are shown: "a,b,c" becomes "a b", a
				// single part such as "a" is shown as is, and an empty city leaves the previous
				// text.
				String[] loc = city.split(",");
				if (loc.length == 1)
					tvRegion.setText(city);
				else {
					String region = loc[0] + " " + loc[1];
					tvRegion.setText(region);
				}
			}
			
			StringBuffer sb = new StringBuffer();
			List<String> tagList = user.getTagList();
			// Tags are joined with commas and the trailing comma is then removed, so ["x","y"]
			// builds "x,y," and then "x,y"; a null or empty list leaves the view unchanged.
			if(null != tagList && !tagList.isEmpty()){
				for (String tag : tagList) {
					sb.append(tag).append(",");
				}
				sb.deleteCharAt(sb.length() - 1);
				tvInterestTag.setText(sb.toString());
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first closes an open picture popup and closes the activity only when no popup
			// is showing; returning true consumes the key.
			if (pickPicturePopu != null && pickPicturePopu.isShowing()) {
				pickPicturePopu.dismiss();
			} else {
				this.close();
			}
			return true;
		default:
			// Any other key returns false without reaching super.
			return false;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request 278 reads its path from the static PickPicturePopu.photoPath rather than
			// from the returned Intent, and prepares the image before uploading it.
			case 278:
				if (!Strings
						.isEmpty(PickPicturePopu.photoPath)) {
					// 处理图片
					FileUtil.prepareImage(PickPicturePopu.photoPath);
					// 上传图片
					uploadImage(new File(PickPicturePopu.photoPath));
				} else {
					ToastUtils.show(this, "获取照片失败");
				}
				break;
			case 279:
				// Request 279 resolves the file path from the returned Intent: an existing file is
				// uploaded and breaks out early, a missing file shows a toast, and an empty path
				// ends with no message.
				String filePath = FileUtil.getPathFromIntent(this, data);
				if(!Strings.isEmpty(filePath)){
					File file = new File(filePath);
					if(null != file && file.exists()){
						uploadImage(file);
						break;
					}
					ToastUtils.show(this, "获取图片失败");
				}
				break;
			}
		}
	}
	
	private void uploadImage(final File avatarFile){
		// The dialog shown here stays up through both the upload and the profile change;
		// onUploadImage dismisses it only on failure, and otherwise onModifyProfile does.
		loadingDialog.showMessage(R.string.submiting);
		// The upload runs off the main thread, and its result comes back through the
		// EVT_UPLOADIMAGE event, not as a return value.
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				FileUploader.upload(avatarFile);
			}
		});
	}
	
	@ReceiveEvents(name = "BaseBusiness.EVT_UPLOADIMAGE")
	private void onUploadImage(String event, Object obj) {
		LogMessage rEvent = (LogMessage) obj;
		// There are two kinds of failure: a transport failure shows the event's message, and a
		// server result other than RESULT_OK shows the text that ApiConfig maps to its code.
		if (rEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			ToastUtils.show(this, rEvent.getMessage());
		} else {
			Result rs = (Result) rEvent.getData();
			String errorCode = rs.getResult();
			if ("RESULT_OK".equals(errorCode)) {
				String path = (String) rs.getValue();
				// profileUrl must be set before modifyProfile starts, because onModifyProfile
				// reads it when the response event arrives.
				profileUrl = path;
				modifyProfile(profileUrl);
			} else {
				if(loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				ToastUtils.show(this, ApiConfig.getResultMessage(errorCode));
			}
		}
	}
	
	private void modifyProfile(final String profile){
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// The outcome comes back as the EVT_MODIFY_PROFILE event, which onModifyProfile
				// handles.
				UserApi.modifyProfile(profile);
			}
		});
	}
	
	@ReceiveEvents(name = "UserBusiness.EVT_MODIFY_PROFILE")
	private void onModifyProfile(String event, Object obj){
		if(loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		LogMessage rEvent = (LogMessage) obj;
		if (rEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, rEvent.getMessage());
		} else {
			Result rs = (Result) rEvent.getData();
			String errorCode = rs.getResult();
			if ("RESULT_OK".equals(errorCode)) {
				// On success the URL is saved to the cache and to the session user, then the
				// avatar view is reloaded and the picker popup is closed.
				CacheUtil.saveProfile(profileUrl);
				AppSession.getInstance().getUser().setLogo(profileUrl);
				imageLoader.displayImage(user.getLogo(), ivProfile, CommonUtils.getDisplayOptions(R.drawable.default_profile));
				pickPicturePopu.dismiss();
			} else {
				ToastUtils.show(this, ApiConfig.getResultMessage(errorCode));
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// None of these screens is started for a result, so their changes show up here when
		// fillData runs again on resume.
		switch (v.getId()) {
		case R.id.btn_back:
			close();
			break;
		case R.id.rl_profile:
			// The popup is created lazily and reused on later taps.
			if (pickPicturePopu == null) {
				pickPicturePopu = new PickPicturePopu(PersonalSettingActivity.this);
			}
			pickPicturePopu.showAsDropDown(getLayoutInflater().inflate(R.layout.activity_personal_setting, null));
			break;
		case R.id.ll_nickname:
			startActivity(new Intent(this, ModifyNickNameActivity.class));
			break;
		case R.id.ll_email:
			startActivity(new Intent(this, ModifyEmailActivity.class));
			break;
		case R.id.ll_telphone:
			intent = new Intent(this, BoundTelphoneActivity.class);
			intent.putExtra("action", "bound");
			startActivity(intent);
			break;
		case R.id.ll_modify_pwd:
			intent = new Intent(this, ModifyPwdActivity.class);
			intent.putExtra("action", "modify");
			startActivity(intent);
			break;
		case R.id.rl_bound_other_platform:
			startActivity(new Intent(this, BoundOtherPlatformActivity.class));
			break;
		case R.id.ll_real_name_auth:
			startActivity(new Intent(this, RealNameAuthActivity.class));
			break;
		case R.id.ll_sex:
			startActivity(new Intent(this, ModifySexActivity.class));
			break;
		case R.id.ll_region:
			startActivity(new Intent(this, ModifyRegionActivity.class));
			break;
		case R.id.ll_signature:
			intent = new Intent(this, ModifySignatureActivity.class);
			// The current signature is passed as the "signature" extra, taken from the snapshot
			// read at the last resume.
			intent.putExtra("signature", user.getSign());
			startActivity(intent);
			break;
		case R.id.ll_interest_tag:
			startActivity(new Intent(this, ModifyTagActivity.class));
			break;
		case R.id.btn_logout:
			if(logoutTipDialog == null){
				// This activity is passed as the LogoutListener whose doLogout the dialog can
				// call.
				logoutTipDialog = new LogoutTipDialog(this, this);
			}
			logoutTipDialog.show();
			break;
		}
	}
	
	@ReceiveEvents(name = "UserBusiness.EVT_LOGOUT")
	private void onLogout(String event , Object obj){
		if(loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		LogMessage rEvent = (LogMessage) obj;
		if (rEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, rEvent.getMessage());
		} else {
			Result rs = (Result) rEvent.getData();
			String errorCode = rs.getResult();
			if ("RESULT_OK".equals(errorCode)) {
				// logout() is called only after the server returns RESULT_OK.
				logout();
			} else {
				ToastUtils.show(this, ApiConfig.getResultMessage(errorCode));
			}
		}
	}

	@Override
	public void doLogout() {
		// Shows the shared loading dialog, then calls UserApi.logout off the main thread; the
		// result arrives as EVT_LOGOUT in onLogout.
		loadingDialog.show();
		BackgroundExecutor.getInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				UserApi.logout();
			}
		});
	}
}
