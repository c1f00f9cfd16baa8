/*
 * Backs a RecyclerView list of movie timeline entries. refreshData copies a new list into the
 * adapter's own list and redraws it. Each bound row shows the poster, the watch date and the movie
 * name from one MovieAxis. Tapping a row's content area only posts EVT_JUMP_TIME_LINE through
 * Logger and leaves any further action to listeners of that event.
 */
package com.elririo.cydarex20.ui.mine.mymovie;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.TimeLine.MovieAxis;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterTimeLineList extends RecyclerView.Adapter<AdapterTimeLineList.AxisHolder> {
	/**
	 * The adapter owns this copy of the rows, and refreshData replaces its contents rather than
	 * keeping the caller's list, so later changes to that list do not reach the adapter.
	 */
	List<MovieAxis> axisList = new ArrayList<MovieAxis>();
	public static final String EVT_JUMP_TIME_LINE = "AdapterTimeLineList.EVT_JUMP_TIME_LINE";
	Context context;

	public AdapterTimeLineList(Context context) {
		this.context = context;
	}

	public void refreshData(List<MovieAxis> list) {
		// A null list is ignored and the current rows stay on screen, while an empty list clears
		// them.
		if (list != null) {
			axisList.clear();
			axisList.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public AxisHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.item_list_quguanyingyg, parent, false);
		AxisHolder holder = new AxisHolder(v);
		return holder;
	}

	@Override
	public void onBindViewHolder(AxisHolder holder, final int position) {
		// Rows with no entry or no movie are left unbound, so a recycled holder keeps whatever the
		// previous row showed.
		if (axisList.get(position) == null) {
			return;
		}
		if (axisList.get(position).getMovie() == null) {
			return;
		}
		if (axisList.get(position).getMovie().getPosterJson() != null) {
			ImageLoader.getInstance().displayImage(
					axisList.get(position).getMovie().getPosterJson().getIndex(),
					holder.ivCapture,
					CommonUtils.createImageOptions(R.drawable.movielist_back));
		} else {
			// Without a poster, any pending load for this recycled view is cancelled first, so an
			// earlier row's image cannot arrive after the placeholder is set.
			ImageLoader.getInstance().cancelDisplayTask(holder.ivCapture);
			holder.ivCapture.setImageResource(R.drawable.movielist_back);
		}
		holder.tvDate.setText(CommonUtils.formatChineseMonthDay(axisList.get(position).getWatchTime()));
		holder.tvName.setText(axisList.get(position).getMovie().getName());
		
		holder.llContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.logMessage(EVT_JUMP_TIME_LINE);
			}
		});
	}

	@Override
	public int getItemCount() {
		return axisList.size();
	}

	class AxisHolder extends RecyclerView.ViewHolder {
		RoundRectImageView ivCapture;
		LinearLayout llContent;
		TextView tvDate, tvName;

		public AxisHolder(View itemView) {
			super(itemView);
			ivCapture = (RoundRectImageView) itemView
					.findViewById(R.id.iv_capture);
			llContent = (LinearLayout) itemView
					.findViewById(R.id.ll_time_line_content);
			tvName = (TextView) itemView.findViewById(R.id.tv_name);
			tvDate = (TextView) itemView.findViewById(R.id.tv_date);
		}
	}

}
