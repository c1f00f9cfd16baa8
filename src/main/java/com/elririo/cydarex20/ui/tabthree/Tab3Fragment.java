/*
 * Builds a tab screen that fills a container with one row view per enabled block from the
 * session's init data, and sends taps on a search bar and eight entry rows to their activities.
 * Each tap first logs a click event through the application's contact store, then starts the
 * target activity. Two badge images are shown by two bus events and hidden again when the matching
 * entry is tapped, so the event receivers and the click handler share that badge state.
 */
package com.elririo.cydarex20.ui.tabthree;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.bean.common.BlockInfo;
import com.elririo.cydarex20.bean.common.InitData;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.ui.main.TabMainActivity;
import com.elririo.cydarex20.ui.tabthree.daka.DakaListActivity;
import com.elririo.cydarex20.ui.tabthree.dianyingzhoubian.DianyingzhoubianActivity;
import com.elririo.cydarex20.ui.tabthree.midianying.MidianyingActivity;
import com.elririo.cydarex20.ui.tabthree.nearlive.NearLiveActivity;
import com.elririo.cydarex20.ui.tabthree.search.SearchNewActivity;
import com.elririo.cydarex20.ui.tabthree.yingba.MovieBarActivity;
import com.elririo.cydarex20.ui.theme.themedating.DatingListActivity;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class Tab3Fragment extends BaseFragment {

    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(id = R.id.ll_type_content)
    private LinearLayout llType_content;
    @InjectView(click = true, id = R.id.ll_item_1)
    private LinearLayout llItem_1;
    @InjectView(click = true, id = R.id.ll_item_5)
    private LinearLayout llItem_5;
    @InjectView(click = true, id = R.id.ll_item_2)
    private LinearLayout llItem_2;
    @InjectView(click = true, id = R.id.ll_item_3)
    private LinearLayout llItem_3;
    @InjectView(click = true, id = R.id.ll_item_4)
    private LinearLayout llItem_4;
    @InjectView(click = true, id = R.id.ll_item_6)
    private LinearLayout llItem_6;
    @InjectView(click = true, id = R.id.ll_item_7)
    private LinearLayout llItem_7;
    @InjectView(click = true, id = R.id.ll_item_9)
    private LinearLayout llItem_9;
    @InjectView(click = true, id = R.id.rl_search)
    private RelativeLayout rlSearch;
    @InjectView(id = R.id.iv_mzb_hd)
    private ImageView ivMzb_hd;
    @InjectView(id = R.id.iv_sdsx_hd)
    private ImageView ivSdsx_hd;
    /**
     * Blocks from the last build. initView refills the list from the session each time, and keeps
     * the old contents when the session has no init data.
     */
    List<BlockInfo> blockList = new ArrayList<BlockInfo>();
    /**
     * Injected host activity, used as the Context for row views and intents.
     */
    @InjectParentActivity
    private TabMainActivity activity;

    @Override
    protected void initView() {
        btnBack.setVisibility(View.GONE);
        tvTitle.setText("发现");
        InitData initData = AppSession.getInstance().getInitData();
        if (null != initData) {
            // Cleared before adding so that repeated initView calls do not stack copies of the
            // same blocks.
            blockList.clear();
            blockList.addAll(initData.getTempBlocks());
        }
        // Old block views are removed for the same reason, and the container is rebuilt from
        // blockList each time.
        llType_content.removeAllViews();
        if (blockList.size() != 0) {
            for (BlockInfo blockInfo : blockList) {
                // Only blocks of type 2 with status 1 get a row. For example, blocks with (type,
                // status) of (2,1), (1,1) and (2,0) yield one row, for the first.
                if (blockInfo.getType() == 2 && blockInfo.getStatus() == 1) {
                    // A new row view per block, and fillData keeps the block's link so the row can
                    // open it when tapped.
                    YingyongmokuaiPageView w = new YingyongmokuaiPageView(activity);
                    w.fillData(blockInfo);
                    llType_content.addView(w.getPageView());
                }
            }
        }
    }

    @Override
    public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_tab3, null);
    }

    @ReceiveEvents(name = "TabMainParentActivity.HAVE_NOREAD_PLAZA_MSG")
    private void onHaveNoReadMsgR(String evtName, Object evtData) {
        // Shown on this event and hidden only when llItem_2 is tapped. The event data is not read.
        ivMzb_hd.setVisibility(View.VISIBLE);
    }

    @ReceiveEvents(name = "TabMainParentActivity.HAVE_NOREAD_MOVIE_SX")
    private void onHaveNoReadMsgRs(String evtName, Object evtData) {
        // Likewise, this badge is hidden only when llItem_4 is tapped.
        ivSdsx_hd.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onHandleClick(View v) {
        // Views are matched by identity against the injected fields, and a view that matches none
        // of them does nothing.
        if (v == rlSearch) {
            QKApplication.getInstance().contactStore.logEvent("click", "search", "");
            Intent sIntent = new Intent(activity, SearchNewActivity.class);
            activity.startActivity(sIntent);
        } else if (v == llItem_1) {
            QKApplication.getInstance().contactStore.logEvent("click", "starBoard", "");
            Intent intent = new Intent(activity, MovieBarActivity.class);
            startActivity(intent);
        } else if (v == llItem_2) {
            QKApplication.getInstance().contactStore.logEvent("click", "topicTab", "");
            // Opening this entry clears its badge before the activity starts.
            ivMzb_hd.setVisibility(View.GONE);
            Intent i = new Intent(activity, MidianyingActivity.class);
            startActivity(i);
        } else if (v == llItem_3) {
            QKApplication.getInstance().contactStore.logEvent("click", "dating", "");
            Intent tIntent = new Intent(activity, DatingListActivity.class);
            activity.startActivity(tIntent);
        } else if (v == llItem_4) {
            QKApplication.getInstance().contactStore.logEvent("click", "movieTalk", "");
            // The second badge is cleared in the same way.
            ivSdsx_hd.setVisibility(View.GONE);
            Intent mIntent = new Intent(activity, DakaListActivity.class);
            activity.startActivity(mIntent);
        } else if (v == llItem_6) {
            QKApplication.getInstance().contactStore.logEvent("click", "hotUser", "");
            Intent newManIntent = new Intent(activity, ManRecommend.class);
            activity.startActivity(newManIntent);
        } else if (v == llItem_5) {
            QKApplication.getInstance().contactStore.logEvent("click", "hotGroup", "");
            //热门群组推荐
            if (CacheUtil.isImpromptuFirst("item_new_5")) {
                CacheUtil.markImpromptuShown("item_new_5");
            }
            Intent newGroupIntent = new Intent(activity, GroupRecommend.class);
            activity.startActivity(newGroupIntent);
        } else if (v == llItem_7) {
            QKApplication.getInstance().contactStore.logEvent("click", "nearby", "");
            Intent liveIntent = new Intent(activity, NearLiveActivity.class);
            activity.startActivity(liveIntent);
        } else if (v == llItem_9) {
            QKApplication.getInstance().contactStore.logEvent("click", "mall", "");
            Intent mallLingXiangIntent = new Intent(activity, DianyingzhoubianActivity.class);
            activity.startActivity(mallLingXiangIntent);
        }

    }

}
