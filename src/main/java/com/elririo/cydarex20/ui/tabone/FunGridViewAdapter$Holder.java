package com.elririo.cydarex20.ui.tabone;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.util.AppNavigator;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

/**
 * Holds the views of one grid cell. getView rewrites movieId at every bind, so a tap opens the
 * movie the cell shows now, even after the view is recycled.
 */
class FunGridViewAdapter$Holder extends ViewHolder implements android.view.View.OnClickListener
{
    @InjectView(id = R.id.tv_rank)
    TextView tvRank;
    @InjectView(id = R.id.tv_name)
    TextView tvName;
    @InjectView(click = true, id = R.id.iv_capture)
    RoundRectImageView ivCapture;
    @InjectView(id = R.id.iv_small_star1)
    ImageView ivStar1;
    @InjectView(id = R.id.iv_small_star2)
    ImageView ivStar2;
    @InjectView(id = R.id.iv_small_star3)
    ImageView ivStar3;
    @InjectView(id = R.id.iv_small_star4)
    ImageView ivStar4;
    @InjectView(id = R.id.iv_small_star5)
    ImageView ivStar5;
    @InjectView(id = R.id.ll_rate_bar)
    LinearLayout llRate;
    long movieId;
    final FunGridViewAdapter adapter;

    public FunGridViewAdapter$Holder(FunGridViewAdapter funGridViewAdapter, View view)
    {
        super(view);
        adapter = funGridViewAdapter;
    }

    @Override
    public void onClick(View v)
    {
        // The adapter supplies the context to navigate from.
        AppNavigator.openMoviePlayer(movieId, adapter.context);
    }
}
