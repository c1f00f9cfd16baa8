/*
 * Shows three horizontal tribe lists and up to three featured thread slots. initView creates one
 * MovieBarHorizontalAdapter for each RecyclerView. Each onResume calls MovieBarApi.requestBarInfo,
 * and onBarInfo fills the slots and adapters from the MovieBarResp in the event, hiding sections
 * whose list is null or empty. The featured threads are kept in adviceThreads so onHandleClick can
 * open the thread behind a tapped slot. onWindowFocusChanged shows a helper overlay while a
 * CacheUtil flag is set.
 */
package com.elririo.cydarex20.ui.tabthree.yingba;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MovieBarApi;
import com.elririo.cydarex20.bean.MovieBar.MovieBarResp;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.thread.Tribe;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.CommonHelperPop;

import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class MovieBarActivity extends BaseActivity {
    @InjectView(id = R.id.tv_title, click = true)
    private TextView tvTitle;
    @InjectView(id = R.id.btn_back, click = true)
    private ImageButton btnBack;
    @InjectView(id = R.id.iv_title_right, click = true)
    private ImageView ivTitleRight;

    @InjectView(id = R.id.rc_my_bar)
    private RecyclerView rcMine;
    @InjectView(id = R.id.rc_recommend)
    private RecyclerView rcRecommend;
    @InjectView(id = R.id.rc_new)
    private RecyclerView rcNew;
    /**
     * Each RecyclerView has its own adapter, so refreshing one list leaves the other two
     * untouched.
     */
    MovieBarHorizontalAdapter myTribeAdapter;
    MovieBarHorizontalAdapter hotTribeAdapter;
    MovieBarHorizontalAdapter latestTribeAdapter;

    /**
     * The wrappers of the "mine" and recommended lists; onBarInfo hides them when their list is
     * null or empty.
     */
    @InjectView(id = R.id.rl_top)
    private RelativeLayout rlMine;
    @InjectView(id = R.id.rl_recommend)
    private RelativeLayout rlRecommend;

    /**
     * Wraps the three featured slots. Slot n uses llBarn, ivBarn and tvBarn, fed from
     * adviceThreads index n-1.
     */
    @InjectView(id = R.id.ll_hot_thread)
    private LinearLayout llHotThread;
    /**
     * The three slot containers are clickable; onHandleClick maps each one to an index in
     * adviceThreads.
     */
    @InjectView(id = R.id.ll_bar_rec1, click = true)
    private LinearLayout llBar1;
    @InjectView(id = R.id.ll_bar_rec2, click = true)
    private LinearLayout llBar2;
    @InjectView(id = R.id.ll_bar_rec3, click = true)
    private LinearLayout llBar3;
    @InjectView(id = R.id.iv_bar_rec1)
    private ImageView ivBar1;
    @InjectView(id = R.id.iv_bar_rec2)
    private ImageView ivBar2;
    @InjectView(id = R.id.iv_bar_rec3)
    private ImageView ivBar3;
    @InjectView(id = R.id.tv_bar_rec1)
    private TextView tvBar1;
    @InjectView(id = R.id.tv_bar_rec2)
    private TextView tvBar2;
    @InjectView(id = R.id.tv_bar_rec3)
    private TextView tvBar3;
    /**
     * Featured threads from the last response whose list was non-null. Slot taps index into it.
     * The full class name is needed because the simple name Thread would mean java.lang.Thread.
     */
    private List<com.elririo.cydarex20.bean.thread.Thread> adviceThreads;
    
    /**
     * Created the first time the overlay is shown, then reused.
     */
    CommonHelperPop helperPop;

    @Override
    public void onPreInject() {
        // The layout is set here; the injected fields name ids inside activity_movie_bar.
        super.setContentView(R.layout.activity_movie_bar);
    }

    @Override
    protected void initView() {
        // Clears the image loader's in-memory bitmap cache, so images here are not taken from
        // memory.
        ImageLoader.getInstance().clearMemoryCache();
        tvTitle.setText("影吧");
        ivTitleRight.setVisibility(View.VISIBLE);
        ivTitleRight.setBackgroundResource(R.drawable.c_group_plus);

        // Three separate adapter instances, one per list. The response fills each one with its own
        // tribe list.
        myTribeAdapter = new MovieBarHorizontalAdapter(this);
        hotTribeAdapter = new MovieBarHorizontalAdapter(this);
        latestTribeAdapter = new MovieBarHorizontalAdapter(this);


        rcMine.setAdapter(myTribeAdapter);
        // StaggeredGridLayoutManager(1, 0) means one span with orientation 0, which is HORIZONTAL,
        // so each list is a single row that scrolls sideways.
        rcMine.setLayoutManager(new StaggeredGridLayoutManager(1, 0));


        rcRecommend.setAdapter(hotTribeAdapter);
        rcRecommend.setLayoutManager(new StaggeredGridLayoutManager(1, 0));


        rcNew.setAdapter(latestTribeAdapter);
        rcNew.setLayoutManager(new StaggeredGridLayoutManager(1, 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request runs on every resume, not once in initView, so the lists are loaded again
        // when this screen comes back to the front, for example after MovieBarCreate closes.
        MovieBarApi.requestBarInfo();
    }


    @ReceiveEvents(name = "MovieBarService.EVT_BAR_INFO")
    private void onBarInfo(String method, Object obj) {
        LogMessage logMessage = (LogMessage) obj;
        // An HTTP failure shows the category. Unlike the topic lists, a non-OK result shows the
        // result code itself as the toast.
        if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, logMessage.getCategory());
        } else {
            Result result = (Result) logMessage.getData();
            if (!"RESULT_OK".equals(result.getResult())) {
                ToastUtils.showToast(this, result.getResult());
            } else {
                final MovieBarResp data = (MovieBarResp) result.getValue();
                // A null value changes nothing, so every view keeps what an earlier response put
                // there.
                if (data != null) {
                    if (data.getAdviceThread() != null) {
                        adviceThreads = data.getAdviceThread();
                        // The list size decides the slots: 0 hides the section, 1 or 2 show that
                        // many slots and hide the rest, and 3 or more show all three and ignore
                        // the extra threads.
                        if (adviceThreads.size() == 0) {
                            llHotThread.setVisibility(View.GONE);
                        } else if (adviceThreads.size() == 1) {
                            llHotThread.setVisibility(View.VISIBLE);
                            llBar1.setVisibility(View.VISIBLE);
                            llBar2.setVisibility(View.GONE);
                            llBar3.setVisibility(View.GONE);
                            // Slot picture: the thread's first image. If the image list is null or
                            // empty, the poster's logo is used. If there is no user, an empty URL
                            // is passed. Every case uses the same placeholder drawable.
                            if (adviceThreads.get(0).getImgList() != null) {
                                if (adviceThreads.get(0).getImgList().size() > 0) {
                                    ImageLoader.getInstance().displayImage(adviceThreads.get(0).getImgList().get(0), ivBar1, CommonUtils.createImageOptions(R.drawable.logornd_5_0));
                                } else {
                                    ImageLoader.getInstance().displayImage(adviceThreads.get(0).getUser() == null ? "" : adviceThreads.get(0).getUser().getLogo(), ivBar1, CommonUtils.createImageOptions(R.drawable.logornd_5_0));
                                }
                            } else {
                                ImageLoader.getInstance().displayImage(adviceThreads.get(0).getUser() == null ? "" : adviceThreads.get(0).getUser().getLogo(), ivBar1, CommonUtils.createImageOptions(R.drawable.logornd_5_0));
                            }
                            // Caption: the title when it is non-null and non-empty, otherwise the
                            // description. For example, a title of "" with the description Late
                            // show shows Late show.
                            if (adviceThreads.get(0).getTitle() != null) {
                                if (!adviceThreads.get(0).getTitle().equals("")) {
                                    tvBar1.setText(adviceThreads.get(0).getTitle());
                                } else {
                                    tvBar1.setText(adviceThreads.get(0).getDescription());
                                }
                            } else {
                                tvBar1.setText(adviceThreads.get(0).getDescription());
                            }
                        } else if (adviceThreads.size() == 2) {
                            // Two slots visible: index 0 goes to slot 1 and index 1 to slot 2,
                            // with the same image and caption rules, and slot 3 is hidden.
                            llHotThread.setVisibility(View.VISIBLE);
                            llBar1.setVisibility(View.VISIBLE);
                            llBar2.setVisibility(View.VISIBLE);
                            llBar3.setVisibility(View.GONE);
                            if (adviceThreads.get(0).getImgList() != null) {
                                if (adviceThreads.get(0).getImgList().size() > 0) {
                                    ImageLoader.getInstance().displayImage(adviceThreads.get(0).getImgList().get(0), ivBar1, CommonUtils.createImageOptions(R.drawable.logornd_5_0));
                                } else {
                                    ImageLoader.getInstance().displayImage(adviceThreads.get(0).getUser() == null ? "" : adviceThreads.get(0).getUser().getLogo(), ivBar1, CommonUtils.createImageOptions(R.drawable.logornd_5_0));
                                }
                            } else {
                                ImageLoader.getInstance().displayImage(adviceThreads.get(0).getUser() == null ? "" : adviceThreads.get(0).getUser().getLogo(), ivBar1, CommonUtils.createImageOptions(R.drawable.logornd_5_0));
                            }
                            if (adviceThreads.get(0).getTitle() != null) {
                                if (!adviceThreads.get(0).getTitle().equals("")) {
                                    tvBar1.setText(adviceThreads.get(0).getTitle());
                                } else {
                                    tvBar1.setText(adviceThreads.get(0).getDescription());
                                }
                            } else {
                                tvBar1.setText(adviceThreads.get(0).getDescription());
                            }

                            // The second slot takes the same fallback chain from index 1 in the
                            // list.
                            if (adviceThreads.get(1).getImgList() != null) {
                                if (adviceThreads.get(1).getImgList().size() > 0) {
                                    ImageLoader.getInstance().displayImage(adviceThreads.get(1).getImgList().get(0), ivBar2, CommonUtils.createImageOptions(R.drawable.logornd_5_0));
                                } else {
                                    ImageLoader.getInstance().displayImage(adviceThreads.get(1).getUser() == null ? "" : adviceThreads.get(1).getUser().getLogo(), ivBar2, CommonUtils.createImageOptions(R.drawable.logornd_5_0));
                                }
                            } else {
                                ImageLoader.getInstance().displayImage(adviceThreads.get(1).getUser() == null ? "" : adviceThreads.get(1).getUser().getLogo(), ivBar2, CommonUtils.createImageOptions(R.drawable.logornd_5_0));
                            }
                            if (adviceThreads.get(1).getTitle() != null) {
                                if (!adviceThreads.get(1).getTitle().equals("")) {
                                    tvBar2.setText(adviceThreads.get(1).getTitle());
                                } else {
                                    tvBar2.setText(adviceThreads.get(1).getDescription());
                                }
                            } else {
                                tvBar2.setText(adviceThreads.get(1).getDescription());
                            }

                        } else if (adviceThreads.size() >= 3) {
                            // Only indexes 0, 1 and 2 are read, so a list of five threads fills
                            // the three slots from its first three.
                            llHotThread.setVisibility(View.VISIBLE);
                            llBar1.setVisibility(View.VISIBLE);
                            llBar2.setVisibility(View.VISIBLE);
                            llBar3.setVisibility(View.VISIBLE);
                            if (adviceThreads.get(0).getImgList() != null) {
                                if (adviceThreads.get(0).getImgList().size() > 0) {
                                    ImageLoader.getInstance().displayImage(adviceThreads.get(0).getImgList().get(0), ivBar1, CommonUtils.createImageOptions(R.drawable.logornd_5_0));
                                } else {
                                    ImageLoader.getInstance().displayImage(adviceThreads.get(0).getUser() == null ? "" : adviceThreads.get(0).getUser().getLogo(), ivBar1, CommonUtils.createImageOptions(R.drawable.logornd_5_0));
                                }
                            } else {
                                ImageLoader.getInstance().displayImage(adviceThreads.get(0).getUser() == null ? "" : adviceThreads.get(0).getUser().getLogo(), ivBar1, CommonUtils.createImageOptions(R.drawable.logornd_5_0));
                            }
                            if (adviceThreads.get(0).getTitle() != null) {
                                if (!adviceThreads.get(0).getTitle().equals("")) {
                                    tvBar1.setText(adviceThreads.get(0).getTitle());
                                } else {
                                    tvBar1.setText(adviceThreads.get(0).getDescription());
                                }
                            } else {
                                tvBar1.setText(adviceThreads.get(0).getDescription());
                            }


                            if (adviceThreads.get(1).getImgList() != null) {
                                if (adviceThreads.get(1).getImgList().size() > 0) {
                                    ImageLoader.getInstance().displayImage(adviceThreads.get(1).getImgList().get(0), ivBar2, CommonUtils.createImageOptions(R.drawable.logornd_5_0));
                                } else {
                                    ImageLoader.getInstance().displayImage(adviceThreads.get(1).getUser() == null ? "" : adviceThreads.get(1).getUser().getLogo(), ivBar2, CommonUtils.createImageOptions(R.drawable.logornd_5_0));
                                }
                            } else {
                                ImageLoader.getInstance().displayImage(adviceThreads.get(1).getUser() == null ? "" : adviceThreads.get(1).getUser().getLogo(), ivBar2, CommonUtils.createImageOptions(R.drawable.logornd_5_0));
                            }
                            if (adviceThreads.get(1).getTitle() != null) {
                                if (!adviceThreads.get(1).getTitle().equals("")) {
                                    tvBar2.setText(adviceThreads.get(1).getTitle());
                                } else {
                                    tvBar2.setText(adviceThreads.get(1).getDescription());
                                }
                            } else {
                                tvBar2.setText(adviceThreads.get(1).getDescription());
                            }


                            // The third slot follows the same image and caption rules, reading
                            // index 2.
                            if (adviceThreads.get(2).getImgList() != null) {
                                if (adviceThreads.get(2).getImgList().size() > 0) {
                                    ImageLoader.getInstance().displayImage(adviceThreads.get(2).getImgList().get(0), ivBar3, CommonUtils.createImageOptions(R.drawable.logornd_5_0));
                                } else {
                                    ImageLoader.getInstance().displayImage(adviceThreads.get(2).getUser() == null ? "" : adviceThreads.get(2).getUser().getLogo(), ivBar3, CommonUtils.createImageOptions(R.drawable.logornd_5_0));
                                }
                            } else {
                                ImageLoader.getInstance().displayImage(adviceThreads.get(2).getUser() == null ? "" : adviceThreads.get(2).getUser().getLogo(), ivBar3, CommonUtils.createImageOptions(R.drawable.logornd_5_0));
                            }
                            if (adviceThreads.get(2).getTitle() != null) {
                                if (!adviceThreads.get(2).getTitle().equals("")) {
                                    tvBar3.setText(adviceThreads.get(2).getTitle());
                                } else {
                                    tvBar3.setText(adviceThreads.get(2).getDescription());
                                }
                            } else {
                                tvBar3.setText(adviceThreads.get(2).getDescription());
                            }
                        }
                    } else {
                        // A null list hides the section. adviceThreads is not reassigned, so it
                        // still holds the previous list for slot taps.
                        llHotThread.setVisibility(View.GONE);
                    }
                    // The "mine" and recommended sections are shown only for a non-empty list.
                    // Otherwise the wrapper is hidden and the adapter is not given new data.
                    if (data.getMyTribeList() != null) {
                        if (data.getMyTribeList().size() > 0) {
                            rlMine.setVisibility(View.VISIBLE);
                            List<Tribe> myTribeList = data.getMyTribeList();
                            myTribeAdapter.refreshData(myTribeList);
                        } else {
                            rlMine.setVisibility(View.GONE);
                        }
                    } else {
                        rlMine.setVisibility(View.GONE);
                    }

                    if (data.getHotTribeList() != null) {
                        if (data.getHotTribeList().size() > 0) {
                            rlRecommend.setVisibility(View.VISIBLE);
                            List<Tribe> hotTribeList = data.getHotTribeList();
                            hotTribeAdapter.refreshData(hotTribeList);
                        } else {
                            rlRecommend.setVisibility(View.GONE);
                        }
                    } else {
                        rlRecommend.setVisibility(View.GONE);
                    }

                    // The latest list goes to its adapter whenever it is non-null, even when
                    // empty. No visibility is changed for this section.
                    if (data.getLatestTribeList() != null) {

                        List<Tribe> latestTribeList = data.getLatestTribeList();
                        latestTribeAdapter.refreshData(latestTribeList);
                    }
                }
            }
        }
    }


    @Override
    protected void onHandleClick(View view) {
        // Back closes the screen; the plus icon in the title bar starts MovieBarCreate.
        if (view == btnBack) {
            close();
        } else if (view == ivTitleRight) {
            Intent intent = new Intent(this, MovieBarCreate.class);
            startActivity(intent);
        } else if (view == llBar1) {
            // Each slot checks the list size before indexing. A tap before any data arrives, or on
            // a slot beyond the list, does nothing.
            if (adviceThreads != null && adviceThreads.size() > 0 && adviceThreads.get(0) != null) {
                AppNavigator.openThread(adviceThreads.get(0).getId(), this);
            }
        } else if (view == llBar2) {
            if (adviceThreads != null && adviceThreads.size() > 1 && adviceThreads.get(1) != null) {
                AppNavigator.openThread(adviceThreads.get(1).getId(), this);
            }
        } else if (view == llBar3) {
            if (adviceThreads != null && adviceThreads.size() > 2 && adviceThreads.get(2) != null) {
                AppNavigator.openThread(adviceThreads.get(2).getId(), this);
            }
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs each time the window gains focus, for example when a dialog closes. The CacheUtil
        // flag limits the overlay to one showing.
        if(hasFocus){
            // show the helper overlay once, on the first visit
            if(CacheUtil.isBarFirst()){
                if(helperPop == null){
                    helperPop = new CommonHelperPop(this);
                }
                // The overlay image is set before the popup is shown at the centre of the root
                // view.
                helperPop.setBg(R.drawable.helper2);
                helperPop.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
                // The flag is cleared right after showing, so later focus gains skip the overlay.
                CacheUtil.setBarFirst(false);
            }
        }
    }
}
