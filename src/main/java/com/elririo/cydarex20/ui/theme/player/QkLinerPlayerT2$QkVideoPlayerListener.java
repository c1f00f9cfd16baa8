package com.elririo.cydarex20.ui.theme.player;

/**
 * setVideoPlayerListener must get an implementation before fullSwitch runs, because fullSwitch
 * calls onFullScreen.
 */
public interface QkLinerPlayerT2$QkVideoPlayerListener {
    // 底部控制文件是否显示
    public void onShowAndHideTitleBar(boolean isVisible);

    // 播放结束，返回结束标志
    public void onCompleteEnd();

    // 全屏切换标识
    public void onFullScreen(boolean isFull);
}
