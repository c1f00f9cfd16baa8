package com.elririo.cydarex20.ui.theme.player;

import android.view.View;

import com.elririo.cydarex20.event.Logger;

class QkLinerPlayerT2$1 implements View.OnClickListener {
    final QkLinerPlayerT2 host;

    QkLinerPlayerT2$1(QkLinerPlayerT2 qkLinerPlayerT2) {
        this.host = qkLinerPlayerT2;
    }

    @Override
    public void onClick(View view) {
        // Tapping the capture image only posts a play event; it does not start the player.
        Logger.logTaggedMessage("IMediaPlayerControl.EVT_PLAY", "");
    }
}
