/*
 * Runs the micro-movie detail screen: a video player fragment above a pull-to-refresh list that
 * the comment adapter fills with the movie details and its comments. initView reads the intent
 * extras and requests the details, and onResume requests the comments. Both replies, and every
 * later server reply, arrive as bus events handled by the @ReceiveEvents methods. Play, share and
 * report need movieDetail, which is set only after a successful detail reply. Playback changes
 * from any source update ivStart's icon and the adapter's pause flag together.
 */
package com.elririo.cydarex20.ui.theme.thememinimovie;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.CommentService;
import com.elririo.cydarex20.api.MovieApi;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.bean.activity.Address;
import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.movie.MicroMovieDetail;
import com.elririo.cydarex20.event.EventDispatcher;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.CommentMiniPopwindow;
import com.elririo.cydarex20.ui.common.CommonEvent.Jubao_param;
import com.elririo.cydarex20.ui.common.CommonEvent;
import com.elririo.cydarex20.ui.common.CommonJuBaoPopwindow;
import com.elririo.cydarex20.ui.common.CommonSharePupwindow;
import com.elririo.cydarex20.ui.theme.themeactivity.ActivityGiftFragment;
import com.elririo.cydarex20.ui.theme.themeactivity.ActivityGiftHost;
import com.elririo.cydarex20.ui.theme.themeactivity.ActivityGiftNoEnoughTip;
import com.elririo.cydarex20.ui.theme.player.CommentHelper;
import com.elririo.cydarex20.ui.theme.themeimproplay.IPlayerStateChange;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectFragment;
import org.droidparts.annotation.inject.InjectView;

/**
 * Description :小电影totalDetail页面
 */
public class MinimovieActivity extends ActivityGiftHost implements AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, IPlayerStateChange {

    /**
     * 事件
     */
    public static final String EVT_FULL = "StarPlayerActivity.EVT_FULL";
    /**
     * Posted to this screen to toggle playback, which onPlayStart does the same way as a tap on
     * ivStart; all these values carry a "StarPlayerActivity." prefix, so posters must use the
     * constants rather than retype the class name.
     */
    public static final String EVT_PLAY_START = "StarPlayerActivity.EVT_PLAY_START";
    public static final String EVT_SHARE = "StarPlayerActivity.EVT_SHARE";
    public static final String EVT_EXIT_FULL = "StarPlayerActivity.EVT_EXIT_FULL";
    /**
     * Posted by the back button and the back key instead of closing while the video fragment
     * reports full screen; no handler for it appears in this class.
     */
    public static final String EVT_BACK_FULL = "StarPlayerActivity.EVT_BACK_FULL";
    /**
     * Data
     */
    MicroMovieDetail movieDetail;
    /**
     * Value of the "from" extra; only "weidianying" makes RequestDataUrl and RequestComment send
     * anything, so any other value leaves the screen without details or comments.
     */
    String source;
    /**
     * The "RelativeId" extra, 0 when absent; it identifies the movie for the detail, comment list
     * and send-comment calls.
     */
    long relativeId;
    /**
     * Widget
     */
    @InjectView(id = R.id.fl_player)
    private FrameLayout flPlayer;
    /**
     * click = true routes taps on this view to onHandleClick, which tells the views apart by
     * reference.
     */
    @InjectView(click = true, id = R.id.iv_back)
    private ImageView ivBack;
    @InjectView(click = true, id = R.id.rl_send_comment)
    private RelativeLayout rlSend_comment;
    @InjectView(click = true, id = R.id.rl_send_gift)
    private RelativeLayout rlSend_gift;
    @InjectView(id = R.id.ll_bottom)
    private LinearLayout llBottom;
    /**
     * Its image switches between b_play and b_pause to mirror whether the player is running.
     */
    @InjectView(click = true, id = R.id.iv_astart)
    private ImageView ivStart;
    @InjectView(click = true, id = R.id.iv_ashare)
    private ImageView ivShare;
    @InjectView(click = true, id = R.id.iv_afull_s)
    private ImageView ivFull;
    /**
     * Cover image loaded in fillData; it is hidden when play starts and shown again on
     * VideoPlayer.EVT_RESTORE_CAPTURE.
     */
    @InjectView(id = R.id.iv_capture)
    private ImageView ivCapture;
    @InjectView(id = R.id.rl_content)
    private RelativeLayout rlContent;
    @InjectFragment(id = R.id.fm_video_player)
    public MiniQkVideoFragment fmVideo_player;
    @InjectFragment(id = R.id.fm_mini_gift)
    private ActivityGiftFragment fmMini_gift;
    @InjectFragment(id = R.id.fm_not_enough_gift)
    private ActivityGiftNoEnoughTip fm_not_enough_gift;
    /**
     * Comment list; it refreshes only from the end, and both refresh callbacks are empty.
     */
    @InjectView(id = R.id.esl_scroll_body)
    private QKListView eslScroll_body;
    /**
     * Shown only after the list has scrolled past its first row, and hidden while in full screen.
     */
    @InjectView(id = R.id.ll_apannel)
    private LinearLayout llPannel;
    //评论Adapter
    MinimovieCommentAdapter commentAdapter;
    /**
     * Last comment list received, replaced whole on each load; onItemLongClick indexes it with an
     * offset of 3, so it must match what the adapter shows.
     */
    List<Comment> comments = new ArrayList<>();
    boolean commentsFlag = false;
    //分享popupWindow
    CommonSharePupwindow sharePopup;
    /**
     * Both popups and commentPopup are created on first use and then reused.
     */
    CommonJuBaoPopwindow juBaoPopup;
    CommentMiniPopwindow commentPopup;

    private CommentHelper commentHelper;
    int pageSize = 10;
    /**
     * Stays true until the first play request loads the play URL through fillPlayer; later play
     * requests only post a play event.
     */
    private boolean firstPlay = true;
    /**
     * Set by onGetStart and onGetPause as the player reports its state.
     */
    public boolean isStartPlayer = false;

    public ActivityGiftFragment getFmActivity_gift() {
        return fmMini_gift;
    }

    public ActivityGiftNoEnoughTip getFm_not_enough_gift() {
        return fm_not_enough_gift;
    }


    public ImageView getIvStart() {
        return ivStart;
    }

    public MicroMovieDetail getMovieInfo() {
        return movieDetail;
    }

    @Override
    public void onPreInject() {
        // The content view must be set before injection, because the injected view and fragment
        // ids are looked up in this layout.
        super.setContentView(R.layout.activity_activity_star_player);
    }

    @Override
    protected void initView() {
        // Also copied into the inherited fromSource field, so the base class sees the same source.
        source = getIntent().getStringExtra("from");
        fromSource = source;
        relativeId = getIntent().getLongExtra("RelativeId", 0);
        // Mode PULL_FROM_END allows only pull-up refresh, and that handler does nothing.
        eslScroll_body.initRefresh(this, PullToRefreshBase.Mode.PULL_FROM_END, this);
        eslScroll_body.setOnScrollListener(this);
        eslScroll_body.getRefreshableView().setOnItemLongClickListener(this);
        commentAdapter = new MinimovieCommentAdapter(this);
        eslScroll_body.setAdapter(commentAdapter);
        // Both gift fragments start hidden; a tap on rlSend_gift shows the gift panel.
        setFragmentVisible(false, fmMini_gift, fm_not_enough_gift);
        fmVideo_player.getVideoPlayer().hideBottom();
        //初始化评论和回复对话框
        commentHelper = new CommentHelper(this);
        // Only the details are requested here; the comments are requested in onResume, which runs
        // after creation.
        RequestDataUrl(source);
    }

    /**
     * 请求数据接口
     */
    public void RequestDataUrl(String source) {
        //微电影
        if ("weidianying".equals(source)) {
            // The reply arrives later as MovieService.EVT_GET_MOVIE_M_DETAIL and is handled in
            // onGetMovieDetail.
            MovieApi.getMovieDetail(relativeId);
        }
    }

    /**
     * 请求评论接口
     */
    public void RequestComment(String source) {
        //微电影
        if ("weidianying".equals(source)) {
            // The reply arrives as MineService.EVT_GETLASTCOMMENT and is handled in onGeComment,
            // which replaces the whole list.
            CommentService.getLastComments(-1L, 20, "movie", relativeId);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Comments are reloaded on every resume, so the first load and each return to this screen
        // both fetch them.
        RequestComment(source);
    }


    /**
     * 填充数据
     */
    @ReceiveEvents(name = "MovieService.EVT_GET_MOVIE_M_DETAIL")
    private void onGetMovieDetail(String event, Object data) {
        // Every server reply is handled in the same three steps: an HTTP failure toasts the raw
        // message, a non-OK code toasts the message mapped from the code, and a null value is only
        // logged.
        LogMessage responseEvent = (LogMessage) data;
        if (responseEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, responseEvent.getMessage());
            return;
        }
        Result result = (Result) responseEvent.getData();
        String code = result.getResult();
        if (!"RESULT_OK".equals(code)) {
            ToastUtils.show(this, ApiConfig.getResultMessage(code));
        } else {
            if (result.getValue() == null) {
                L.i("result.getValue() == null");
                return;
            }
            // Stored both here and in the inherited microDetail field; play and share do nothing
            // until this is set.
            movieDetail = (MicroMovieDetail) result.getValue();
            microDetail = movieDetail;
            fillData((MicroMovieDetail) result.getValue());
        }
    }

    /**
     * 显示评论数据
     */

    @ReceiveEvents(name = "MineService.EVT_GETLASTCOMMENT")
    private void onGeComment(String event, Object data) {
        LogMessage responseEvent = (LogMessage) data;
        if (responseEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, responseEvent.getMessage());
            return;
        }

        Result result = (Result) responseEvent.getData();
        String code = result.getResult();
        if (!"RESULT_OK".equals(code)) {
            ToastUtils.show(this, ApiConfig.getResultMessage(code));
        } else {
            if (result.getValue() == null) {
                L.i("result.getValue() == null");
                return;
            }
            // The adapter and the comments field get the same list, so the long-press positions
            // stay aligned with what is shown.
            commentAdapter.refreshComment((List<Comment>) result.getValue());
            comments = (List<Comment>) result.getValue();
        }
    }

    /**
     * 关注 取消关注 按钮
     */
    @ReceiveEvents(name = "UserService.EVT_ATTENTTION")
    private void onAddCancelAttention(String event, Object data) {
        LogMessage responseEvent = (LogMessage) data;
        if (responseEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, responseEvent.getMessage());
        } else {
            Result result = (Result) responseEvent.getData();
            String code = result.getResult();
            if (!"RESULT_OK".equals(code)) {
                ToastUtils.show(this, ApiConfig.getResultMessage(code));
            } else {
                // After a follow or unfollow succeeds, the details are requested again, so the
                // screen redraws from fresh data.
                RequestDataUrl(source);
            }
        }
    }

    /**
     * 举报按钮
     */
    @ReceiveEvents(name = "CommentMiniPopwindow.Jubao")
    private void onJubao(String event, Object data) {
        LogMessage responseEvent = (LogMessage) data;
        // The report popup is built once, shown centered, then filled with the reported user id,
        // this movie's id and the report type taken from the payload.
        Jubao_param param = (Jubao_param) responseEvent.getData();
        if (juBaoPopup == null) {
            juBaoPopup = new CommonJuBaoPopwindow(this);
        }
        juBaoPopup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
        juBaoPopup.fillData(param.userid, movieDetail.getId(), param.type);
    }

    /**
     * 回复按钮
     */
    @ReceiveEvents(name = "CommentMiniPopwindow.Atta")
    private void onGetAtta(String event, Object data) {
        LogMessage responseEvent = (LogMessage) data;
        String nickName = (String) responseEvent.getData();
        // Prefills the comment dialog with a mention, e.g. nickname "abc" gives "@abc ".
        String init = "@" + nickName + " ";
        commentHelper.showCommentDialog(init);
    }


    /**
     * 开始按钮
     */
    @ReceiveEvents(name = EVT_PLAY_START)
    private void onPlayStart(String event) {
        // Does the same as the ivStart branch of onHandleClick: if playing, post stop and show the
        // play icon; otherwise load the URL on the first play, hide both cover images, post play
        // and show the pause icon.
        if (movieDetail != null) {
            if (fmVideo_player.getVideoPlayer().surfaceView.isPlaying()) {
                EventDispatcher.post("IMediaPlayerControl.EVT_STOP", "");
                commentAdapter.setPause(true);
                ivStart.setImageResource(R.drawable.b_play);
            } else {
                if (firstPlay) {
                    fillPlayer();
                    firstPlay = false;
                }
                // Both the player's cover and this screen's cover are hidden, and the player's
                // cover is made unclickable, so the video surface shows.
                fmVideo_player.getVideoPlayer().ivActivityCapture.setVisibility(View.GONE);
                fmVideo_player.getVideoPlayer().ivActivityCapture.setClickable(false);
                ivCapture.setVisibility(View.GONE);
                EventDispatcher.post("IMediaPlayerControl.EVT_PLAY", "");
                commentAdapter.setPause(false);
                ivStart.setImageResource(R.drawable.b_pause);
            }
        }

    }

    /**
     * 分享 按钮
     */
    @ReceiveEvents(name = EVT_SHARE)
    private void onShare(String event) {
        if (movieDetail != null) {
            if (sharePopup == null) {
                sharePopup = new CommonSharePupwindow(this);
            }
            sharePopup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
            sharePopup.utilCommonShare.fillDataMicro(movieDetail);
        }
    }

    /**
     * 全屏 按钮
     */
    @ReceiveEvents(name = EVT_FULL)
    private void onFull(String event) {
        // The list, panel and bottom bar are hidden before the player switches to full screen, so
        // the video gets the space.
        eslScroll_body.setVisibility(View.GONE);
        llPannel.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        fmVideo_player.getVideoPlayer().fullSwitch(true);
    }

    /**
     * 退出全屏 按钮
     */
    @ReceiveEvents(name = "IMediaPlayerControl.EVT_NOTFULL")
    private void onGetNotfull(String event, Object data) {
        LogMessage responseEvent = (LogMessage) data;
        L.i("=================>MediaController.EVT_NOTFULL");
        // Reverses onFull: the player leaves full screen first, then the hidden views come back.
        fmVideo_player.getVideoPlayer().fullSwitch(false);
        eslScroll_body.setVisibility(View.VISIBLE);
        llPannel.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.VISIBLE);
    }

    /**
     * 全屏播放结束
     */
    @ReceiveEvents(name = EVT_EXIT_FULL)
    private void onExitFull(String event) {
        // Unlike onGetNotfull, this only restores the views and does not call fullSwitch(false).
        eslScroll_body.setVisibility(View.VISIBLE);
        llPannel.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.VISIBLE);
    }

    @ReceiveEvents(name = "VideoPlayer.EVT_START")
    private void onHide() {
        // The player's own start and pause events also go through onGetStart and onGetPause, so
        // the icon, flag and adapter follow the player whichever control changed it.
        onGetStart();
    }

    @ReceiveEvents(name = "VideoPlayer.EVT_PAUSE")
    private void onShow() {
        onGetPause();
    }

    @ReceiveEvents(name = "VideoPlayer.EVT_RESTORE_CAPTURE")
    private void onCapture() {
        ivCapture.setVisibility(View.VISIBLE);
    }


    public void onGetStart() {
        isStartPlayer = true;
        ivStart.setImageResource(R.drawable.b_pause);
        commentAdapter.setPause(false);
    }

    public void onGetPause() {
        ivStart.setImageResource(R.drawable.b_play);
        isStartPlayer = false;
        commentAdapter.setPause(true);
    }

    /**
     * 填充数据
     */
    public void fillData(MicroMovieDetail movie) {
        // The cover URL is loaded into ivCapture through Universal Image Loader, and the whole
        // detail is passed to the adapter.
        ImageLoader.getInstance().displayImage(movie.getCapture(), ivCapture);
        commentAdapter.refreshData(movie);

    }

    @ReceiveEvents(name = "CommentHelper")
    private void onGetSetCComment(String event, Object data) {
        LogMessage responseEvent = (LogMessage) data;
        // The payload is the text the user entered in the CommentHelper dialog.
        String comment = (String) responseEvent.getData();
        sendComment(comment);
    }

    /**
     * 发表评论
     */
    public void sendComment(String comment) {
        // The location comes from the application-wide longitude, latitude and city fields plus
        // the current city; the author id comes from the session user.
        Address address = new Address(QKApplication.longitude, QKApplication.latitude, QKApplication.cityName, CommonUtils.getCurrentCity());
        MovieApi.sendComment(relativeId, AppSession.getInstance().getUser().getId(), comment, address, 0);
        // The dialog is created on the first send and reused; it stays up until onSetComment
        // receives the reply.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    @ReceiveEvents(name = "MovieService.EVT_SET_COMMENT_LIST")
    private void onSetComment(String event, Object data) {
        // Relies on sendComment having created loadingDialog before this reply arrives.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        LogMessage responseEvent = (LogMessage) data;
        if (responseEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, responseEvent.getMessage());
        } else {
            Result result = (Result) responseEvent.getData();
            if (!"RESULT_OK".equals(result.getResult())) {
                ToastUtils.show(MinimovieActivity.this, ApiConfig.getResultMessage(result.getResult()));
                return;
            }
            // On success the comments are reloaded, so the new comment appears in the list.
            RequestComment(source);
        }
    }

    /**
     * 申请加入群
     */
    @ReceiveEvents(name = "GroupService.EVT_GROUP_APPLY")
    private void onApply(String event, Object data) {
        // Same pattern as onSetComment; on success the adapter's group state label is changed and
        // a toast confirms the request.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        LogMessage responseEvent = (LogMessage) data;
        if (responseEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, responseEvent.getMessage());
        } else {
            Result result = (Result) responseEvent.getData();
            String code = result.getResult();
            if (!"RESULT_OK".equals(code)) {
                ToastUtils.show(this, ApiConfig.getResultMessage(code));
            } else {
                commentAdapter.setGroupState("已申请");
                ToastUtils.show(this, "已发送申请");
            }
        }
    }

    /**
     * 赠送礼物
     */
    @ReceiveEvents(name = "GiftService.EVT_GIFT_GIVE")
    private void onGiftGive(String event, Object data) {
        LogMessage responseEvent = (LogMessage) data;
        if (responseEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, responseEvent.getMessage());
        } else {
            Result result = (Result) responseEvent.getData();
            String code = result.getResult();
            if (!"RESULT_OK".equals(code)) {
                ToastUtils.show(this, ApiConfig.getResultMessage(code));
            } else {
                // A successful gift triggers a comment reload, so the list shows the current data.
                RequestComment(source);
            }
        }
    }

    /**
     * 填充播放器
     */
    public void fillPlayer() {
        // Called only once, on the first play request, through the firstPlay guard.
        fmVideo_player.initVideoPlay(false, movieDetail.getPlayUrl());
    }

    @Override
    public void onHandleClick(View vClicked) {
        if (vClicked == rlSend_comment) {
            // An empty string opens the comment dialog without the "@nick " prefix used for
            // replies.
            commentHelper.showCommentDialog("");
        } else if (vClicked == rlSend_gift) {
            // The gift panel is filled before it is shown.
            fmMini_gift.fillData();
            setFragmentVisible(true, fmMini_gift);
        } else if (vClicked == ivShare) {
            if (movieDetail != null) {
                if (sharePopup == null) {
                    sharePopup = new CommonSharePupwindow(this);
                }
                sharePopup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
                sharePopup.utilCommonShare.fillDataMicro(movieDetail);
            }
        } else if (vClicked == ivStart) {
            if (movieDetail != null) {
                if (fmVideo_player.getVideoPlayer().surfaceView.isPlaying()) {
                    EventDispatcher.post("IMediaPlayerControl.EVT_STOP", "");
                    ivStart.setImageResource(R.drawable.b_play);
                    commentAdapter.setPause(true);
                } else {
                    if (firstPlay) {
                        fillPlayer();
                        firstPlay = false;
                    }
                    fmVideo_player.getVideoPlayer().ivActivityCapture.setVisibility(View.GONE);
                    fmVideo_player.getVideoPlayer().ivActivityCapture.setClickable(false);
                    ivCapture.setVisibility(View.GONE);
                    EventDispatcher.post("IMediaPlayerControl.EVT_PLAY", "");
                    ivStart.setImageResource(R.drawable.b_pause);
                    commentAdapter.setPause(false);
                }
            }
        } else if (vClicked == ivFull) {
            eslScroll_body.setVisibility(View.GONE);
            llPannel.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            fmVideo_player.getVideoPlayer().fullSwitch(true);
        } else if (vClicked == ivBack) {
            // Back while the video fragment is full screen posts EVT_BACK_FULL; otherwise the
            // screen closes.
            if (fmVideo_player.isFull) {
                EventDispatcher.post(EVT_BACK_FULL);
            } else {
                close();
            }
        }
    }

    @Override
    public void showNotVideoPlayer(boolean b) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        L.i("=====================>firstVisibleItem:"+firstVisibleItem);
        // Index 0 means the first row is still at the top; any later first row shows the panel,
        // which keeps its layout space even while invisible.
        if (firstVisibleItem > 0) {
            llPannel.setVisibility(View.VISIBLE);
        } else {
            llPannel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled like the back button, but every key, back included, returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fmVideo_player.isFull) {
                EventDispatcher.post(EVT_BACK_FULL);
            } else {
                close();
            }
        }
        return false;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The first three positions are not comments, so they return false; position 3 maps to
        // comments.get(0), and position 5 to comments.get(2).
        if (i >= 3) {
            Comment comment = comments.get(i - 3);
            if (commentPopup == null) {
                commentPopup = new CommentMiniPopwindow(this);
                // The animation style is set once, when the popup is first created.
                commentPopup.setAnimationStyle(R.style.PopupAnimation);
                commentPopup.update();
            }
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // The popup is placed above the pressed row: x is the row's screen x plus half the
            // popup's width, and y is the row's top minus the popup's height. For example, a row
            // at (0, 800) with a 300×120 popup gives (150, 680).
            commentPopup.showAtLocation(comment, view, 0, location[0] + commentPopup.getWidth() / 2, location[1] - commentPopup.getHeight());
            // Returning true consumes the long press, so no click follows.
            return true;
        }
        return false;
    }
}
