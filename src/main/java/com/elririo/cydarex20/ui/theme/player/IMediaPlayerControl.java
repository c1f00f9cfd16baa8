/*
 * Declares the event tags and playback operations shared by the player controls. MediaBottom posts
 * EVT_PLAY, EVT_STOP and EVT_FULL through Logger and receives the first two back to toggle
 * playback.
 */
package com.elririo.cydarex20.ui.theme.player;

public interface IMediaPlayerControl {
    /**
     * MediaBottom sends this when the play button is tapped during playback, and its own receiver
     * for it then pauses.
     */
    public static final String EVT_STOP = "IMediaPlayerControl.EVT_STOP";

    public static final String EVT_PLAY = "IMediaPlayerControl.EVT_PLAY";
    public static final String EVT_FIRST_PLAY = "IMediaPlayerControl.EVT_FIRST_PLAY";

    public static final String EVT_SHOW = "IMediaPlayerControl.EVT_SHOW";
    public static final String EVT_HIDE = "IMediaPlayerControl.EVT_HIDE";
    public static final String EVT_ERROR = "IMediaPlayerControl.EVT_ERROR";
    public static final String EVT_END = "IMediaPlayerControl.EVT_END";
    public static final String EVT_FULL = "IMediaPlayerControl.EVT_FULL";
    public static final String EVT_NOTFULL = "IMediaPlayerControl.EVT_NOTFULL";

    /**
     * Start play or resume play.
     */
    void start();

    /**
     * Pause play.
     */
    void pause();

    /**
     * 
     * @return time in milliseconds
     */
    int getDuration();

    /**
     * 
     * @return time in milliseconds
     */
    int getCurrentPosition();

    /**
     * time in milliseconds
     */
    void seekTo(long msec);

    boolean isPlaying();

    int getBufferPercentage();

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();
}
