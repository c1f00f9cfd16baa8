package com.elririo.cydarex20.ui.theme.player;

/**
 * Must be set through setVideoPlayerListener before fullSwitch, because fullSwitch calls
 * onFullScreen.
 */
public interface QkMLinerPlayer$QkVideoPlayerListener {
    // 底部控制文件是否显示
    public void onShowAndHideTitleBar(boolean isVisible);

    // 播放结束，返回结束标志
    public void onCompleteEnd();

    // 全屏切换标识
    public void onFullScreen(boolean isFull);
}
