package com.elririo.cydarex20.ui.theme.themeactivity;

import android.view.View;

/**
 * Passes a click on the danmaku overlay to the player, which toggles its panel.
 */
class ActivityVideoFragment$2 implements View.OnClickListener {
    final ActivityVideoFragment fragment;

    ActivityVideoFragment$2(ActivityVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.videoPlayer.showAndHidePanel();
    }
}
