/*
 * Hosts a JellyViewPager of TestFragment pages built from a MovieAxis list whose index 0 is an
 * empty placeholder that the fragments render as the cover. The list comes either straight from
 * the launching Intent or, when only a user is passed, from two chained requests: the user's info,
 * then page 1 of that user's axes. Results arrive through droidparts EventBus receivers registered
 * in onCreate; each one toasts failures and, when axis data lands, replaces the pager's adapter so
 * the pages are rebuilt.
 */
package com.elririo.cydarex20.ui.mine.TimeLine;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.api.TimeLineService;
import com.elririo.cydarex20.bean.TimeLine.MovieAxis;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.OtherInfoUser;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.mine.TimeLine.widget.JellyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.bus.EventBus;

public class TimeLineActivity extends FragmentActivity {

    JellyViewPager viewPager;
    private OtherInfoUser user;
    /**
     * Shared by every adapter created here, so later pages are appended to the same list that
     * already holds the cover placeholder.
     */
    private List<MovieAxis> axisList = new ArrayList<MovieAxis>();
    /**
     * Paging state from the last axis response; page 1 starts both.
     */
    int pageTotal = 1;
    int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_line);

        // Registering before any request is sent ensures the info and axis responses are not
        // missed.
        register();
        viewPager = (JellyViewPager) findViewById(R.id.myViewPager1);

        // Assumes the launching Intent has extras; an axis list passed in is used directly, with a
        // placeholder inserted at index 0 for the cover.
        if (getIntent().getExtras().getSerializable("axis") != null) {
            axisList = (List<MovieAxis>)getIntent().getExtras().getSerializable("axis");
            MovieAxis movieAxis = new MovieAxis();
            axisList.add(0,movieAxis);
        } else if (getIntent().getExtras().getSerializable("user") != null){
            MovieAxis movieAxis = new MovieAxis();
            axisList.add(0,movieAxis);
            OtherInfoUser otherInfoUser = (OtherInfoUser)getIntent().getExtras().getSerializable("user");
            MineApi.loadOtherInfoV2(otherInfoUser.getId());
            viewPager.setAdapter(new TestFragPagerAdapter(getSupportFragmentManager(), axisList, otherInfoUser));
            // Returning here skips the page listener setup below, so this path never installs it.
            return;
        }

        if (getIntent().getExtras().getSerializable("user") != null) {
            user = (OtherInfoUser)getIntent().getExtras().getSerializable("user");
        }

        viewPager.setAdapter(new TestFragPagerAdapter(getSupportFragmentManager(), axisList, user));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(final int status) {
                switch (status) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                }
            }

            @Override
            public void onPageScrolled(final int position, final float offset, final int arg2) {
            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    public void register() {
        // Unregistering first keeps a repeated register call from leaving this activity subscribed
        // twice.
        EventBus.unregisterAnnotatedReceiver(this);
        EventBus.registerAnnotatedReceiver(this);
    }

    @ReceiveEvents(name = "MineService.EVT_OTHER_INFO")
    private void onOtherInfo(String type, Object data){
        LogMessage msg = (LogMessage) data;
        // Network failures toast the category text; non-OK results toast the message mapped from
        // the result code.
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this , msg.getCategory());
        } else {

            Result r = (Result) msg.getData();
            String result = r.getResult();
            if (!"RESULT_OK".equals(result)) {
                ToastUtils.showToast(this,ApiConfig.getResultMessage(result));
            } else {

                if (r.getValue() == null) {
                    org.droidparts.util.L.d("detailUser == null");
                } else {
                    if (r.getValue() != null) {
                        // The fetched user replaces any earlier one and is then used to request
                        // page 1 of their timeline.
                        user = (OtherInfoUser)r.getValue();
                        TimeLineService.getOtherAxis(user.getId(),1);
                    }
                }
            }

        }
    }

    @ReceiveEvents(name = "TimeLineService.EVT_OTHER_AXIS")
    private void onOtherTimeLine(String type, Object data){
        LogMessage msg = (LogMessage) data;
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this , msg.getCategory());
        } else {

            Result r = (Result) msg.getData();
            String result = r.getResult();
            if (!"RESULT_OK".equals(result)) {
                ToastUtils.showToast(this, ApiConfig.getResultMessage(result));
            } else {

                if (r.getValue() != null) {

                    Page<MovieAxis> page = (Page<MovieAxis>) r.getValue();
                    if (page == null || page.getData() == null)
                        return;

                    // Page 1 resets the list and restores the cover placeholder, so a first page
                    // of 10 axes yields 11 pages, with the cover at 0 and the axes at 1 to 10.
                    if (page.getPage_index() == 1) {
                        axisList.clear();
                        MovieAxis axis = new MovieAxis();
                        axisList.add(0,axis);
                        axisList.addAll(page.getData());
                        viewPager.setAdapter(new TestFragPagerAdapter(getSupportFragmentManager(), axisList, user));
                        pageTotal = page.getPage_total();
                        pageIndex = page.getPage_index();

                    } else {
                        // Later pages are appended after existing entries; a new adapter is set
                        // each time so the pager picks up the larger list.
                        axisList.addAll(page.getData());
                        viewPager.setAdapter(new TestFragPagerAdapter(getSupportFragmentManager(), axisList, user));
                        pageTotal = page.getPage_total();
                        pageIndex = page.getPage_index();
                    }
                }

            }

        }
    }

    @ReceiveEvents(name = "TimeLine.EVT_DELETE_AXIS")
    private void onTimeDelete(String type, Object data){
        LogMessage msg = (LogMessage) data;
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this , msg.getCategory());
        } else {
            Result r = (Result) msg.getData();

            if (!"RESULT_OK".equals(r.getResult())) {
                // Unlike the other receivers, a failed delete shows the raw result code instead of
                // its mapped message.
                ToastUtils.showToast(this,r.getResult());
            } else {
                ToastUtils.showToast(this,"删除成功");
            }
        }
    }
}
