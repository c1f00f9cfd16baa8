/*
 * Keeps the list of viewers of a random live video, shown in a horizontal list with a count label.
 * Arrival batches from refreshData are appended after the newest known index, and leave batches
 * from refreshDataLeave are removed by id. Scrolling near the end of the list requests older
 * history, and the reply event is merged in front by mergeUsers. userList is the shared state all
 * three paths change and then hand to the adapter, while userSet and userTmp are scratch
 * collections reused inside the synchronized methods. Tapping the count toggles the list's
 * visibility together with the activity's comment and bottom fragments.
 */
package com.elririo.cydarex20.ui.theme.themeimproplay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.LiveApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.SimpleUser;
import com.elririo.cydarex20.custom.HorizontalListView;
import com.elririo.cydarex20.custom.LeftEdgeListener;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.live.impromptu.LiveImWeiguanAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

/**
 * 随机视频围观用户
 */
public class ImpromptuWeiguanFragment extends BaseFragment implements LeftEdgeListener {
    @InjectParentActivity
    private ImpromptuVideoPlayerActivity activity;
    @InjectView(id = R.id.hl_weiguan)
    private HorizontalListView hlWeiguan;

    @InjectView(click = true, id = R.id.ctv_weiguan_num)
    private TextView ctv_weiguan_num;

    LiveImWeiguanAdapter weiguanAdapter;

    /**
     * Scratch set reused by refreshData and mergeUsers; a TreeSet drops entries its ordering
     * treats as equal and returns the rest in that ordering.
     */
    public Set<SimpleUser> userSet=new TreeSet<>();

    /**
     * Users the adapter shows; the refresh, leave and merge paths each edit this list and then
     * pass it to the adapter.
     */
    public LinkedList<SimpleUser> userList=new LinkedList<>();

    public LinkedList<SimpleUser> userTmp=new LinkedList<SimpleUser>();
    /**
     * userList最后一个用户的index
     */
    public long userIndex;

    /**
     * False until the first refreshData that adds users, which shows mQuk_count as it is instead
     * of adding the batch size.
     */
    public boolean fUserbool;

    public long fUserSize;
    /**
     * Count shown in ctv_weiguan_num; raised by arrival batches after the first and lowered by the
     * number of users removed on leave.
     */
    public long mQuk_count;
    @Override
    public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_impromptu_player_weiguan, parent, false);
    }

    @Override
    protected void initView() {
        weiguanAdapter=new LiveImWeiguanAdapter(activity);
        hlWeiguan.setAdapter(weiguanAdapter);
        hlWeiguan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter's data is read back to front: with 5 users, position 0 maps to index
                // 4 and position 4 to index 0.
                Logger.logTaggedData("CommonEvent.EVT_USERTIP", Integer.valueOf(weiguanAdapter.data.get((weiguanAdapter.data.size()-(position+1))).getId()));
            }
        });
        hlWeiguan.setLeftListener(this);
    }

    public synchronized  void refreshData(List<SimpleUser> data) {  //进入用户刷新
        userSet.clear();

        userSet.addAll(data);

        userTmp.clear();

        userTmp.addAll(userSet);

        // data must not be empty, since getLast throws on an empty list. A batch whose last index
        // is not above userIndex is ignored, so repeated or older batches add nothing.
        if (userIndex>= userTmp.getLast().getIndex()) {
            L.d("userList.getLast().getId() >= userTmp.getLast().getId()");
        } else {
            // Appends at the tail without checking ids already in userList; duplicates are only
            // dropped within this batch, through userSet.
            userList.addAll(userTmp);
            userIndex=userList.getLast().getIndex();
            weiguanAdapter.reFreashData(userList);
            if (!fUserbool) {
                ctv_weiguan_num.setText(String.valueOf((int) (mQuk_count)));
                fUserbool=true;
            } else {
                mQuk_count+=data.size();
                ctv_weiguan_num.setText(String.valueOf((int) (mQuk_count)));
            }
        }
    }

    public synchronized void refreshDataLeave(List<SimpleUser> data) { //退出用户刷新

        int sizeBefore=userList.size();

        // Each leaving user is matched by id against all entries, so every entry with that id is
        // removed.
        for (SimpleUser newUser : data) {
            Iterator<SimpleUser> iterator=userList.iterator();
            while (iterator.hasNext()) {
                SimpleUser user=iterator.next();
                if (user.getId()==newUser.getId()) {
                    iterator.remove();
                }
            }
        }

        int sizeAfter=userList.size();
        // Decrements by how many entries were actually removed: 10 before and 8 after lowers the
        // count by 2, even if data named more users.
        mQuk_count-=(sizeBefore-sizeAfter);
        weiguanAdapter.reFreashData(userList);
        ctv_weiguan_num.setText(String.valueOf((int) (mQuk_count)));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHandleClick(View v) {
        if (v == ctv_weiguan_num) {
            // Hiding the list passes false and showing it passes true to setFragmentVisible for
            // the comment and bottom fragments.
            if (hlWeiguan.getVisibility() == View.VISIBLE) {
                activity.setFragmentVisible(false, activity.getFmImpromptu_comment(), activity.getFmImpromptu_bottom());
                hlWeiguan.setVisibility(View.GONE);

            } else {
                activity.setFragmentVisible(true, activity.getFmImpromptu_comment(), activity.getFmImpromptu_bottom());
                hlWeiguan.setVisibility(View.VISIBLE);
            }
        } else {
            L.w("unknown view,%s", v.toString());
        }
    }

    @Override
    public void dell(int position) {
        L.d("=================>:" + position);
        // Loads more only when scrolled to position 15 or beyond and within 3 of the end: with 20
        // items, position 17 triggers and 16 does not.
        if (position >= 15) {
            if (position >= weiguanAdapter.data.size() - 3) {
                if (activity.getLiveInfo() == null) {
                    L.d("LiveInfo()==null");
                } else{
                    // userList's first index is passed as the cursor for the history request; its
                    // reply comes back through onGetLastDataGroup.
                    LiveApi.loadVisitorHistory(activity.getLiveInfo().getId(), userList.getFirst().getIndex());
                }

            }
        }
    }

    @ReceiveEvents(name = "LiveService.EVT_LIVE_VISITOR_HISTORY")
    private void onGetLastDataGroup(String key, Object value) {
        LogMessage event=(LogMessage) value;
        // Failed requests, non-OK results and empty pages are only logged; only a non-empty user
        // list reaches mergeUsers.
        if (event.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            L.d(event.getCategory());

        } else {
            Result result=(Result) event.getData();
            String resultCode=result.getResult();

            if (!"RESULT_OK".equals(resultCode)) {
                L.d(ApiConfig.getResultMessage(resultCode));

            } else {
                List<SimpleUser> hisUser=(List<SimpleUser>) result.getValue();
                if (hisUser == null || hisUser.size() == 0) {
                    L.d("hisUser == null || hisUser.size() == 0");

                } else {

                    mergeUsers(hisUser);

                }
            }
        }
    }

    private synchronized void mergeUsers(List<SimpleUser> data) {

        // A page whose first index is not below userList's first index is ignored, so a repeated
        // reply is not merged twice.
        if (data.get(0).getIndex()>=userList.getFirst().getIndex()) {
            L.d("data.get(0).getIndex() > userList.getFirst().getIndex()");
        } else {
            // Removes from the passed history list itself every user whose id is already shown.
            for (SimpleUser use : userList) {
                Iterator<SimpleUser> iterator=data.iterator();
                while (iterator.hasNext()) {
                    SimpleUser person=iterator.next();
                    if (person.getId()==use.getId()) {
                        iterator.remove();
                    }
                }
            }

            // History goes first, then current users; rebuilding through the TreeSet puts the
            // merged list in its ordering before it replaces userList, and userIndex is left
            // unchanged.
            List<SimpleUser> ll=new ArrayList<>();
            ll.clear();
            ll.addAll(data);
            ll.addAll(userList);
            userSet.clear();
            userSet.addAll(ll);
            userList.clear();
            userList.addAll(userSet);
            weiguanAdapter.reFreashData(userList);
        }
    }
}
