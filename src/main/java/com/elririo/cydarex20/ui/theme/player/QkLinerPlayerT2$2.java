package com.elririo.cydarex20.ui.theme.player;

import com.cydarex.playsdk.IMediaPlayer;
import com.elririo.cydarex20.event.Logger;

class QkLinerPlayerT2$2 implements IMediaPlayer.OnCompletionListener {
    final QkLinerPlayerT2 host;

    QkLinerPlayerT2$2(QkLinerPlayerT2 qkLinerPlayerT2) {
        this.host = qkLinerPlayerT2;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // A completion reported at position 0 is ignored, so the end event fires only once
        // playback has advanced.
        if (mp.getCurrentPosition() != 0) {
            Logger.logTaggedMessageWithCategory("PlazaVideoPlayer.EVT_PLAZA_ENDPLAY", "", "endplayer");
        }
    }
}
