/*
 * Feeds a two-row list: row 0 is an ad banner and row 1 a movie grid, both from the same item
 * layout with the other part hidden. The refresh methods replace stored lists and call
 * notifyDataSetChanged; movies reach the grid through one FunGridViewAdapter created in the
 * constructor and shared by every MovieHolder, and ads reach the banner, whose click listener
 * reads them back by index.
 */
package com.elririo.cydarex20.ui.tabone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.Ad.Ad;
import com.elririo.cydarex20.bean.dating.Dating;
import com.elririo.cydarex20.bean.movie.MovieInfo;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.topic.Topic;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.custom.NGridView;
import com.elririo.cydarex20.custom.banner.BannerItemClickListener;
import com.elririo.cydarex20.custom.banner.BannerView;
import com.elririo.cydarex20.util.AppNavigator;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

public class FunMovieAdapter extends BaseAdapter 
{
	List<MovieInfo> movies = new ArrayList<MovieInfo>();
	List<Ad> ads = new ArrayList<Ad>();
	Context context;
	FunGridViewAdapter gridAdapter;
	boolean hasAds;
	/** Shown while a further page of datings or topics loads; FunMovieFragment closes it. */
	public LoadingDialog loadingDialog;
	List<Dating> datings = new ArrayList<Dating>();
	int datingPageTotal, datingPageIndex;
	List<Topic> topics = new ArrayList<Topic>();
	int topicPageTotal, topicPageIndex;

	/** 热门约会 with its page numbers */
	public void refreshDating(List<Dating> list, int pageTotal, int pageIndex) {
		datings.clear();
		datings.addAll(list);
		datingPageTotal = pageTotal;
		datingPageIndex = pageIndex;
		notifyDataSetChanged();
	}

	/** 热门话题 with its page numbers */
	public void refreshTopic(List<Topic> list, int pageTotal, int pageIndex) {
		topics.clear();
		topics.addAll(list);
		topicPageTotal = pageTotal;
		topicPageIndex = pageIndex;
		notifyDataSetChanged();
	}
	
	/**
	 * A null or empty ad list returns early, leaving the earlier ads and hasAds as they were.
	 */
	public void refreshDataAd(List<Ad> list, List<Group> groups) {
		if (list==null || list.isEmpty())
			return;
		ads.clear();
		ads.addAll(list);
		hasAds = true;
		notifyDataSetChanged();
	}
	
	public void refreshDataMovie(List<MovieInfo> list) {
		movies.clear();
		movies.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * gridAdapter has no initializer, so the null check always passes here and each
	 * FunMovieAdapter gets its own grid adapter.
	 */
	public FunMovieAdapter(Context context) {
		this.context = context;
		if (gridAdapter == null)
			gridAdapter = new FunGridViewAdapter(context);
	}
	
	@Override
	public int getCount() 
	{
		// Fixed at two rows whatever the data holds; empty movie or ad lists still produce both
		// rows.
		return 2;
	}

	@Override
	public Object getItem(int position) 
	{
		// Every position returns the whole movie list, not a single item.
		return movies;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		MovieHolder holder;
		if (view == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.item_fun, null);
			holder = new MovieHolder(this, view);
			view.setTag(holder);
		}
		else
			holder = (MovieHolder) view.getTag();
		
		// Both parts are hidden first because a recycled view may have been showing the other row.
		holder.llHead.setVisibility(View.GONE);
		holder.gvMovie.setVisibility(View.GONE);
		// the first row shows the ad banner, the second the movie grid
		if (position==0)
		{
			holder.llHead.setVisibility(View.VISIBLE);
			holder.bannerView.setBannerDefaultView(0);
			holder.bannerView.setBannerPageIndicatorPosition(90005);
			holder.bannerView.setBannerAutoScroll(true, 1000);
			holder.bannerView.setBannerItemClickListener(new BannerAdClickListener(this));
			holder.bannerView.setBannerData(ads);
		}
		else
		{
			holder.gvMovie.setVisibility(View.VISIBLE);
			// The grid is fed on every bind of row 1, which copies movies again and notifies the
			// shared grid adapter.
			gridAdapter.refreshData(movies);
		}
		
		return view;
	}

	static class MovieHolder extends ViewHolder
	{
		@InjectView(id = R.id.gv_movie)
		NGridView gvMovie;
		@InjectView(id = R.id.banner)
		BannerView bannerView;
		@InjectView(click = true, id = R.id.ll_head)
		LinearLayout llHead;
		final FunMovieAdapter adapter;

		public MovieHolder(FunMovieAdapter funmovieadapter, View view)
		{
			super(view);
			adapter = funmovieadapter;
			// Attached once when the holder is built; later binds only refresh the shared
			// adapter's data.
			gvMovie.setAdapter(funmovieadapter.gridAdapter);
		}
	}

	static class BannerAdClickListener
		implements BannerItemClickListener
	{
		final FunMovieAdapter movieAdapter;

		BannerAdClickListener(FunMovieAdapter funmovieadapter)
		{
			super();
			movieAdapter = funmovieadapter;
		}

		@Override
		public void onBannerItemClickListener(int i)
		{
			// Before the ad opens, its id is saved under the key ad in the application's contact
			// store with an empty value.
			Ad ad = movieAdapter.ads.get(i);
			if(ad != null){
				QKApplication.getInstance();
				QKApplication.contactStore.save("ad", Long.toString(ad.getId().intValue()), "");
				AppNavigator.openAd(movieAdapter.ads.get(i), movieAdapter.context);
			}
		}
	}
}
