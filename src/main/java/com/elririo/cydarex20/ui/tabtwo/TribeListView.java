/*
 * Builds a pull-to-refresh list of posts under a header that holds a horizontal strip of tribes,
 * up to three recommended posts and an empty-state block. onPostStart wires the views and fires
 * two TribeService requests. Their replies arrive as bus events at onTribeInfo, which fills the
 * header, and at onGetAdvanceTwo, which fills the list through TribeAdapter. Pulling down repeats
 * both requests from page one; pulling up asks for the next page only while pageIndex is below
 * pageTotal. The page counters, the accumulated post list and the header views are shared between
 * these handlers.
 */
package com.elririo.cydarex20.ui.tabtwo;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.TribeService;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.thread.Thread;
import com.elririo.cydarex20.bean.thread.Tribe;
import com.elririo.cydarex20.bean.thread.TribeInfo;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.ui.Thread.ThreadDetail;
import com.elririo.cydarex20.ui.tabtwo.starlist.StarTopActivity;
import com.elririo.cydarex20.ui.tabtwo.tribesearch.SearchTribeActivity;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class TribeListView extends BasePageView implements PullToRefreshBase.OnRefreshListener2<ListView> {

    @InjectView(id = R.id.qk_tribe)
    private QKListView qkTribe;

    @InjectView(id = R.id.rl_search, click = true)
    private RelativeLayout rlSearch;


    TribeAdapter tribeAdapter;
    TopListAdapter topAdapter;
    RecyclerView topList;
    /**
     * Tribes for the horizontal strip, replaced by each successful info reply.
     */
    List<Tribe> tribes = new ArrayList<>();
    /**
     * Recommended posts shown in the header. The recommendation click listeners read this field
     * when tapped, so they use the latest reply.
     */
    List<Thread> adviceThreads = new ArrayList<>();
    /**
     * All posts loaded so far across pages. Page one replaces it and later pages append, and the
     * whole list is handed to the adapter each time.
     */
    List<Thread> threadList = new ArrayList<>();
    /**
     * Index of the last page received. It starts at 1 and is overwritten from each page reply, so
     * a pull-up asks for pageIndex + 1.
     */
    int pageIndex = 1;
    /**
     * Page count from the last reply; a pull-up stops requesting once pageIndex reaches it.
     */
    int pageTotal = 1;
    /**
     * Header added above the posts; every header child below is looked up inside it.
     */
    View headView;

    LinearLayout allLayout;
    /**
     * Header children for the recommendation block, looked up by onTribeInfo. Rows 1 to 3 each
     * have a layout, an image, a title and a marker shown for vote posts.
     */
    LinearLayout recommendLayout;
    LinearLayout rec1Layout;
    ImageView rec1Image;
    TextView rec1Title;
    ImageView pk1Image;
    LinearLayout rec2Layout;
    ImageView rec2Image;
    TextView rec2Title;
    ImageView pk2Image;
    LinearLayout rec3Layout;
    ImageView rec3Image;
    TextView rec3Title;
    ImageView pk3Image;
    /**
     * Empty-state block in the header, looked up in each page reply. It shows when the first page
     * holds no posts or the reply carries no data.
     */
    LinearLayout defaultLayout;
    TextView goTribeText;


    public TribeListView(Context context) {
        super(context);

    }

    @Override
    public int setPageViewR() {
        // Layout resource this page view uses for its content.
        return R.layout.pageview_tribe;
    }

    @Override
    public void onPostStart() {
        tribeAdapter = new TribeAdapter(getContext());
        qkTribe.setupPullToRefresh(getContext(), PullToRefreshBase.Mode.BOTH, this);
        headView = LayoutInflater.from(getContext()).inflate(R.layout.item_tribe_head, null);
        // The header is added before setAdapter because older ListView versions refuse
        // addHeaderView once an adapter is set.
        qkTribe.getRefreshableView().addHeaderView(headView);

        qkTribe.setAdapter(tribeAdapter);

        topAdapter = new TopListAdapter(getContext());
        topList = (RecyclerView) headView.findViewById(R.id.rc_top);
        allLayout = (LinearLayout) headView.findViewById(R.id.ll_all);
        goTribeText = (TextView) headView.findViewById(R.id.tv_go_tribe);
        topList.setAdapter(topAdapter);
        // One row laid out horizontally, so the tribe strip scrolls sideways.
        topList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        // The all link and the go-to-tribe text both open StarTopActivity.
        allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), StarTopActivity.class);
                getContext().startActivity(intent);
            }
        });
        goTribeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), StarTopActivity.class);
                getContext().startActivity(intent);
            }
        });

        // Both requests answer asynchronously through the event handlers below. pageIndex is still
        // 1 here, so the first call loads page one.
        TribeService.getTribeInfo();
        TribeService.getEssencePosts(pageIndex);
    }

    public void resumeThread() {
        // Reloads only the first page of posts and leaves the header as it is. Its reply reaches
        // onGetAdvanceTwo, which replaces the list.
        TribeService.getEssencePosts(1);
    }

    /**
     * Picks the picture for a recommendation row: the live capture if there is one, else the first
     * image, else the author's logo, else an empty string. For example, no live info, an empty
     * image list and an author present give the author's logo, while a null post gives the empty
     * string.
     */
    public String getImageUrl(Thread thread) {
        if (thread != null) {
            if (thread.getLiveInfo() != null) {
                return thread.getLiveInfo().getCapture();
            } else if (thread.getImgList() != null) {
                if (thread.getImgList().size() > 0) {
                    return thread.getImgList().get(0);
                } else if (thread.getUser() != null)
                    return thread.getUser().getLogo();
            } else if (thread.getUser() != null)
                return thread.getUser().getLogo();
        }
        return "";
    }

    @Override
    public void onHandleClick(View v) {
        // Only the search bar is handled here; it opens the tribe search screen.
        if (v == rlSearch) {
            Intent intent = new Intent(getContext(), SearchTribeActivity.class);
            getContext().startActivity(intent);
        }
    }

    @ReceiveEvents(name = "TribeService.EVT_TRIBE_INFO")
    private void onTribeInfo(String evtName, Object evtData) {
        // Handles the reply to getTribeInfo. A transport failure toasts the message category, and
        // a server result other than RESULT_OK toasts the result text. Only an OK reply with a
        // value updates the header.
        LogMessage msg = (LogMessage) evtData;
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(getContext(), msg.getCategory());
        } else {
            Result result = (Result) msg.getData();
            if (!"RESULT_OK".equals(result.getResult())) {
                ToastUtils.showToast(getContext(), result.getResult());
            } else {
                TribeInfo data = (TribeInfo) result.getValue();
                if (data != null) {
                    if (data.getTribeList() != null) {
                        tribes = data.getTribeList();
                        topAdapter.refreshData(tribes);
                    }
                    // The header is inflated once, so these lookups return the same views on every
                    // reply.
                    recommendLayout = (LinearLayout) headView.findViewById(R.id.ll_recommend_everyday);
                    rec1Layout = (LinearLayout) headView.findViewById(R.id.ll_rec1);
                    rec1Image = (ImageView) headView.findViewById(R.id.iv_rec1);
                    rec1Title = (TextView) headView.findViewById(R.id.tv_rec1);
                    pk1Image = (ImageView) headView.findViewById(R.id.iv_pk_1);
                    rec2Layout = (LinearLayout) headView.findViewById(R.id.ll_rec2);
                    rec2Image = (ImageView) headView.findViewById(R.id.iv_rec2);
                    rec2Title = (TextView) headView.findViewById(R.id.tv_rec2);
                    pk2Image = (ImageView) headView.findViewById(R.id.iv_pk_2);
                    rec3Layout = (LinearLayout) headView.findViewById(R.id.ll_rec3);
                    rec3Image = (ImageView) headView.findViewById(R.id.iv_rec3);
                    rec3Title = (TextView) headView.findViewById(R.id.tv_rec3);
                    pk3Image = (ImageView) headView.findViewById(R.id.iv_pk_3);

                    // The number of recommendations sets how many of the three rows show: 0 hides
                    // the block, and 1 to 3 show that many rows in order. The vote marker shows
                    // for any isVote other than 0, while the adapter draws a vote card only for
                    // exactly 1.
                    if (data.getAdvice() != null) {
                        adviceThreads = data.getAdvice();
                        if (adviceThreads.size() == 0) {
                            recommendLayout.setVisibility(View.GONE);
                        } else if (adviceThreads.size() == 1) {
                            recommendLayout.setVisibility(View.VISIBLE);
                            rec1Layout.setVisibility(View.VISIBLE);
                            rec2Layout.setVisibility(View.GONE);
                            rec3Layout.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage(
                                    getImageUrl(adviceThreads.get(0)), rec1Image,
                                    CommonUtils.getImageOptions(R.drawable.logornd_5_0));
                            rec1Title.setText(adviceThreads.get(0).getTitle());
                            pk1Image.setVisibility(adviceThreads.get(0).getIsVote() == 0 ? View.GONE : View.VISIBLE);
                        } else if (adviceThreads.size() == 2) {
                            recommendLayout.setVisibility(View.VISIBLE);
                            rec1Layout.setVisibility(View.VISIBLE);
                            rec2Layout.setVisibility(View.VISIBLE);
                            rec3Layout.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage(
                                    getImageUrl(adviceThreads.get(0)), rec1Image,
                                    CommonUtils.getImageOptions(R.drawable.logornd_5_0));
                            rec1Title.setText(adviceThreads.get(0).getTitle());
                            pk1Image.setVisibility(adviceThreads.get(0).getIsVote() == 0 ? View.GONE : View.VISIBLE);
                            ImageLoader.getInstance().displayImage(
                                    getImageUrl(adviceThreads.get(1)), rec2Image,
                                    CommonUtils.getImageOptions(R.drawable.logornd_5_0));
                            rec2Title.setText(adviceThreads.get(1).getTitle());
                            pk2Image.setVisibility(adviceThreads.get(1).getIsVote() == 0 ? View.GONE : View.VISIBLE);

                        } else if (adviceThreads.size() == 3) {
                            recommendLayout.setVisibility(View.VISIBLE);
                            rec1Layout.setVisibility(View.VISIBLE);
                            rec2Layout.setVisibility(View.VISIBLE);
                            rec3Layout.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(
                                    getImageUrl(adviceThreads.get(0)), rec1Image,
                                    CommonUtils.getImageOptions(R.drawable.logornd_5_0));
                            rec1Title.setText(adviceThreads.get(0).getTitle());
                            pk1Image.setVisibility(adviceThreads.get(0).getIsVote() == 0 ? View.GONE : View.VISIBLE);
                            ImageLoader.getInstance().displayImage(
                                    getImageUrl(adviceThreads.get(1)), rec2Image,
                                    CommonUtils.getImageOptions(R.drawable.logornd_5_0));
                            rec2Title.setText(adviceThreads.get(1).getTitle());
                            pk2Image.setVisibility(adviceThreads.get(1).getIsVote() == 0 ? View.GONE : View.VISIBLE);
                            ImageLoader.getInstance().displayImage(
                                    getImageUrl(adviceThreads.get(2)), rec3Image,
                                    CommonUtils.getImageOptions(R.drawable.logornd_5_0));
                            rec3Title.setText(adviceThreads.get(2).getTitle());
                            pk3Image.setVisibility(adviceThreads.get(2).getIsVote() == 0 ? View.GONE : View.VISIBLE);
                        }
                    } else
                        recommendLayout.setVisibility(View.GONE);
                    // Listeners are set on every OK reply. Each checks the list size and entry
                    // when tapped, so a row left over after a shorter reply does nothing. Each
                    // opens the thread detail screen with the post id under the key threadId.
                    rec1Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (adviceThreads.size() > 0 && adviceThreads.get(0) != null) {
                                Intent intent = new Intent(getContext(), ThreadDetail.class);
                                intent.putExtra("threadId", adviceThreads.get(0).getId());
                                getContext().startActivity(intent);
                            }
                        }
                    });
                    rec2Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (adviceThreads.size() > 1 && adviceThreads.get(1) != null) {
                                Intent intent = new Intent(getContext(), ThreadDetail.class);
                                intent.putExtra("threadId", adviceThreads.get(1).getId());
                                getContext().startActivity(intent);
                            }
                        }
                    });
                    rec3Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (adviceThreads.size() > 2 && adviceThreads.get(2) != null) {
                                Intent intent = new Intent(getContext(), ThreadDetail.class);
                                intent.putExtra("threadId", adviceThreads.get(2).getId());
                                getContext().startActivity(intent);
                            }
                        }
                    });

                }
            }
        }
    }

    @ReceiveEvents(name = "TribeService.EVT_ESSENCE_POST")
    private void onGetAdvanceTwo(String evtName, Object evtData) {
        // Handles every page of posts, whether requested at start, by pull-down, by pull-up or by
        // resumeThread.
        LogMessage msg = (LogMessage) evtData;
        // The refresh spinner is stopped first, so it ends on failure as well as on success.
        qkTribe.onRefreshComplete();
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(getContext(), msg.getCategory());
        } else {
            Result result = (Result) msg.getData();
            if (!"RESULT_OK".equals(result.getResult())) {
                ToastUtils.showToast(getContext(), result.getResult());
            } else {
                defaultLayout = (LinearLayout) headView.findViewById(R.id.ll_tribe_default);
                Page data = (Page) result.getValue();
                if (data != null) {
                    if (data.getData() != null) {
                        // Page one replaces the loaded posts and decides the empty state; any
                        // other page is appended. For example, after pages 1 and 2 of 20 posts
                        // each, a page-one reply resets the list to its own 20.
                        if (data.getPage_index() == 1) {
                            threadList.clear();
                            threadList.addAll(data.getData());
                            tribeAdapter.refreshData(threadList);
                            if (threadList.size() == 0)
                                defaultLayout.setVisibility(View.VISIBLE);
                            else
                                defaultLayout.setVisibility(View.GONE);
                        } else {
                            threadList.addAll(data.getData());
                            tribeAdapter.refreshData(threadList);
                        }
                    } else {
                        defaultLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    defaultLayout.setVisibility(View.VISIBLE);
                }
                // The counters follow the page the server returned, not the one requested, and a
                // failed request leaves them unchanged. A reply with page_index 2 and page_total 5
                // lets the next pull-up ask for page 3.
                if (data != null) {
                    pageTotal = data.getPage_total();
                    pageIndex = data.getPage_index();
                }
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> v) {
        // Pull-down refreshes both the header and the first page of posts.
        TribeService.getTribeInfo();
        TribeService.getEssencePosts(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // At the last page no request is made, so the spinner is closed here; otherwise
        // onGetAdvanceTwo closes it when the next page arrives. For example, pageIndex 5 with
        // pageTotal 5 requests nothing.
        if (pageIndex < pageTotal) {
            TribeService.getEssencePosts(pageIndex + 1);
        } else {
            qkTribe.onRefreshComplete();
        }
    }

}
