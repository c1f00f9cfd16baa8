/*
 * Hosts a movie grid page: onPostStart creates a FunGridViewAdapter, attaches it to the grid and
 * adds the image library's scroll listener with both pause flags false, so images keep loading
 * while scrolling or flinging. fillData copies the list into movies and pushes it to the adapter,
 * so it must come after onPostStart has created the adapter.
 */
package com.elririo.cydarex20.ui.tabone;

import android.content.Context;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.movie.MovieInfo;
import com.elririo.cydarex20.custom.NGridView;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;

public class FunGridView extends BasePageView
{
	@InjectView( id = R.id.gv_movie )
	private NGridView gvMovie;
	
	FunGridViewAdapter adapter;
	List<MovieInfo> movies = new ArrayList<MovieInfo>();
	public FunGridView(Context context)
	{
		super(context);
	}

	@Override
	public int setPageViewR()
	{
		return R.layout.item_movie_grid;
	}
	
	public void fillData(List<MovieInfo> list) {
		movies.clear();
		movies.addAll(list);
		adapter.refreshData(list);
	}

	@Override
	public void onPostStart() 
	{	
		adapter = new FunGridViewAdapter(getContext());
		gvMovie.setAdapter(adapter);
		gvMovie.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false));
	}

	@Override
	public void onHandleClick(View v)
	{
	}

}
