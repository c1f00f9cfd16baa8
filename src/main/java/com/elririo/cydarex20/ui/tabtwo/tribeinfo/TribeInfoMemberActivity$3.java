package com.elririo.cydarex20.ui.tabtwo.tribeinfo;

import android.view.View;

/**
 * Back button handler; it closes the member screen.
 */
class TribeInfoMemberActivity$3 implements View.OnClickListener {
    final TribeInfoMemberActivity activity;

    TribeInfoMemberActivity$3(TribeInfoMemberActivity tribeinfomemberactivity) {
        activity = tribeinfomemberactivity;
    }

    @Override
    public void onClick(View view) {
        activity.close();
    }
}
