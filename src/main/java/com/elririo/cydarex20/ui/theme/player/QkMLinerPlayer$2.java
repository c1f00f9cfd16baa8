package com.elririo.cydarex20.ui.theme.player;

import com.cydarex.playsdk.IMediaPlayer;
import com.elririo.cydarex20.event.Logger;

class QkMLinerPlayer$2 implements IMediaPlayer.OnCompletionListener {
    final QkMLinerPlayer host;

    QkMLinerPlayer$2(QkMLinerPlayer qkMLinerPlayer) {
        this.host = qkMLinerPlayer;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // A completion at position 0 is ignored, so the end event posts only after playback has
        // advanced.
        if (mp.getCurrentPosition() != 0) {
            Logger.logTaggedMessage("IMediaPlayerControl.EVT_END", "");
        }
    }
}
