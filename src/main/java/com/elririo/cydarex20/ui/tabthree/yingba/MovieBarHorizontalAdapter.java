/*
 * RecyclerView adapter that shows movie bars as logo-and-name items for horizontal picking.
 * refreshData replaces the whole list and redraws it. Tapping an item records the bar as a recent
 * "forum" contact and then opens it through AppNavigator.
 */
package com.elririo.cydarex20.ui.tabthree.yingba;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.thread.Tribe;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 影吧的横向选择
 */

public class MovieBarHorizontalAdapter extends RecyclerView.Adapter<MovieBarHorizontalAdapter.BarHolder> {

    Context context;

    /**
     * The adapter's own list; refreshData copies into it, so later changes to the caller's list
     * don't show until the next refresh.
     */
    List<Tribe> bars = new ArrayList<>();

    MovieBarHorizontalAdapter(Context context) {
        this.context = context;
    }

    public void refreshData(List<Tribe> bars) {
        this.bars.clear();
        this.bars.addAll(bars);
        notifyDataSetChanged();
    }

    @Override
    public BarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_movie_bar, parent, false);
        BarHolder holder = new BarHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BarHolder holder, final int position) {

        // group_bg is the placeholder shown while the logo loads or if it fails.
        ImageLoader.getInstance().displayImage(bars.get(position).getLogo(), holder.logo, CommonUtils.createImageOptions(R.drawable.group_bg));
        holder.nameText.setText(bars.get(position).getName());
        // position is fixed when the item is bound, so the click reads whatever bar sits at that
        // index in the list at click time.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stores the bar id as a string under the "forum" kind before navigating.
                QKApplication.getInstance().contactStore.addRecent("forum", "" + bars.get(position).getId(), "");
                // 点击影吧
                AppNavigator.openBar(bars.get(position).getId(), context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bars.size();
    }

    /**
     * Holds the item's views, found once per inflated layout.
     */
    class BarHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        RoundRectImageView logo;
        TextView nameText;

        public BarHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_movie_bar);
            logo = (RoundRectImageView) itemView.findViewById(R.id.rc_movie);
            nameText = (TextView) itemView.findViewById(R.id.tv_movie_name);
        }
    }

}
