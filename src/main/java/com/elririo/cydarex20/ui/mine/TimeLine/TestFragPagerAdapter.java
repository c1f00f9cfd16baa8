/*
 * Supplies one fresh TestFragment per MovieAxis in the list it holds, handing each fragment the
 * axis, the shared user and its page index through an arguments Bundle, with the page count equal
 * to the list size.
 */
package com.elririo.cydarex20.ui.mine.TimeLine;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.elririo.cydarex20.bean.TimeLine.MovieAxis;
import com.elririo.cydarex20.bean.user.OtherInfoUser;

import java.util.List;

public class TestFragPagerAdapter extends FragmentPagerAdapter {
    private List<MovieAxis> movieAxes;
    private OtherInfoUser user;

    public TestFragPagerAdapter(FragmentManager fm, List<MovieAxis> movieAxes , OtherInfoUser user) {
        super(fm);
        this.movieAxes = movieAxes;
        this.user = user;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();

        // The pager position is wrapped by the list size, so with four axes position 5 maps to
        // axis 1; that wrapped index is what TestFragment reads as "position".
        if (movieAxes.size() > position % getCount()) {
            bundle.putSerializable("axis",movieAxes.get(position % getCount()));
            bundle.putSerializable("user",user);
            bundle.putInt("position", position % getCount());
        }
        Fragment fragment = new TestFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return movieAxes.size();
    }
}
