package com.elririo.cydarex20.ui.mine.setting;

import android.view.View;

import com.igexin.sdk.PushManager;
import com.elririo.cydarex20.api.NoticeApi;
import com.elririo.cydarex20.custom.SwitchListener;
import com.elririo.cydarex20.manager.AccountManager;
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.util.L;
import org.droidparts.util.Strings;

/**
 * Handles all six settings switches by comparing the view against the activity's fields.
 */
class SettingActivity$MyOnSwitchListener implements SwitchListener {
    final SettingActivity activity;

    SettingActivity$MyOnSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

        @Override
        public void onSwitched(View view, boolean switchState) {
            if (view == this.activity.slipSwitchPrivate_message) {
                // The new value is the stored preference inverted, not switchState. This relies on
                // onResume having set each switch from the same preference.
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
                if (sysMessage) {
                    // The push service is switched before the preference is saved, so both change
                    // together.
                    PushManager.getInstance().turnOnPush(this.activity);
                } else {
                    PushManager.getInstance().turnOffPush(this.activity);
                }
                AppPreferences.setSystemMessageSwitch(this.activity, sysMessage);
            } else if (view == this.activity.slipSwitchYuGao) {
                boolean YouGao = !AppPreferences.getKaiboMessageSwitch(this.activity);

                if (YouGao) {
                    // The reminder setting is sent as 1 for on and 0 for off, then stored locally.
                    NoticeApi.requestImpromptuSwitch(1);
                } else {
                    NoticeApi.requestImpromptuSwitch(0);
                }
                AppPreferences.setKaiboMessageSwitch(this.activity, YouGao);
            } else if (view == this.activity.slipSwitchRecord) {
                // Recording needs a storage path. Without one, the switch is forced back off and
                // the preference is left unchanged.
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
