/*
 * Shows and manages the user's live-stream logo. Each server call runs on BackgroundExecutor, and
 * its result comes back as a named bus event that a @ReceiveEvents handler turns into UI changes
 * or a toast. The logo button either fetches the price and then opens a pay screen, or opens a
 * picture picker. The picker leads through camera or gallery, cropping, upload and update, and
 * then reloads the detail. The use-logo toggle sends the inverse of the current enable flag and
 * keeps the pre-toggle value in a field that its response handler reads. liveLogo and logo hold
 * the last loaded detail, and the click checks depend on them.
 */
package com.elririo.cydarex20.ui.mine.mylogo;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.business.user.UserBusiness;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.FeeLogo;
import com.elririo.cydarex20.bean.user.LiveLogo;
import com.elririo.cydarex20.bean.user.LogoFeeResponse;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.FileUtil;
import com.elririo.cydarex20.util.ImageUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.ui.mine.activity.CropCaptureActivity;
import com.elririo.cydarex20.ui.common.PickPicturePopu;
import com.elririo.cydarex20.ui.live.LiveHelper;
import com.elririo.cydarex20.ui.live.LiveTypePopu;

import java.io.File;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

/**
 * 我的直播logo
 * 
 */
public class MyLiveLogoActivity extends BaseActivity implements LiveLogoListener {

	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;

	/**
	 * Views injected with click = true are the ids that onHandleClick switches on.
	 */
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;

	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;

	@InjectView(id = R.id.wv)
	private WebView wv;

	@InjectView(id = R.id.iv_mylogo)
	private ImageView ivMyLogo;

	@InjectView(id = R.id.tv_mylogo)
	private TextView tvMylogo;

	@InjectView(click = true, id = R.id.btn_logo)
	private Button btnLogo;

	@InjectView(click = true, id = R.id.ck_use_logo)
	private ImageButton ckUseLogo;

	@InjectView(click = true, id = R.id.ll_ck_use_logo)
	private LinearLayout llCkUseLogo;

	/** 获取直播logo详情 */
	private LiveLogo liveLogo;

	/**
	 * Created on the first logo-button press while replacements remain, then reused;
	 * onUpdateLiveLogo dismisses it after a successful update.
	 */
	private PickPicturePopu pickPicturePopu;

	/**
	 * Root view of the inflated layout, kept so popups can be anchored to it with showAtLocation.
	 */
	private View inflate;

	/** logo图片地址 */
	private String logoUrl;

	/**
	 * Created lazily on the first successful price response and reused; dismissed after payment
	 * returns the success code.
	 */
	private LogoPriceTipDialog logoPriceTipDialog;

	private LogoModifyTimeNoTipDialog logoModifyTimeNoTipDialog;

	/** 是否启用 */
	private int enable = 0;

	/**
	 * Created lazily on the first successful enable response.
	 */
	private GoLiveTipDialog goLiveTipDialog;

	/** 直播类型选择 */
	private LiveTypePopu liveTypePopu;

	/**
	 * URL of the 100-size logo from the last detail load; empty or null means no logo, which
	 * blocks the use-logo toggle.
	 */
	private String logo;

	@Override
	public void onPreInject() {
		// Inflated by hand instead of by layout id so the root view stays available as the popup
		// anchor.
		inflate = getLayoutInflater().inflate(R.layout.activity_my_live_logo, null);
		super.setContentView(inflate);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getString(R.string.mine_live_logo));
		wv.loadUrl("file:///android_asset/my_live_logo_tip.html");
		// 获取直播logo
		getLogoDetail();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 获取直播logo */
	private void getLogoDetail() {
		// Dismissed in onGetLogoDetail once the detail event arrives.
		loadingDialog.show();
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				UserBusiness.getLiveLogoDetail();
			}
		});

	}

	/** 获取直播logo */
	@ReceiveEvents(name = "UserBusiness.EVT_GET_LIVELOGO_DETAIL")
	private void onGetLogoDetail(String event, Object object) {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		CydarexEvent httpEvent = (CydarexEvent) object;
		// A failed HTTP event carries a message to show; otherwise the result code decides between
		// filling the screen and showing the mapped error text.
		if (httpEvent.getType().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, httpEvent.getMessage());
		} else {
			Result result = (Result) httpEvent.getData();
			String r = result.getResult();
			if ("RESULT_OK".equals(r)) {
				this.liveLogo = (LiveLogo) result.getValue();
				fillData();
			} else {
				ToastUtils.show(this, ApiConfig.getResultMessage(r));
			}
		}

	}

	/** 显示直播logo相关信息 */
	private void fillData() {
		// With no detail, the button reads as upload, yet a press with a null liveLogo goes to the
		// price fetch in onHandleClick.
		if (liveLogo == null || liveLogo.getLogoInfo() == null) {
			tvMylogo.setText("暂无logo");
			btnLogo.setText("上传新logo");
			return;
		}

		logo = liveLogo.getLogoInfo().getLogo100();

		if (Strings.isEmpty(logo)) {
			tvMylogo.setText("暂无logo");
		} else {
			tvMylogo.setText("当前logo");
			imageLoader.displayImage(liveLogo.getLogoInfo().getLogo100(), ivMyLogo);
		}

		// Selected only if enabled, not expired and a logo exists; for example enable 1 with
		// expired 1 shows unselected.
		if (liveLogo.getEnable() == 1 && liveLogo.getExpired() == 0 && !Strings.isEmpty(logo)) {
			ckUseLogo.setBackgroundResource(R.drawable.iv_select);
		} else {
			ckUseLogo.setBackgroundResource(R.drawable.iv_unselect);
		}

		// An expired logo offers a repurchase; otherwise the button shows the remaining
		// replacement count, e.g. 3 gives 点击修改(3次).
		if (liveLogo.getExpired() == 1) {
			btnLogo.setText("再次购买");
		} else {
			btnLogo.setText("点击修改(" + liveLogo.getReplaceTimeRemain() + "次)");
		}
	}

	/** 获取直播logo价格 */
	private void getLiveLogoPrice() {
		loadingDialog.show();
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				UserBusiness.getLiveLogoPrice();
			}
		});
	}

	/** 获取直播logo价格 */
	@ReceiveEvents(name = "UserBusiness.EVT_GET_LIVELOGO_PRICE")
	private void onGetLiveLogoPrice(String event, Object object) {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		CydarexEvent httpEvent = (CydarexEvent) object;
		if (httpEvent.getType().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, httpEvent.getMessage());
		} else {
			Result result = (Result) httpEvent.getData();
			String r = result.getResult();
			if ("RESULT_OK".equals(r)) {
				LogoFeeResponse logoDetail = (LogoFeeResponse) result.getValue();
				if (logoPriceTipDialog == null) {
					// The activity is passed twice, so it presumably serves as both context and
					// listener; buyLogo is its confirm callback.
					logoPriceTipDialog = new LogoPriceTipDialog(this, this);
				}
				logoPriceTipDialog.show(logoDetail);
			} else {
				ToastUtils.show(this, ApiConfig.getResultMessage(r));
			}
		}

	}

	@Override
	public void onHandleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			close();
			break;
		case R.id.btn_logo:
			// 还未开通logo
			if (liveLogo == null || liveLogo.getExpired() == 1) {
				getLiveLogoPrice();
				return;
			}

			// 已经开通了
			if (liveLogo.getReplaceTimeRemain() > 0) {
				// 上传图片
				if (pickPicturePopu == null) {
					pickPicturePopu = new PickPicturePopu(this);
				}
				pickPicturePopu.showAtLocation(inflate, Gravity.CENTER, 0, 0);
			} else {
				// 显示收费提示
				if (logoModifyTimeNoTipDialog == null) {
					logoModifyTimeNoTipDialog = new LogoModifyTimeNoTipDialog(this, this);
				}
				logoModifyTimeNoTipDialog.show(liveLogo.getReplaceFee());

			}
			break;

		case R.id.ck_use_logo:
		case R.id.ll_ck_use_logo:
			// The toggle needs a loaded detail, an unexpired logo and a non-empty logo URL,
			// checked in that order with a toast for each failure.
			if (liveLogo == null) {
				ToastUtils.show(this, "请先上传logo");
				return;
			}

			if (liveLogo.getExpired() == 1) {// 已经过期
				ToastUtils.show(this, "您的logo已过期,请重新上传");
				return;
			}

			if (Strings.isEmpty(logo)) {
				ToastUtils.show(this, "请先上传logo");
				return;
			}

			// Passes the current flag; enableLiveLogo sends its inverse.
			enableLiveLogo(liveLogo.getEnable());
			break;

		default:
			break;
		}
	}

	/** Logo价格提示框,确定按钮回调 */
	@Override
	public void buyLogo(FeeLogo logo) {
		Intent intent = new Intent(this, MyLiveLogoPayActivity.class);
		intent.putExtra("feeLogo", logo);
		// Request code 0X113 is matched in onActivityResult to detect the pay screen's outcome.
		startActivityForResult(intent, 0X113);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0X113:
			// Result code 9000 from the pay screen counts as paid, so the price dialog is closed
			// and the detail reloaded to show the new state.
			if (resultCode == 9000) {
				if (logoPriceTipDialog != null && logoPriceTipDialog.isShowing()) {
					logoPriceTipDialog.dismiss();
				}
				// 支付成功
				getLogoDetail();
			}
			break;
		case 0X116:// 拍照

			if (resultCode == RESULT_OK) {
				// The camera image path is read from a static field on PickPicturePopu; rotation
				// is fixed before cropping.
				String photoPath = PickPicturePopu.photoPath;
				if (!Strings.isEmpty(photoPath)) {
					ImageUtils.fixImageRotation(photoPath);
					Intent intent = new Intent(this, CropCaptureActivity.class);
					intent.putExtra("picPath", photoPath);
					intent.putExtra("action", "cropLogo");
					startActivityForResult(intent, 0X122);
				} else {
					ToastUtils.show(this, "获取照片失败");
				}
			} else {
				return;
			}
			break;
		case 0X117:// 相册
			// The gallery result needs a resolvable path to an existing file; only then does the
			// crop screen open with request 0X122.
			if (resultCode == RESULT_OK) {
				// 选择图片
				String picPath = FileUtil.getPathFromIntent(this, data);
				if (!Strings.isEmpty(picPath)) {
					File f = new File(picPath);
					if (f != null && f.exists()) {
						Intent intent = new Intent(this, CropCaptureActivity.class);
						intent.putExtra("picPath", f.getAbsolutePath());
						intent.putExtra("action", "cropLogo");
						startActivityForResult(intent, 0X122);
					} else {
						ToastUtils.show(this, "获取图片失败");
					}
					break;
				}
			}
			// Every return in this switch skips super.onActivityResult; only the break paths reach
			// it.
			return;
		case 0X122:
			if (resultCode == RESULT_OK) {
				// The crop screen returns the cropped file path in the picPath extra, and that
				// file is uploaded.
				String picPath = data.getStringExtra("picPath");
				File file = new File(picPath);
				uploadImage(file);
			} else {
				return;
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 上传图片 */
	private void uploadImage(final File file) {
		// The dialog stays up through both the upload and the following update; it is dismissed on
		// upload failure or in onUpdateLiveLogo.
		loadingDialog.showWithMessage(R.string.submiting);
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				UserBusiness.uploadLiveLogo(file);
			}
		});
	}

	/** 上传图片返回消息 */
	@ReceiveEvents(name = "BaseBusiness.EVT_UPLOADIMAGE")
	private void onUploadImage(String event, Object object) {
		CydarexEvent httpEvent = (CydarexEvent) object;
		// The loading dialog is dismissed only on failure here, because success chains straight
		// into updateLiveLogo.
		if (httpEvent.getType().equals("HTTP_RESPONSE_FAIL")) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			ToastUtils.show(this, httpEvent.getMessage());
		} else {
			Result result = (Result) httpEvent.getData();
			String r = result.getResult();
			if ("RESULT_OK".equals(r)) {
				// The upload returns the stored image URL, which is then saved as the live logo.
				logoUrl = (String) result.getValue();
				// 修改直播logo
				updateLiveLogo(logoUrl);
			} else {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ToastUtils.show(this, ApiConfig.getResultMessage(r));
			}
		}
	}

	/** 修改直播logo */
	private void updateLiveLogo(final String logoUrl) {
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				UserBusiness.updateLiveLogo(logoUrl);
			}
		});
	}

	@ReceiveEvents(name = "UserBusiness.EVT_UPDATE_LIVE_LOGO")
	private void onUpdateLiveLogo(String event, Object object) {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		CydarexEvent httpEvent = (CydarexEvent) object;
		if (httpEvent.getType().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, httpEvent.getMessage());
		} else {
			Result result = (Result) httpEvent.getData();
			String r = result.getResult();
			if ("RESULT_OK".equals(r)) {
				// A successful update closes the picker and reloads the detail, so the new logo
				// and the lower replacement count appear.
				pickPicturePopu.dismiss();
				ToastUtils.show(this, "修改logo成功");
				getLogoDetail();
			} else {
				ToastUtils.show(this, ApiConfig.getResultMessage(r));
			}
		}

	}

	/** 启用直播logo */
	private void enableLiveLogo(final int enable) {
		// Stores the pre-toggle value; for example 1 sends 0, and the handler then takes its
		// disable branch.
		this.enable = enable;
		loadingDialog.show();
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				UserBusiness.enableLiveLogo(enable == 1 ? 0 : 1);
			}
		});
	}

	/** 启用直播logo */
	@ReceiveEvents(name = "UserBusiness.EVT_ENABLE_LIVE_LOGO")
	private void onEnableLiveLogo(String event, Object object) {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		CydarexEvent httpEvent = (CydarexEvent) object;
		if (httpEvent.getType().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, httpEvent.getMessage());
		} else {
			Result result = (Result) httpEvent.getData();
			String r = result.getResult();
			if ("RESULT_OK".equals(r)) {
				// A stored 0 means the logo was just turned on: the local flag and checkbox are
				// updated and the go-live prompt is shown.
				if (enable == 0) {// 启用
					liveLogo.setEnable(1);
					if (goLiveTipDialog == null) {
						goLiveTipDialog = new GoLiveTipDialog(this, this);
					}

					ckUseLogo.setBackgroundResource(R.drawable.iv_select);
					goLiveTipDialog.show();
				} else {
					// On disable, the cached logo bitmap is also cleared through LiveHelper.
					liveLogo.setEnable(0);
					ckUseLogo.setBackgroundResource(R.drawable.iv_unselect);
					// 清楚缓存logo
					LiveHelper.clearBmpLogo(this);
				}
			} else {
				ToastUtils.show(this, ApiConfig.getResultMessage(r));
			}
		}

	}

	/** 开播dialog回调 */
	@Override
	public void goLive() {
		// Called from the go-live dialog; the live-type popup is created once and anchored at the
		// centre of the root view.
		if (liveTypePopu == null) {
			liveTypePopu = new LiveTypePopu(this);
		}
		liveTypePopu.showAtLocation(inflate, Gravity.CENTER, 0, 0);
	}

}
