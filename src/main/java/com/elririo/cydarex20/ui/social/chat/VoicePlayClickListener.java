package com.elririo.cydarex20.ui.social.chat;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.elririo.cydarex20.R;

import org.droidparts.util.L;

/**
 * 点击语音消息：播放语音，播放时图标做动画，收到的语音播放后标为已听
 */
public class VoicePlayClickListener implements View.OnClickListener {

	public static boolean isPlaying = false;
	public static VoicePlayClickListener currentPlayListener = null;

	private EMMessage message;
	private ImageView voiceIconView;
	private ImageView iv_read_status;
	private ChatAdapter adapter;
	private Activity activity;
	private MediaPlayer mediaPlayer = null;
	private AnimationDrawable voiceAnimation = null;

	public VoicePlayClickListener(EMMessage message, ImageView v, ImageView iv_read_status, ChatAdapter adapter,
			Activity activity, String username) {
		this.message = message;
		this.voiceIconView = v;
		this.iv_read_status = iv_read_status;
		this.adapter = adapter;
		this.activity = activity;
	}

	public void stopPlayVoice() {
		if (voiceAnimation != null) {
			voiceAnimation.stop();
		}
		voiceIconView.setImageResource(message.direct == EMMessage.Direct.RECEIVE ? R.drawable.chatfrom_voice_playing
				: R.drawable.chatto_voice_playing);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		isPlaying = false;
		((ChatActivity) activity).playMsgId = null;
		adapter.notifyDataSetChanged();
	}

	private void playVoice(String filePath) {
		((ChatActivity) activity).playMsgId = message.getMsgId();
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlayVoice();
				}
			});
			isPlaying = true;
			currentPlayListener = this;
			mediaPlayer.start();
			voiceIconView.setImageResource(message.direct == EMMessage.Direct.RECEIVE ? R.anim.voice_from_icon
					: R.anim.voice_to_icon);
			voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
			voiceAnimation.start();
			if (message.direct == EMMessage.Direct.RECEIVE && !message.isListened()) {
				// 隐藏语音未听标志
				iv_read_status.setVisibility(View.INVISIBLE);
				EMChatManager.getInstance().setMessageListened(message);
			}
		} catch (Exception e) {
			L.e(e);
			mediaPlayer.release();
			mediaPlayer = null;
			isPlaying = false;
			((ChatActivity) activity).playMsgId = null;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (isPlaying) {
			String playingId = ((ChatActivity) activity).playMsgId;
			currentPlayListener.stopPlayVoice();
			if (playingId != null && playingId.equals(message.getMsgId())) {
				return;
			}
		}
		VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
		playVoice(voiceBody.getLocalUrl());
	}
}
