/*
 * Stacks three movie list pages in one frame and shows only the page that matches the selected
 * header tab. Tab clicks go through changeState, which resets all three tabs and pages and then
 * highlights one. onPostStart must create the pages before its first changeState call, because
 * that call reads all three.
 */
package com.elririo.cydarex20.ui.tabone.listview1;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.diy.TextViewUnderLine;

import org.droidparts.annotation.inject.InjectView;

public class ListView1 extends
        BasePageView {

    @InjectView(id = R.id.fl_content)
    private FrameLayout flContent;
    @InjectView(id = R.id.tv_tab1, click = true)
    private TextViewUnderLine tvTab1;
    @InjectView(id = R.id.tv_tab2, click = true)
    private TextViewUnderLine tvTab2;
    @InjectView(id = R.id.tv_tab3, click = true)
    private TextViewUnderLine tvTab3;
    ListViewBno1 reYingPage;
    ListViewBno2 yuGaoPage;
    ListViewBno3 topPage;

    public ListView1(Context context) {
        super(context);
    }

    @Override
    public int setPageViewR() {
        return R.layout.basepage_tabone_listview1;
    }

    @Override
    protected void onHandleClick(View v) {
        if (v == tvTab1) {
            changeState(1);
        } else if (v == tvTab2) {
            changeState(2);
        } else if (v == tvTab3) {
            changeState(3);
        }
    }


    /**
     * Accepts 1 to 3; any other value leaves every tab black and every page hidden. Only tab 1
     * triggers a data load, and that page fetches data only while its list is still empty.
     */
    public void changeState(int capital) {
        tvTab1.setTextColor(0xff000000);
        tvTab2.setTextColor(0xff000000);
        tvTab3.setTextColor(0xff000000);
        tvTab1.setUnderLine(false);
        tvTab2.setUnderLine(false);
        tvTab3.setUnderLine(false);

        reYingPage.getPageView().setVisibility(View.GONE);
        yuGaoPage.getPageView().setVisibility(View.GONE);
        topPage.getPageView().setVisibility(View.GONE);

        if (capital == 1) {
            tvTab1.setTextColor(getContext().getResources().getColor(R.color.quk5orange));
            tvTab1.setUnderLine(true);

            reYingPage.getPageView().setVisibility(View.VISIBLE);
            reYingPage.refreashData();

        } else if (capital == 2) {
            tvTab2.setTextColor(getContext().getResources().getColor(R.color.quk5orange));
            tvTab2.setUnderLine(true);

            yuGaoPage.getPageView().setVisibility(View.VISIBLE);

        } else if (capital == 3) {
            tvTab3.setTextColor(getContext().getResources().getColor(R.color.quk5orange));
            tvTab3.setUnderLine(true);
            topPage.getPageView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostStart() {
        reYingPage = new ListViewBno1(getContext());
        yuGaoPage = new ListViewBno2(getContext());
        topPage = new ListViewBno3(getContext());
        // The first tab is applied before the pages are attached; the visibility set now stays
        // with each view, so only the first page is shown once all three are added.
        changeState(1);

        // Pages are added in tab order and overlap in the frame, so visibility alone decides which
        // one is seen.
        flContent.addView(reYingPage.getPageView());
        flContent.addView(yuGaoPage.getPageView());
        flContent.addView(topPage.getPageView());
    }
}
