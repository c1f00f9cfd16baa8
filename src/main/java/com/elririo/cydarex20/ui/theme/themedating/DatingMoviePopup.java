/*
 * Popup that lists movies, one DatingItemPageView row each, inside llContent. It closes when its
 * close icon is tapped or when a DatingEvt.EVT_MC event is received.
 */
package com.elririo.cydarex20.ui.theme.themedating;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elririo.cydarex20.BasePopupWindow;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.movie.MovieInfo;

import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class DatingMoviePopup extends BasePopupWindow {
	@InjectView(id = R.id.ll_content)
	protected LinearLayout llContent;
	@InjectView(click = true, id = R.id.iv_close)
	protected ImageView iClose;
	@Override
	public int setPopview() {
		return R.layout.popup_dating_movie_list;
	}
	public DatingMoviePopup(Context context) {
		super(context);
	}
	/**
	 * A null or empty list returns early and keeps the current rows; otherwise the rows are
	 * cleared and rebuilt in list order.
	 */
	public void fillData(List<MovieInfo> data){
		if(data==null || data.isEmpty())return;
		llContent.removeAllViews();
		for(MovieInfo md:data){
			DatingItemPageView pageView = new DatingItemPageView(getContext());
			pageView.fillData(md);
			llContent.addView(pageView.getPageView());
		}
	}

	/**
	 * Dismisses the popup whenever a DatingEvt.EVT_MC event is received.
	 */
	@ReceiveEvents(name = { "DatingEvt.EVT_MC" })
	private void onGetMC(String eventName, Object data)
	{	
		dismiss();
	}
	
	
	public void refreshCheck(){
		
		
	}
	@Override
	public void onClick(View v) {
		if(v == iClose){
			  dismiss();
			}
	}


}
