/*
 * Shows one movie's detail page. initView reads the "movieId" extra and asks MovieApi for the
 * detail; the answer comes back as a "MovieService.EVT_GET_MOVIE_DETAIL" event that stores
 * movieDetail, feeds the comment fragment and the poster, and calls fillData. Clicks go through
 * onHandleClick, which starts playback, opens the share or more popups, or switches between the
 * comment, rrb and dating fragments with selectFrag. The player's EVT_HIDE and EVT_SHOW events
 * hide or show the overlay bars. EVT_RENRENBO messages "more" and "less" toggle a tip on the rrb
 * tab and save it through SettingsUtil, and a posted comment keeps a loading dialog up until the
 * comment-list reply arrives.
 */
package com.elririo.cydarex20.ui.theme.thememovie;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.bean.activity.Address;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.movie.MovieDetail;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.custom.SignRadioButton;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.api.MovieApi;
import com.elririo.cydarex20.ui.common.CommonMovieDetialPupwindow;
import com.elririo.cydarex20.ui.common.CommonSharePupwindow;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.SettingsUtil;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectFragment;
import org.droidparts.annotation.inject.InjectView;

/**
 * Movie detail screen: a player area on top and three tabs below (comments, rrb list, dating),
 * switched by the radio buttons. Content arrives by event after MovieApi.requestDetail, not as
 * a return value.
 */
public class MovieDetailActivity extends BaseActivity {

    @InjectView(id = R.id.ll_player_top)
    LinearLayout llPlayer_top;
    @InjectView(id = R.id.ll_player_bottom)
    LinearLayout llPlayer_bottom;
    @InjectView(id = R.id.fl_player)
    public FrameLayout flPlayer;

    /**
     * Null until a detail reply succeeds; the play button, the share popup and the more popup all
     * read it.
     */
    MovieDetail movieDetail;
    CommonSharePupwindow sharePupwindow;
    CommonMovieDetialPupwindow movieDetailPupwindow;

    private long movieId;
    /**
     * Tab now shown: 1 is comments, 2 is rrb and 3 is dating. It starts at 1, selectFrag keeps it,
     * and onGetPlayRenenbo reads it to decide whether the tip may show.
     */
    private int fragmentIndex = 1;
    @InjectView(id = R.id.iv__shadow)
    public ImageView ivShadow;
    /**
     * Event name shared with MovieRrbRootView, which posts "more" or "less" after a list load;
     * this activity also posts "less" itself when the rrb tab is opened.
     */
    public static final String EVT_RENRENBO = "MovieDetailActivity.EVT_RENRENBO";

    @InjectView(click = true, id = R.id.iv_back)
    public ImageView ivBack;
    @InjectView(click = true, id = R.id.iv_full_s)
    public ImageView ivFull_s;
    @InjectFragment(id = R.id.fm_video_player)
    public MovieVideoFragment videoFragment;
    @InjectView(id = R.id.iv_capture)
    public ImageView ivCapture;
    @InjectView(click = true, id = R.id.iv_start)
    public ImageView ivStart;
    @InjectView(id = R.id.tv_rate)
    public TextView tv_rate;
    @InjectView(id = R.id.tv_name)
    public TextView tv_name;
    @InjectView(id = R.id.tv_desp)
    public TextView tv_desp;

    @InjectView(click = true, id = R.id.iv_share)
    public ImageView ivShare;
    @InjectView(click = true, id = R.id.ll_more)
    public LinearLayout llMore;

    @InjectView(id = R.id.iv_more)
    public ImageView ivMore;
    @InjectFragment(id = R.id.fm_movie_comment)
    private MoviecommentFragment fm_movie_comment;
    @InjectFragment(id = R.id.fm_play_rrb)
    private MovieRrbFragment fmPlay_rrb;
    @InjectFragment(id = R.id.fm_play_dating)
    private MovieDatingFragment fmPlay_dating;
    /**
     * Set only through showNotVideoPlayer; when true, TapShow and the play click keep the shadow
     * and bottom bar hidden.
     */
    private boolean notVideoPlayer = false;

    @InjectView(click = true, id = R.id.rb_comment)
    public RadioButton rbComment;
    @InjectView(click = true, id = R.id.rb_detail)
    public SignRadioButton rbDetail;
    @InjectView(click = true, id = R.id.rb_yuehui)
    public RadioButton rbYuehui;

    public MoviecommentFragment getFm_movie_comment() {
        return fm_movie_comment;
    }

    public MovieRrbFragment getFmPlay_rrb() {
        return fmPlay_rrb;
    }

    public MovieDatingFragment getFmPlay_dating() {
        return fmPlay_dating;
    }

    public long getMovieId() {
        return movieId;
    }

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_movie_detail);
    }

    @Override
    protected void initView() {
        // A missing extra gives 0, and that id is still sent to requestDetail.
        movieId = getIntent().getLongExtra("movieId", 0);

        getDetail(movieId);

        // Both bars are hidden before the player goes full screen; a later EVT_SHOW event brings
        // them back through TapShow.
        ivFull_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llPlayer_bottom.setVisibility(View.GONE);
                llPlayer_top.setVisibility(View.GONE);
                videoFragment.getVideoPlayer().fullSwitch(true);
            }
        });

    }

    public void getDetail(long movieId) {
        MovieApi.requestDetail(movieId);
    }

    @ReceiveEvents(name = "MovieService.EVT_GET_MOVIE_DETAIL")
    private void onDetail(String evt, Object arg0) {
        LogMessage b = (LogMessage) arg0;
        // Three outcomes: an HTTP failure toasts the raw message, a non-OK result code toasts the
        // text ApiConfig maps it to, and an OK reply with a null value is only logged.
        if (b.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, b.getMessage());

        } else {
            Result result = (Result) b.getData();
            String resultStr = result.getResult();
            if (!"RESULT_OK".equals(resultStr)) {
                ToastUtils.showToast(this, ApiConfig
                        .getResultMessage(resultStr));

            } else {
                if (result.getValue() == null) {
                    L.i("result.getValue() == null");
                } else {
                    //电影内容设置
                    movieDetail = (MovieDetail) result.getValue();
                    // The comment fragment must already be injected and its adapter built when the
                    // first reply arrives, or this line fails.
                    fm_movie_comment.adapter.refreshDetail((MovieDetail) result.getValue());
                    ImageLoader.getInstance().displayImage(((MovieDetail) result.getValue()).getVerticalPoster(), ivCapture);

                    // fillData must come after movieDetail is assigned, because it does nothing
                    // while the field is null.
                    fillData();
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //标识符相同，且数据不为空
        if (resultCode == 296 && data != null) {

            getFmPlay_dating().type = data.getByteExtra("type", (byte) 0);
            getFmPlay_dating().gender = data.getByteExtra("gender", (byte) 0);
            getFmPlay_dating().city = data.getStringExtra("city");
            getFmPlay_dating().startTime = data.getIntExtra("startTime", 0);
        }

    }

    /**
     * 发送评论
     */
    @ReceiveEvents(name = "CommentHelper")
    private void onGetSetCComment(String e, Object arg) {
        // The event's LogMessage data is taken as the comment text.
        sendComment((String) ((LogMessage) arg).getData());
    }

    public void sendComment(String mContent) {
        // The location comes from the static coordinates and city name held in QKApplication, plus
        // the current city from CommonUtils.
        Address address = new Address(QKApplication.longitude, QKApplication.latitude, QKApplication.cityName, CommonUtils.getCurrentCity());
        MovieApi.postComment(movieId, AppSession.getInstance().getUser().getId(), mContent, address, 0);

        // The dialog is made once and reused. onSetComment dismisses it without a null check, so
        // it relies on sendComment having run first.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    @ReceiveEvents(name = "MovieService.EVT_SET_COMMENT_LIST")
    private void onSetComment(String evt, Object arg0) {
        // The dialog is closed before the status is checked, so the failure path and the success
        // path both clear it.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        LogMessage b = (LogMessage) arg0;
        if (b.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, b.getMessage());

        } else {
            Result result = (Result) b.getData();
            if (!"RESULT_OK".equals(result.getResult())) {
                ToastUtils.showToast(this, ApiConfig
                        .getResultMessage(result.getResult()));

            } else {
                // On success the comment fragment reloads, so the new comment shows up.
                fm_movie_comment.getpageFreash();
            }
        }
    }

    public void fillData() {
        if (movieDetail != null) {
            tv_rate.setText(String.valueOf(movieDetail.getRating()));
            tv_name.setText(movieDetail.getName());
            tv_desp.setText(movieDetail.getSummary());

            // The rrb adapter only exists once MovieRrbRootView.onPostStart has run; until then
            // the rating push is skipped.
            if (getFmPlay_rrb().rootView.adapter != null) {
                getFmPlay_rrb().rootView.adapter.refreashRate(movieDetail.getRating());
            }

        }
    }

    public void TapHide() {
        llPlayer_bottom.setVisibility(View.GONE);
        llPlayer_top.setVisibility(View.GONE);
        ivShadow.setVisibility(View.GONE);
    }

    public void TapShow() {
        llPlayer_top.setVisibility(View.VISIBLE);
        // The top bar always comes back. The shadow and bottom bar return only when notVideoPlayer
        // is false.
        if (notVideoPlayer) {
            ivShadow.setVisibility(View.GONE);
            llPlayer_bottom.setVisibility(View.GONE);
        } else {
            ivShadow.setVisibility(View.VISIBLE);
            llPlayer_bottom.setVisibility(View.VISIBLE);

        }
    }

    @ReceiveEvents(name = "VideoPlayer.EVT_HIDE")
    private void onHide() {
        TapHide();
    }

    @ReceiveEvents(name = "VideoPlayer.EVT_SHOW")
    private void onShow() {
        TapShow();
    }

    /**
     * Stores the inverse: passing false sets notVideoPlayer to true, and passing true sets it to
     * false.
     */
    public void showNotVideoPlayer(boolean flag) {
        if (!flag)
            notVideoPlayer = true;
        else
            notVideoPlayer = false;
    }

    @Override
    public void onHandleClick(View v) {
        if (v == ivStart) {
            // Playback needs the loaded detail for its HLS URL; before the detail reply the click
            // is only logged.
            if (movieDetail == null) {
                L.i("videoFragment.movieDetail == null");
            } else {
                videoFragment.isClicked = true;
                videoFragment.initVideoPlay(false, movieDetail.getHlsUrl());
                ivStart.setVisibility(View.GONE);
                ivCapture.setVisibility(View.GONE);
                if (notVideoPlayer)
                    ivShadow.setVisibility(View.GONE);
            }
        } else if (v == ivBack) {
            close();
        } else if (v == ivShare) {
            // The share popup is created on first use and reused. It is filled after being shown,
            // with movieDetail, which is still null if the detail has not loaded.
            if (sharePupwindow == null)
                sharePupwindow = new CommonSharePupwindow(this);
            sharePupwindow.showAtLocation(getRootView(),
                    Gravity.CENTER, 0, 0);

            sharePupwindow.utilCommonShare.fillDataMovie(movieDetail);

        } else if (v == llMore) {
            if (movieDetailPupwindow == null)
                movieDetailPupwindow = new CommonMovieDetialPupwindow(this);

            // The more button toggles the popup and swaps the arrow to match: arrow_up while open,
            // a_player_down once closed.
            if (movieDetailPupwindow.isShowing()) {
                movieDetailPupwindow.dismiss();
                ivMore.setBackgroundResource(R.drawable.a_player_down);
            } else {
                ivMore.setBackgroundResource(R.drawable.arrow_up);
                if (movieDetailPupwindow == null)
                    movieDetailPupwindow = new CommonMovieDetialPupwindow(this);
                movieDetailPupwindow.showAsDropDown(flPlayer);
                movieDetailPupwindow.fillData(movieDetail);
            }

        } else if (v == rbComment) {
            selectFrag(1);
        } else if (v == rbDetail) {
            // Opening the rrb tab posts "less" on EVT_RENRENBO, which comes back to
            // onGetPlayRenenbo and clears the tip.
            Logger.logTaggedData(EVT_RENRENBO, "less");
            selectFrag(2);
        } else if (v == rbYuehui) {
            selectFrag(3);
        }
    }

    /**
     * All three fragments are hidden first, then one is shown. An index outside 1 to 3 leaves all
     * of them hidden and fragmentIndex unchanged.
     */
    public void selectFrag(int index) {
        setFragmentVisible(false, fm_movie_comment, fmPlay_rrb, fmPlay_dating);
        switch (index) {
            case 1:
                fragmentIndex = 1;
                setFragmentVisible(true, fm_movie_comment);
                break;
            case 2:
                fragmentIndex = 2;
                setFragmentVisible(true, fmPlay_rrb);
                break;
            case 3:
                fragmentIndex = 3;
                setFragmentVisible(true, fmPlay_dating);
                break;
        }
    }

    @ReceiveEvents(name = EVT_RENRENBO)
    private void onGetPlayRenenbo(String evt, Object arg) {
        // "more" shows the tip only while the rrb tab is not the one shown (fragmentIndex other
        // than 2), and "less" always clears it. Both also save the state through SettingsUtil;
        // null or other messages are ignored.
        String msg = (String) ((LogMessage) arg).getData();
        if (msg != null) {
            if (msg.equals("more")) {
                if (fragmentIndex != 2) {
                    rbDetail.setTipVisibility(true);
                    SettingsUtil.setTipVisible(this,true);
                }
            } else if (msg.equals("less")) {
                rbDetail.setTipVisibility(false);
                SettingsUtil.setTipVisible(this,false);
            }
        }
    }


}
