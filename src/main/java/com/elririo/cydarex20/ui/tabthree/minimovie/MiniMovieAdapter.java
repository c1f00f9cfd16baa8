/*
 * A list adapter that binds SimpleMicroMovie items to row views through ItemHolder, keeping each
 * holder in its view's tag for reuse. ItemHolder calls requestFollow. That method subscribes the
 * adapter to the event bus just before sending the request, and onAddCancelAttention unsubscribes
 * when the reply event arrives. Only failures reach the user, as toasts, because the row's look
 * was already changed when it was tapped.
 */
package com.elririo.cydarex20.ui.tabthree.minimovie;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseListAdapter;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.movie.SimpleMicroMovie;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.bus.EventBus;

public class MiniMovieAdapter extends BaseListAdapter<SimpleMicroMovie> {
	private int followState;
	private int position;

	public MiniMovieAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleMicroMovie movie = data.get(position);
		ItemHolder holder;
		// A new row is inflated only when there is no recycled view; otherwise the holder saved in
		// its tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_minimovie_list, null);
			holder = new ItemHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		holder.position = position;
		holder.movie = movie;
		holder.movieId = movie.getId();

		ImageLoader.getInstance().displayImage(movie.getCapture(),
				holder.ivCapture,
				CommonUtils.createImageOptions(R.drawable.iv_video_image_bg));
		ImageLoader.getInstance().displayImage(movie.getUser().getLogo(),
				holder.ci_profile,
				CommonUtils.createImageOptions(R.drawable.login_me));
		holder.tvName.setText(movie.getName());
		holder.tvAccess_count.setText(CommonUtils.formatCountLong(movie
				.getAccess_count()));
		holder.tvAlias.setText(movie.getUser().getAlias());
		holder.tvTime.setText(CommonUtils.formatTimeAgoLong(movie
				.getCreateTime().getTime()));
		// Both branches set text, clickability, colour and background, because a recycled row may
		// still carry the other state from its previous item.
		if (!movie.isFollowed()) {
			holder.tvWatch.setText("");
			holder.tvWatch.setClickable(true);
			holder.tvWatch.setTextColor(Color.parseColor(""));
			holder.tvWatch.setBackgroundResource(R.drawable.a_btn_orange);
		} else {
			holder.tvWatch.setText("");
			holder.tvWatch.setClickable(false);
			holder.tvWatch.setTextColor(Color.GRAY);
			holder.tvWatch.setBackgroundResource(R.drawable.a_btn_gray);
		}
		return convertView;
	}

	/**
	 * The receiver is registered before the service call so it is already in place when the reply
	 * event is posted.
	 */
	final void requestFollow(int cid, int oper, int position) {
		this.followState = oper;
		this.position = position;
		EventBus.registerAnnotatedReceiver(this);
		UserService.setFollow(cid, oper != 0);
	}

	@ReceiveEvents(name = "UserService.EVT_ATTENTTION")
	private void onAddCancelAttention(String evtName, Object data) {
		// Unregistering first means the adapter handles only the reply that matches one
		// registration.
		EventBus.unregisterAnnotatedReceiver(this);
		LogMessage returnData = (LogMessage) data;
		// A transport failure shows the message's category. A reply whose result is not
		// "RESULT_OK" shows the text ApiConfig maps for that code.
		if (returnData.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(getContext(), returnData.getCategory());
		} else {
			Result result = (Result) returnData.getData();
			if (!"RESULT_OK".equals(result.getResult())) {
				ToastUtils.showToast(getContext(),
						ApiConfig.getResultMessage(result.getResult()));
			}
		}
	}

}
