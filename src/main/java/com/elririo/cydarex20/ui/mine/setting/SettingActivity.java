/*
 * Drives the settings screen: onResume reads stored preferences and the session user to set six
 * toggle switches, the storage and video-quality labels, and the phone and weixin binding rows.
 * onHandleClick routes taps on the injected rows to other screens or dialogs. Each switch gets a
 * MyOnSwitchListener that flips the stored preference and passes the new value on to
 * AccountManager, the push SDK or NoticeApi. The storage and quality screens are started for a
 * result so that onActivityResult can refresh their labels. Logout goes from LogoutTipDialog
 * through doLogout to UserService.logout, and the answer arrives as a bus event handled by
 * onLogout; bind results arrive the same way in onBoundOtherPlatform.
 */
package com.elririo.cydarex20.ui.mine.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.api.NoticeApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.SlipSwitch2;
import com.elririo.cydarex20.custom.SwitchListener;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.tabfive.LogoutTipDialog;
import com.elririo.cydarex20.ui.tabfive.LogoutTipDialog.LogoutListener;
import com.elririo.cydarex20.ui.tabfive.setting.UseHelpActivity;
import com.elririo.cydarex20.ui.mine.ModifyPwdActivity;
import com.elririo.cydarex20.ui.mine.activity.AuthTipDialog;
import com.elririo.cydarex20.ui.mine.activity.CreateFirstActivity;
import com.elririo.cydarex20.manager.AccountManager;
import com.igexin.sdk.PushManager;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

public class SettingActivity extends BaseActivity implements LogoutListener {

    /** 回传请求 */
    private static final int REQUEST_SD = 0x115;
    /**
     * Only needs to differ from REQUEST_SD, since onActivityResult compares the request code
     * against both to tell which child screen returned.
     */
    private static final int REQUEST_VIDEO_QUALITY = 0x112;

    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(id = R.id.tv_sd_size)
    private TextView tvSdSize;
    @InjectView(id = R.id.tv_video_quality)
    private TextView tvVideoQuality;
    /**
     * click = true makes the injector deliver taps on these views to onHandleClick, which tells
     * them apart by comparing references to these fields.
     */
    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(click = true, id = R.id.btn_quit)
    private Button btnQuit;
    @InjectView(click = true, id = R.id.ll_about)
    private LinearLayout ll_about;
    @InjectView(click = true, id = R.id.ll_apply)
    private LinearLayout ll_apply;
    @InjectView(click = true, id = R.id.ll_help)
    private LinearLayout llHelp;
    @InjectView(click = true, id = R.id.ll_clear_cache)
    private LinearLayout llClearCache;
    @InjectView(click = true, id = R.id.ll_feedback)
    private LinearLayout llFeedback;
    /**
     * Left package-visible and read by MyOnSwitchListener through its activity reference to tell
     * which switch fired.
     */
    @InjectView(id = R.id.slipSwitch_sys_message)
    SlipSwitch2 slipSwitchSys;
    @InjectView(id = R.id.slipSwitch_private_message)
    SlipSwitch2 slipSwitchPrivate_message;
    @InjectView(id = R.id.slipSwitch_private_voice)
    SlipSwitch2 slipSwitchPrivate_voice;
    @InjectView(id = R.id.slipSwitch_private_vib)
    SlipSwitch2 slipSwitchPrivate_vib;
    @InjectView(id = R.id.slipSwitch_record)
    SlipSwitch2 slipSwitchRecord;
    @InjectView(id = R.id.slipSwitch_yugao)
    SlipSwitch2 slipSwitchYuGao;
    @InjectView(click = true, id = R.id.ll_sd_setting)
    private LinearLayout llSd_stting;
    @InjectView(click = true, id = R.id.ll_video_quality)
    private LinearLayout llVideo_quality;
    @InjectView(click = true, id = R.id.ll_record_list)
    private LinearLayout llRecordList;
    @InjectView(click = true, id = R.id.ll_change_pass)
    private LinearLayout llChange_pass;
    @InjectView(click = true, id = R.id.ll_acount_safe)
    private LinearLayout llAcount_safe;
    @InjectView(click = true, id = R.id.ll_bind_tel)
    private LinearLayout llBind_tel;
    @InjectView(click = true, id = R.id.ll_bind_weix)
    private LinearLayout llBind_weix;
    @InjectView(id = R.id.tv_bind_weixbool)
    private TextView tvBind_weixbool;
    @InjectView(id = R.id.tv_bind_weixname)
    private TextView tvBind_weixname;
    @InjectView(id = R.id.tv_bind_telbool)
    private TextView tvBind_telbool;
    @InjectView(id = R.id.tv_bind_telnum)
    private TextView tvBind_telnum;
    @InjectView(click = true, id = R.id.ll_blacklist)
    private LinearLayout llBlacklist;
    /**
     * Set from the session user in onResume, and weixinBound also on a successful bind in
     * onBoundOtherPlatform.
     */
    private boolean telBound, weixinBound;
    /**
     * Written to the session user and the name label only when a bind result is RESULT_OK.
     */
    private String pendingWeixinName;
    /**
     * Created lazily on the first quit tap and reused afterwards.
     */
    LogoutTipDialog logoutDialog;

    /** 认证提交提示对话框 */
    private AuthTipDialog authTipDialog;

    @Override
    public void onPreInject() {
        // Runs before view injection, so the @InjectView fields can be looked up by id in this
        // layout.
        super.setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.setting_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so changes made on child screens (such as binding a phone) show up
        // when the user returns.
        User user = AppSession.getInstance().getCurrentUser();

        // 录像开关
        boolean isRecording = AppPreferences.isRecording(this);
        slipSwitchRecord.setSwitchState(isRecording);
        // Each resume sets the switch from the stored value and then attaches a fresh listener, so
        // the switches match the preferences after other screens change them.
        slipSwitchRecord.setOnSwitchListener(new MyOnSwitchListener(this));

        // 私信开关
        boolean PrivateMessage = AppPreferences.getMessageSwitch(this, AppPreferences.privateMessageSwitchKey);
        slipSwitchPrivate_message.setSwitchState(PrivateMessage);
        slipSwitchPrivate_message.setOnSwitchListener(new MyOnSwitchListener(this));

        boolean PrivateVoice = AppPreferences.getMessageSwitch(this, AppPreferences.privateVoiceSwitchKey);
        slipSwitchPrivate_voice.setSwitchState(PrivateVoice);
        slipSwitchPrivate_voice.setOnSwitchListener(new MyOnSwitchListener(this));

        boolean PrivateVib = AppPreferences.getMessageSwitch(this, AppPreferences.privateVibSwitchKey);
        slipSwitchPrivate_vib.setSwitchState(PrivateVib);
        slipSwitchPrivate_vib.setOnSwitchListener(new MyOnSwitchListener(this));

        // 系统消息开关
        boolean SysMessage = AppPreferences.getSystemMessageSwitch(this);
        slipSwitchSys.setSwitchState(SysMessage);
        slipSwitchSys.setOnSwitchListener(new MyOnSwitchListener(this));

        // 开播提醒
        boolean YougGao = AppPreferences.getKaiboMessageSwitch(this);
        slipSwitchYuGao.setSwitchState(YougGao);
        slipSwitchYuGao.setOnSwitchListener(new MyOnSwitchListener(this));

        String sdfreeSize = AppPreferences.getSdFreeSize(this);
        // An empty stored size shows nothing; otherwise the stored text, for example "3.2G", is
        // shown after the remaining-space prefix.
        tvSdSize.setText(Strings.isEmpty(sdfreeSize) ? "" : "剩余" + sdfreeSize);

        // 初始化显示下视频清晰度
        tvVideoQuality.setText(getVideoQualityText());

        // 初始化设置绑定信息
        String originPhoneNumber = user.getTelephone();
        // Despite its name, it is shown as-is: it gets the unmodified number when one is bound and
        // stays empty otherwise.
        String encrtptPhoneNumber = "";
        if (Strings.isEmpty(originPhoneNumber)) {
            tvBind_telbool.setText("未绑定手机");
            tvBind_telnum.setText(encrtptPhoneNumber);
            telBound = false;
            // The row is clickable only while no phone is bound, so taps open the bind screen;
            // once a phone is bound, taps are disabled.
            llBind_tel.setClickable(true);
        } else {
            tvBind_telbool.setText("已绑定手机");
            encrtptPhoneNumber = originPhoneNumber;
            tvBind_telnum.setText(encrtptPhoneNumber);
            telBound = true;
            llBind_tel.setClickable(false);
        }

        // 初始化微信绑定信息
        String originWeixinName = user.getWeixinName();
        if (Strings.isEmpty(originWeixinName)) {
            tvBind_weixbool.setText("未绑定微信");
            tvBind_weixname.setText("");
            weixinBound = false;
            // Same rule as the phone row: clickable only while no weixin name is stored.
            llBind_weix.setClickable(true);
        } else {
            tvBind_weixbool.setText("已绑定微信");
            tvBind_weixname.setText(originWeixinName);
            weixinBound = true;
            llBind_weix.setClickable(false);
        }
    }

    /**
     * 返回屏幕清晰度的显示文本
     */
    private String getVideoQualityText() {
        String qualityText;
        // Maps the stored stream type to a label; for example, 5 gives TXT_BIAOQING2. A value of
        // 2, or anything outside 1 to 7, falls into default, which shows a toast and uses the
        // smooth label.
        int streamType = AppPreferences.getVideoCameraSize(this);
        L.d("streamType=%d", streamType);
        switch (streamType) {
            case 1:
                qualityText = ResolutionActivity.TXT_SMOOTH;
                break;
            case 3:
                qualityText = ResolutionActivity.TXT_SMOOTH2;
                break;
            case 4:
                qualityText = ResolutionActivity.TXT_BIAOQING;
                break;
            case 5:
                qualityText = ResolutionActivity.TXT_BIAOQING2;
                break;
            case 6:
                qualityText = ResolutionActivity.TXT_GAOQING;
                break;
            case 7:
                qualityText = ResolutionActivity.TXT_GAOQING2;
                break;
            default:
                ToastUtils.showToast(this, "未知的视频质量");
                qualityText = ResolutionActivity.TXT_SMOOTH;
                break;
        }
        return qualityText;
    }

    @Override
    public void onHandleClick(View v) {
        // Views are matched by reference against the injected fields; a tap on any view not listed
        // here is only logged.
        if (v == btnBack) {
            close();
        } else if (v == ll_apply) {
            activity_apply();
        } else if (v == llBind_weix) {
            // 微信绑定不做处理
        } else if (v == llBind_tel) {
            AppNavigator.openBoundTelephone(this);
        } else if (v == ll_about) {
            startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
        } else if (v == llHelp) {
            startActivity(new Intent(this, UseHelpActivity.class));
        } else if (v == llFeedback) {
            startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
        } else if (v == llClearCache) {
            // clearCache runs synchronously here, so the success toast and the dismiss happen only
            // after it returns.
            loadingDialog.show();
            CacheUtil.clearCache(this);
            ToastUtils.showToast(this, "清除成功");
            loadingDialog.dismiss();
        } else if (v == btnQuit) {
            if (logoutDialog == null) {
                // The activity is passed both as context and as the LogoutListener, whose doLogout
                // starts the logout request.
                logoutDialog = new LogoutTipDialog(this, SettingActivity.this);
            }
            logoutDialog.show();
        } else if (v == llVideo_quality) {
            Intent intent = new Intent(SettingActivity.this, ResolutionActivity.class);
            // Started for a result so that onActivityResult re-reads the chosen quality; the
            // result code is not checked.
            startActivityForResult(intent, REQUEST_VIDEO_QUALITY);
        } else if (v == llSd_stting) {
            // 创建SD卡设置
            Intent intent = new Intent(SettingActivity.this, SdCardActivity.class);
            startActivityForResult(intent, REQUEST_SD);
        } else if (v == llRecordList) {
            // 录制列表
            Intent intent = new Intent(SettingActivity.this, RecordManagerActivity.class);
            startActivity(intent);
        } else if (v == llAcount_safe) {
            Intent intent = new Intent(SettingActivity.this, AcountSafeActivity
                    .class);
            startActivity(intent);
        } else if (v == llChange_pass) {
            Intent intent = new Intent(SettingActivity.this, ModifyPwdActivity
                    .class);
            // Uses the same "action" extra key that activity_apply sets to "create" for its
            // screen.
            intent.putExtra("action", "modify");
            startActivity(intent);
        } else if (v == llBlacklist) {
            startActivity(new Intent(SettingActivity.this, BlackListActivity.class));
        } else {
            L.w("unknown view,%s", v.toString());
        }
    }

    /**
     * 创建活动；无创建权限时显示认证提示
     */
    public void activity_apply() {
        // Does nothing when no user is in session; a user without create permission sees the
        // lazily created AuthTipDialog instead of CreateFirstActivity.
        User currentUser = AppSession.getInstance().getCurrentUser();
        if (null != currentUser) {
            if (!currentUser.isCanCreateActivity()) {
                if (null == authTipDialog) {
                    authTipDialog = new AuthTipDialog(this);
                }
                authTipDialog.show();
            } else {
                Intent intent = new Intent(this, CreateFirstActivity.class);
                intent.putExtra("action", "create");
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_VIDEO_QUALITY) {
            // Both branches refresh from stored values whatever the result code, so a cancelled
            // child screen just redisplays the current setting; onResume then runs on return and
            // sets these labels again.
            String qualityText = ResolutionActivity.getResolution(this);
            tvVideoQuality.setText(qualityText);
        } else if (requestCode == REQUEST_SD) {
            String sdfreeSize1 = AppPreferences.getSdFreeSize(this);
            tvSdSize.setText(Strings.isEmpty(sdfreeSize1) ? "" : "剩余" + sdfreeSize1);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** 绑定第三方平台的结果 */
    @ReceiveEvents(name = "UserService.EVT_BOUND_OTHER_PLATFORM")
    private void onBoundOtherPlatform(String s, Object data) {
        // The payload is a LogMessage. A message of HTTP_RESPONSE_FAIL means the request failed,
        // and its category holds the text to toast; otherwise its data is a Result whose key is
        // RESULT_OK on success.
        loadingDialog.dismiss();
        LogMessage message = (LogMessage) data;
        if (message.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, message.getCategory());
        } else {
            Result result = (Result) message.getData();
            String key = result.getResult();
            if ("RESULT_OK".equals(key)) {
                // Updating the session user as well keeps the bound state on later onResume calls,
                // which read the name from it.
                AppSession.getInstance().getCurrentUser().setWeixinName(pendingWeixinName);
                tvBind_weixbool.setText("已绑定微信");
                tvBind_weixname.setText(pendingWeixinName);
                weixinBound = true;
                llBind_weix.setClickable(false);
            } else {
                // Any key other than RESULT_OK is turned into display text by
                // ApiConfig.getResultMessage.
                ToastUtils.showToast(this, ApiConfig.getResultMessage(key));
            }
        }
    }

    /** 退出 */
    @ReceiveEvents(name = "UserService.EVT_LOGOUT")
    private void onLogout(String s, Object data) {
        // Dismissed only if showing, whereas onBoundOtherPlatform dismisses it unconditionally.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        LogMessage message = (LogMessage) data;
        if (message.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, message.getCategory());
        } else {
            Result result = (Result) message.getData();
            String key = result.getResult();
            if ("RESULT_OK".equals(key)) {
                // Runs only after the server answers RESULT_OK, so a failed request leaves the
                // session in place and shows a toast instead.
                logout();
            } else {
                ToastUtils.showToast(this, ApiConfig.getResultMessage(key));
            }
        }
    }

    @Override
    public void doLogout() {
        // The loading dialog stays up until onLogout receives the EVT_LOGOUT event.
        loadingDialog.show();
        UserService.logout();
    }

    /**
     * A static class that holds the activity explicitly; a new instance is made for each switch on
     * every resume, and it identifies the switch by comparing the view to the activity's fields.
     */
    static class MyOnSwitchListener implements SwitchListener {
        final SettingActivity activity;

        MyOnSwitchListener(SettingActivity activity) {
            this.activity = activity;
        }

            @Override
            public void onSwitched(View view, boolean switchState) {
                // The new value is the stored preference negated (stored true gives false); the
                // switchState argument is not used. The value is saved first and then applied to
                // AccountManager.
                if (view == this.activity.slipSwitchPrivate_message) {
                    boolean PrivateMessage = !AppPreferences.getMessageSwitch(this.activity, AppPreferences.privateMessageSwitchKey);
                    AppPreferences.setMessageSwitch(this.activity, PrivateMessage, AppPreferences.privateMessageSwitchKey);
                    AccountManager.getInstance().setPrivateMessageEnabled(PrivateMessage);
                } else if (view == this.activity.slipSwitchPrivate_voice) {
                    boolean PrivateVoice = !AppPreferences.getMessageSwitch(this.activity, AppPreferences.privateVoiceSwitchKey);
                    AppPreferences.setMessageSwitch(this.activity, PrivateVoice, AppPreferences.privateVoiceSwitchKey);
                    AccountManager.getInstance().setPrivateVoiceEnabled(PrivateVoice);
                } else if (view == this.activity.slipSwitchPrivate_vib) {
                    boolean PrivateVib = !AppPreferences.getMessageSwitch(this.activity, AppPreferences.privateVibSwitchKey);
                    AppPreferences.setMessageSwitch(this.activity, PrivateVib, AppPreferences.privateVibSwitchKey);
                    AccountManager.getInstance().setPrivateVibrateEnabled(PrivateVib);
                } else if (view == this.activity.slipSwitchSys) {
                    boolean sysMessage = !AppPreferences.getSystemMessageSwitch(this.activity);
                    // The push SDK is turned on or off to match the new value before that value is
                    // saved.
                    if (sysMessage) {
                        PushManager.getInstance().turnOnPush(this.activity);
                    } else {
                        PushManager.getInstance().turnOffPush(this.activity);
                    }
                    AppPreferences.setSystemMessageSwitch(this.activity, sysMessage);
                } else if (view == this.activity.slipSwitchYuGao) {
                    boolean YouGao = !AppPreferences.getKaiboMessageSwitch(this.activity);

                    if (YouGao) {
                        // The server is sent 1 to enable and 0 to disable, and the local
                        // preference is then saved with the same value.
                        NoticeApi.requestImpromptuSwitch(1);
                    } else {
                        NoticeApi.requestImpromptuSwitch(0);
                    }
                    AppPreferences.setKaiboMessageSwitch(this.activity, YouGao);
                } else if (view == this.activity.slipSwitchRecord) {
                    // Recording needs a storage path first: with none set, the switch is forced
                    // back off and the preference stays unchanged; otherwise the stored flag is
                    // flipped.
                    if (Strings.isEmpty(AppPreferences.getSdCardPath(this.activity))) {
                        this.activity.slipSwitchRecord.setSwitchState(false);
                        ToastUtils.showToast(this.activity, "请先设置存储空间");
                    } else {
                        AppPreferences.setRecording(this.activity, !AppPreferences.isRecording(this.activity));
                    }
                } else {
                    L.w("unknown view,%s", view.toString());
                }
            }
        }
}
