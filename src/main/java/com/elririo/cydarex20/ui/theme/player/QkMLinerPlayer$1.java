package com.elririo.cydarex20.ui.theme.player;

import android.view.View;

/**
 * Attached to the capture image, but its onClick does nothing with the tap.
 */
class QkMLinerPlayer$1 implements View.OnClickListener {
    final QkMLinerPlayer host;

    QkMLinerPlayer$1(QkMLinerPlayer qkMLinerPlayer) {
        this.host = qkMLinerPlayer;
    }

    @Override
    public void onClick(View view) {
    }
}
