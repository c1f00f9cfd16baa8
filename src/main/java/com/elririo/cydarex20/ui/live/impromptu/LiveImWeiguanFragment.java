/*
 * Shows the viewers of a live session as a horizontal strip with a viewer count. refreshData adds
 * arriving users and refreshDataLeave removes departing ones; both refresh the adapter from
 * userList, and both rely on the adapter that initView creates. Tapping a viewer posts
 * CommonEvent.EVT_USERTIP with that user's id, and onUserTip receives that event and opens a
 * shared user-tip popup. The EVT_OTHERINFO and EVT_JUBAO handlers open another user's info page or
 * the Jubao popup. The hide button toggles this strip together with the activity's bubble and
 * comment fragments.
 */
package com.elririo.cydarex20.ui.live.impromptu;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.user.SimpleUser;
import com.elririo.cydarex20.custom.HorizontalListView;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.ui.common.CommonEvent.Jubao_param;
import com.elririo.cydarex20.ui.common.CommonJuBaoPopwindow;
import com.elririo.cydarex20.ui.common.CommonUserTipPupwindow;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class LiveImWeiguanFragment extends BaseFragment {

    @InjectParentActivity
    private LiveImActivity activity;
    @InjectView(click = true, id = R.id.iv_btn_hide)
    private ImageButton ivHide;
    @InjectView(click = true, id = R.id.ctv_weiguan_num)
    private TextView ctv_weiguan_num;
    @InjectView(id = R.id.hl_weiguan)
    private HorizontalListView hlWeiguan;
    /**
     * False while the strip is shown; flipped on each hide-button click.
     */
    private boolean hidden;
    LiveImWeiguanAdapter adapter;
    /**
     * Scratch set, refilled on each refreshData call, that drops duplicates and sorts the incoming
     * batch by SimpleUser's ordering.
     */
    public Set<SimpleUser> userSet = new TreeSet<SimpleUser>();
    /**
     * Viewers accumulated across batches; the adapter is handed this list and the strip shows it
     * reversed.
     */
    public LinkedList<SimpleUser> userList = new LinkedList<SimpleUser>();
    /**
     * Sorted copy of the latest batch, kept as a list so its last element can be read.
     */
    public LinkedList<SimpleUser> userTmp = new LinkedList<SimpleUser>();
    /**
     * Index of the last user appended to userList; a batch whose last index is not above this is
     * ignored.
     */
    public long userIndex;
    CommonUserTipPupwindow userTipPopwindow;
    CommonJuBaoPopwindow juBaoPopwindow;

    @Override
    public View onPreCreateView(Bundle savedInstanceState,
            LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment container adds the view itself.
        return inflater.inflate(R.layout.fragment_live_impromptu_weiguan,
                container, false);
    }

    @Override
    protected void initView() {
        adapter = new LiveImWeiguanAdapter(activity);
        hlWeiguan.setAdapter(adapter);
        hlWeiguan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // the list is shown in reverse order
                SimpleUser simpleUser = userList
                        .get(adapter.data.size() - (position + 1));
                Logger.logTaggedData("CommonEvent.EVT_USERTIP",
                        Integer.valueOf(simpleUser.getId()));
            }
        });
    }

    public void refreshData(List<SimpleUser> listData) {
        userSet.clear();
        userSet.addAll(listData);
        userTmp.clear();
        userTmp.addAll(userSet);
        // listData must be non-empty, since getLast on an empty list throws
        // NoSuchElementException. With userIndex 5, a batch ending at index 5 is skipped, while
        // one ending at 8 is appended and sets userIndex to 8.
        if (userIndex >= userTmp.getLast().getIndex()) {
            L.d("userList.getLast().getIndex() >= userTmp.getLast().getIndex()");
        } else {
            // Appends the whole sorted batch, not only the users beyond userIndex.
            userList.addAll(userTmp);
            userIndex = userList.getLast().getIndex();
            adapter.reFreashData(userList);
            ctv_weiguan_num.setText(CommonUtils.formatCount(userList.size()));
        }
    }

    public void refreshDataLeave(List<SimpleUser> listData) {
        Iterator<SimpleUser> it;
        // For each leaving user, every userList entry with the same id is removed; userSet and
        // userIndex are left unchanged.
        for (SimpleUser simpleUser : listData) {
            it = userList.iterator();
            while (it.hasNext()) {
                SimpleUser simpleUser2 = it.next();
                if (simpleUser2.getId() == simpleUser.getId()) {
                    it.remove();
                }
            }
        }
        adapter.reFreashData(userList);
        // Shows the raw size here, while refreshData formats it with CommonUtils.formatCount.
        ctv_weiguan_num
                .setText(String.valueOf(userList.size()));

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHandleClick(View v) {
        if (v == ivHide) {
            // The first click hides; the hidden flag decides which drawable and visibility apply
            // next.
            if (!hidden) {
                hidden = true;
                ivHide.setBackgroundResource(R.drawable.comment_hide_selector);
                activity.setFragmentVisible(false,
                        activity.getFmPlaza_live_bubble(),
                        activity.getFm_plaza_live_comment());
                hlWeiguan.setVisibility(View.GONE);
                ctv_weiguan_num.setVisibility(View.GONE);
            } else {
                hidden = false;
                ivHide.setBackgroundResource(R.drawable.comment_show_selector);
                activity.setFragmentVisible(true,
                        activity.getFmPlaza_live_bubble(),
                        activity.getFm_plaza_live_comment());
                hlWeiguan.setVisibility(View.VISIBLE);
                ctv_weiguan_num.setVisibility(View.VISIBLE);
            }
        } else {
            L.w("unknown view,%s", v.toString());
        }
    }

    @ReceiveEvents(name = "CommonEvent.EVT_USERTIP")
    private void onUserTip(String event, Object param) {
        LogMessage msg = (LogMessage) param;
        int userID = (Integer) msg.getData();
        // The popup is created once and reused for later taps.
        if (userTipPopwindow == null) {
            userTipPopwindow = new CommonUserTipPupwindow(activity);
        }
        userTipPopwindow.showAtLocation(activity.getRootView(), Gravity.CENTER,
                0, 0);
        // Without live info the popup is still shown, but it gets no data and no user lookup.
        if (activity.getLiveInfo() == null) {
            L.d("liveinfo == null");
        } else {
            userTipPopwindow.fillData(activity.getLiveInfo().getId());
            userTipPopwindow.urlGetUserInfo(userID);
        }
    }

    @ReceiveEvents(name = "CommonEvent.EVT_OTHERINFO")
    private void onOther(String event, Object param) {
        LogMessage msg = (LogMessage) param;
        // The event data is a boxed user id, unboxed for the navigator.
        AppNavigator.openOtherUserInfo(((Integer) msg.getData()).intValue(), activity);
    }

    @ReceiveEvents(name = "CommonEvent.EVT_JUBAO")
    private void onJubao(String event, Object param) {
        LogMessage msg = (LogMessage) param;
        Jubao_param data = (Jubao_param) msg.getData();
        // Created lazily on the first event and reused after that, like the user-tip popup.
        if (juBaoPopwindow == null) {
            juBaoPopwindow = new CommonJuBaoPopwindow(activity);
        }
        juBaoPopwindow.showAtLocation(activity.getRootView(), Gravity.CENTER,
                0, 0);
        juBaoPopwindow.fillData(data.userid, activity.getLiveInfo().getId(),
                data.type);

    }

}
