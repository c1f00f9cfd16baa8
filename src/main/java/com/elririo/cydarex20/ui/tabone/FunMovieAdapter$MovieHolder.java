package com.elririo.cydarex20.ui.tabone;

import android.view.View;
import android.widget.LinearLayout;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.NGridView;
import com.elririo.cydarex20.custom.banner.BannerView;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

/**
 * Holds the views of one FunMovieAdapter row.
 */
class FunMovieAdapter$MovieHolder extends ViewHolder
{
    @InjectView(id = R.id.gv_movie)
    NGridView gvMovie;
    @InjectView(id = R.id.banner)
    BannerView bannerView;
    @InjectView(click = true, id = R.id.ll_head)
    LinearLayout llHead;
    final FunMovieAdapter adapter;

    public FunMovieAdapter$MovieHolder(FunMovieAdapter funmovieadapter, View view)
    {
        super(view);
        adapter = funmovieadapter;
        // Every row's grid is bound to the same gridAdapter, so refreshing it updates whichever
        // grid is on screen.
        gvMovie.setAdapter(funmovieadapter.gridAdapter);
    }
}
