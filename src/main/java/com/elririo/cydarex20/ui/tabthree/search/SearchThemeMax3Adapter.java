/*
 * Shows at most three search results of a single category and opens the matching detail screen
 * when one is tapped. refreshData copies the supplied list into the adapter and records the
 * category. getView binds each item's image, title and time into a recycled Holder. Holder keeps
 * the id of the item it currently shows, and its click handler uses the adapter's category to
 * choose which AppNavigator screen to open with that id.
 */
package com.elririo.cydarex20.ui.tabthree.search;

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
import com.elririo.cydarex20.custom.PinnedSectionAdapter;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.AppNavigator;

import java.util.ArrayList;
import java.util.List;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;
import org.droidparts.util.L;

public class SearchThemeMax3Adapter extends BaseAdapter implements PinnedSectionAdapter {
    Context context;
    /**
     * Owned by the adapter: refreshData copies entries into it, so later changes to the caller's
     * list only show after the next refresh.
     */
    List<SearchThemeCommonData> items = new ArrayList<SearchThemeCommonData>();
    /**
     * Set by refreshData and read by Holder.onClick to pick the destination; while it is still
     * null, no branch there matches and a tap does nothing.
     */
    String category;

    public SearchThemeMax3Adapter(Context context) {
        super();
        this.context = context;
    }

    public void refreshData(List<SearchThemeCommonData> items, String category) {
        this.category = category;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count is capped at three, e.g. 5 items give 3 rows and 2 items give 2.
        // SearchThemePartListPageView shows its "more" link once a fourth item exists.
        return items == null ? 0 : items.size() > 3 ? 3 : items.size();
    }

    @Override
    public Object getItem(int position) {

        // position always comes from the range given by getCount, so only the first three entries
        // are read.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_for_theme_adapter, null);
            // The ViewHolder constructor fills Holder's annotated view fields from this view,
            // including the click binding for llTheme.
            holder = new Holder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // This adapter never uses the state label, so it is hidden on every bind, including on
        // recycled rows.
        holder.tvState.setVisibility(View.GONE);
        SearchThemeCommonData data = items.get(position);
        // The drawable passed to createImageOptions is shown while the capture image loads.
        ImageLoader.getInstance().displayImage(data.getCapture(), holder.ivProfile, CommonUtils.createImageOptions(R.drawable.iv_video_image_bg));
        // The id is stored on the holder because recycled rows are rebound, so a tap must open the
        // item currently shown and not the one first bound.
        holder.themeId = data.getId();
        holder.tvTitle.setText(data.getTitle());
        // A time of 0 means no time; the text is cleared so a recycled row does not keep the
        // previous item's time.
        if (data.getTime() != 0) {
            holder.tvTime.setText(CommonUtils.formatDateTimeMinute(data.getTime()));
        } else if (data.getTime() != 0) {
            holder.tvTime.setText(CommonUtils.formatDateTimeMinute(data.getTime()));
        } else {
            holder.tvTime.setText("");
        }
        return convertView;
    }

    /**
     * Reports every view type as pinned.
     */
    public boolean isItemViewTypePinned(int viewType) {
        return true;
    }

    static class Holder extends ViewHolder implements View.OnClickListener {
        @InjectView(id = R.id.iv_profile) ImageView ivProfile;
        @InjectView(id = R.id.tv_state) TextView tvState;
        @InjectView(id = R.id.tv_title) TextView tvTitle;
        @InjectView(id = R.id.tv_time) TextView tvTime;
        @InjectView(id = R.id.ll_theme, click = true) LinearLayout llTheme;

        final SearchThemeMax3Adapter adapter;
        long themeId;

        public Holder (SearchThemeMax3Adapter adapter, View view){
            super(view);
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // llTheme is the only view bound with click = true, so any other view is only logged.
            if (v == llTheme) {
                // Categories must match exactly; an unknown value opens nothing.
                if("TRIBE".equals(adapter.category)){
                    AppNavigator.openTribe(themeId, adapter.context);
                }else if("FORUM".equals(adapter.category)){
                    AppNavigator.openBar(themeId, adapter.context);
                }else if("ACTIVITY".equals(adapter.category)){
                    AppNavigator.openActivityPlayer(themeId, adapter.context);
                }else if("IMPROMPTU".equals(adapter.category)){
                    AppNavigator.openImpromptuPlayer(themeId, adapter.context);
                }else if("MOVIE".equals(adapter.category)){
                    AppNavigator.openMoviePlayer(themeId, adapter.context);
                }else if("TOPIC".equals(adapter.category)){
                    AppNavigator.openTopic(themeId, adapter.context);
                }
            } else {
                L.d("unknown view,%s", v.toString());
            }
        }
    }
}
