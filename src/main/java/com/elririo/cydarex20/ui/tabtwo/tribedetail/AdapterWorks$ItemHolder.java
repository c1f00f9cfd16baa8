package com.elririo.cydarex20.ui.tabtwo.tribedetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.util.AppNavigator;

import org.droidparts.adapter.holder.ViewHolder;
import org.droidparts.annotation.inject.InjectView;

/**
 * Holder for one row of three works; droidparts injects the views. The three slot layouts are
 * marked click=true, and their clicks are handled in onClick here.
 */
class AdapterWorks$ItemHolder extends ViewHolder
        implements View.OnClickListener
{

    @InjectView(click=true, id=R.id.ll_works1)
    LinearLayout llWorks1;

    @InjectView(click=true, id=R.id.ll_works2)
    LinearLayout llWorks2;

    @InjectView(click=true, id=R.id.ll_works3)
    LinearLayout llWorks3;

    @InjectView(id=R.id.rc_works_capture1)
    RoundRectImageView rcCapture1;

    @InjectView(id=R.id.rc_works_capture2)
    RoundRectImageView rcCapture2;

    @InjectView(id=R.id.rc_works_capture3)
    RoundRectImageView rcCapture3;
    /**
     * Row index set by getView on each bind. Slot k of this row is the work at index position*3 +
     * k.
     */
    int position;

    @InjectView(id=R.id.tv_works_name1)
    TextView tvName1;

    @InjectView(id=R.id.tv_works_name2)
    TextView tvName2;

    @InjectView(id=R.id.tv_works_name3)
    TextView tvName3;

    @InjectView(id=R.id.tv_works_time1)
    TextView tvTime1;

    @InjectView(id=R.id.tv_works_time2)
    TextView tvTime2;

    @InjectView(id=R.id.tv_works_time3)
    TextView tvTime3;

    final AdapterWorks adapter;

    public AdapterWorks$ItemHolder(AdapterWorks adapter, View view)
    {
        super(view);
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        // Bounds and null are checked again at click time because the list may have been refreshed
        // since the row was bound. For example, in row 2 with 7 works, only llWorks1 opens the
        // player.
        if (view == this.llWorks1)
        {
            if ((this.position * 3 < this.adapter.movies.size()) && (this.adapter.movies.get(this.position * 3) != null))
                AppNavigator.openMoviePlayer(this.adapter.movies.get(this.position * 3).getId(), this.adapter.context);
        }
        else if (view == this.llWorks2)
        {
            if ((this.position * 3 + 1 < this.adapter.movies.size()) && (this.adapter.movies.get(this.position * 3 + 1) != null))
                AppNavigator.openMoviePlayer(this.adapter.movies.get(this.position * 3 + 1).getId(), this.adapter.context);
        }
        else if (view == this.llWorks3)
        {
            if ((this.position * 3 + 2 < this.adapter.movies.size()) && (this.adapter.movies.get(this.position * 3 + 2) != null))
                AppNavigator.openMoviePlayer(this.adapter.movies.get(this.position * 3 + 2).getId(), this.adapter.context);
        }
    }
}
