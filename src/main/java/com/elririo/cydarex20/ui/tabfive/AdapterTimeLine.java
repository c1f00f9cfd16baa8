/*
 * Binds a list of MovieInfo items to RecyclerView rows that show a poster, a name and two
 * formatted counts. Callers pass in new data through refreshData, which copies it into the
 * adapter's own list and redraws every row. A tap on a row's time bar sends that row's movie out
 * under Tab5Fragment.EVT_TIME_LINE_MOVIE, the event name that Tab5Fragment's onMovieTimeLine
 * receives.
 */
package com.elririo.cydarex20.ui.tabfive;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.movie.MovieInfo;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterTimeLine extends RecyclerView.Adapter<AdapterTimeLine.TimeLineHolder> {
    Context context;
    /**
     * The adapter keeps its own copy, which refreshData replaces in place, so later changes to the
     * caller's list do not reach the rows until the next refresh.
     */
    List<MovieInfo> movies = new ArrayList<>();

    public AdapterTimeLine(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored and the current rows stay; an empty list clears them. The copy is
     * made before notifyDataSetChanged so that getItemCount and binding agree.
     */
    public void refreshData(List<MovieInfo> mData) {
        if (mData != null) {
            movies.clear();
            movies.addAll(mData);
            notifyDataSetChanged();
        }
    }

    @Override
    public TimeLineHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_time_line, viewGroup, false);
        TimeLineHolder holder = new TimeLineHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TimeLineHolder timeLineHolder, final int positon) {

        // The poster's index value is passed as the image address and loaded into the logo view.
        ImageLoader.getInstance().displayImage(movies.get(positon).getPoster().getIndex(), timeLineHolder.logo);
        timeLineHolder.name.setText(movies.get(positon).getName());
        // formatCountLong turns the pro and con counts into display text for the like and unlike
        // labels.
        timeLineHolder.likeCount.setText(CommonUtils.formatCountLong(movies.get(positon).getProCount()));
        timeLineHolder.unlikeCount.setText(CommonUtils.formatCountLong(movies.get(positon).getConCount()));
        // The listener is set again on every bind, so a recycled holder reports the movie at its
        // current position.
        timeLineHolder.timeBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.logTaggedData(Tab5Fragment.EVT_TIME_LINE_MOVIE, movies.get(positon));
            }
        });
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    class TimeLineHolder extends RecyclerView.ViewHolder {
        RoundRectImageView logo;
        TextView name, likeCount, unlikeCount;
        LinearLayout timeBar;

        public TimeLineHolder(View itemView) {
            super(itemView);
            logo = (RoundRectImageView) itemView.findViewById(R.id.rc_movie_logo);
            name = (TextView) itemView.findViewById(R.id.tv_movie_name);
            likeCount = (TextView) itemView.findViewById(R.id.tv_like);
            unlikeCount = (TextView) itemView.findViewById(R.id.tv_unlike);
            timeBar = (LinearLayout) itemView.findViewById(R.id.ll_movie_time_bar);
        }
    }
}
