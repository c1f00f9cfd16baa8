/*
 * Binds MovieInfo items to grid cells: refreshData replaces the list and notifies the grid, and
 * getView inflates a cell once, keeps its injected views in a Holder stored as the view's tag, and
 * rebinds poster, name, score and star bar on every reuse. The Holder is the click listener for
 * the poster and opens the movie player with the id of the movie last bound to that cell, using
 * the adapter's context.
 */
package com.elririo.cydarex20.ui.tabone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.movie.MovieInfo;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

public class FunGridViewAdapter extends BaseAdapter
{
	List<MovieInfo> movies = new ArrayList<MovieInfo>();
	Context context;
	
	public FunGridViewAdapter(Context context)
	{
		this.context = context;
	}

	/**
	 * Copies the given items into this adapter's own list, so later changes to the caller's list
	 * show only after another call.
	 */
	public void refreshData(List<MovieInfo> list)
	{
		movies.clear();
		movies.addAll(list);
		notifyDataSetChanged();
	}
	@Override
	public int getCount()
	{
		return movies.size();
	}

	@Override
	public Object getItem(int position)
	{
		return movies.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup)
	{
		Holder holder;
		// A null view means there is no cell to reuse; otherwise the tag set here on creation
		// already holds the views, so reuse skips inflation and lookup.
		if (view == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.item_grid_movie, null);
			holder = new Holder(this, view);
			view.setTag(holder);
		}
		else
			holder = (Holder)view.getTag();
		
		MovieInfo info = movies.get(position);
		// Without a poster or its index URI, an empty URI is still passed rather than skipping the
		// call, so the loader replaces whatever image a recycled cell showed.
		if (info.getPoster()!=null){
			if (info.getPoster().getIndex()!=null) 
				ImageLoader.getInstance().displayImage(info.getPoster().getIndex(), holder.ivCapture, CommonUtils.createImageOptions(R.drawable.movielist_back));
			else 
				ImageLoader.getInstance().displayImage("", holder.ivCapture, CommonUtils.createImageOptions(R.drawable.movielist_back));
		} else
			ImageLoader.getInstance().displayImage("", holder.ivCapture, CommonUtils.createImageOptions(R.drawable.movielist_back));
		holder.tvName.setText(info.getName());
		// A full score is written as the literal 10 so it reads the same however the rating number
		// formats itself; other values print as the number's own string.
		if (info.getRating().floatValue() == 10) {
			holder.tvRank.setText("10");
		} else
			holder.tvRank.setText(""+info.getRating());
		
		// A zero rating hides the star bar. A rating above zero that rounds to 0, such as 0.4,
		// still shows the bar with five empty stars.
		if (info.getRating().floatValue() != 0)
		{
			holder.llRate.setVisibility(View.VISIBLE);
			List<ImageView> ivs = new ArrayList<ImageView>();
			ivs.add(holder.ivStar1);
			ivs.add(holder.ivStar2);
			ivs.add(holder.ivStar3);
			ivs.add(holder.ivStar4);
			ivs.add(holder.ivStar5);
			// each star stands for two rating points, an odd remainder shows a half star
			int rate = Math.round(info.getRating().floatValue());
			// Example: 7.4 rounds to 7: three full stars, a half fourth and an empty fifth. 10 gives
			// five full stars. All five are set, since a recycled cell still shows its last ones.
			for (int i=0; i<ivs.size(); i++)
			{
				ivs.get(i).setImageResource(i < rate/2 ? R.drawable.star_full : R.drawable.star_empty);
			}
			if (rate%2 != 0)
			{
				ivs.get(rate/2).setImageResource(R.drawable.star_half);
			}
		}
		else
		{
			holder.llRate.setVisibility(View.GONE);
		}
		
		// Set on every bind so the Holder's click opens the movie now in this cell, not the one
		// the cell first showed.
		holder.movieId = info.getId();
		
		return view;
	}

	static class Holder extends ViewHolder implements android.view.View.OnClickListener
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

		public Holder(FunGridViewAdapter funGridViewAdapter, View view)
		{
			super(view);
			adapter = funGridViewAdapter;
		}

		@Override
		public void onClick(View v)
		{
			AppNavigator.openMoviePlayer(movieId, adapter.context);
		}
	}
}
