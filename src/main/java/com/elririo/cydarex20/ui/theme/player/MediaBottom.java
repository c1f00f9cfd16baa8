/*
 * Bottom control bar of the player page, with play/pause, share and full-screen buttons. Taps
 * become tagged events rather than direct calls. For play/pause, the view also listens for
 * EVT_PLAY and EVT_STOP, and only on receipt does it toggle the attached player and swap the
 * button icon. setMediaPlayer must be called before any tap or event arrives, since every handler
 * uses the player.
 */
package com.elririo.cydarex20.ui.theme.player;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.event.Logger;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class MediaBottom extends BasePageView {

    private MediaController.MediaPlayerControl mediaPlayer;

    /**
     * The views marked click = true are the ones onHandleClick compares against, and their ids
     * must exist in part_media_bottom.
     */
    @InjectView(id = R.id.iv_start, click = true)
    private ImageView mPauseButton;
    @InjectView(id = R.id.iv_share, click = true)
    private ImageView ivShare;
    @InjectView(id = R.id.iv_full_s, click = true)
    private ImageView ivFull_s;

    public MediaBottom(final Context context) {
        super(context);
    }

    @Override
    public void onPostStart() {
    }

    @Override
    public int setPageViewR() {
        return R.layout.part_media_bottom;
    }

    @Override
    protected void onHandleClick(View view) {
        if (view == mPauseButton) {
            // The event chosen reflects the state before the toggle: playing sends EVT_STOP and
            // paused sends EVT_PLAY.
            if (mediaPlayer.isPlaying()) {
                Logger.logTaggedMessage(IMediaPlayerControl.EVT_STOP, "");
            } else {
                Logger.logTaggedMessage(IMediaPlayerControl.EVT_PLAY, "");
            }
        } else if (view == ivShare) {
            Logger.logTaggedMessage("ActivityPlayerActivity.EVT_SHARE", "");
        } else if (view == ivFull_s) {
            Logger.logTaggedMessage(IMediaPlayerControl.EVT_FULL, "");
            // Full screen is both announced and applied here, while a play/pause change waits for
            // its event to come back.
            mediaPlayer.onfull();
        }
    }

    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        mediaPlayer = player;
    }

    @ReceiveEvents(name = IMediaPlayerControl.EVT_PLAY)
    private void onGetPlayfStatePLAY(String event, Object msg) {
        LogMessage message = (LogMessage) msg;
        L.i("=================>EVT_PLAY");
        updatePlayState();
    }

    @ReceiveEvents(name = IMediaPlayerControl.EVT_STOP)
    private void onGetPlayfStateSTOP(String event, Object msg) {
        LogMessage message = (LogMessage) msg;
        L.i("=================>EVT_STOP");
        updatePlayState();
    }

    // Toggles playback and updates the play/pause button.
    private void updatePlayState() {
        // The action is decided from isPlaying at delivery time, not from which event arrived.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mPauseButton.setBackgroundResource(R.drawable.b_play);
        } else {
            mediaPlayer.start();
            mPauseButton.setBackgroundResource(R.drawable.b_pause);
        }
    }

}
