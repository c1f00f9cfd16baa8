/*
 * Binds search results of one kind into rows that show an image from the capture URL, a title and
 * a formatted time. refreshData sets the rows and a single type string for the whole list. A tap
 * on a row's llTheme reaches Holder.onClick, which uses that type and the id stored on the holder
 * to choose the screen AppNavigator opens.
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
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;
import org.droidparts.util.L;

public class SearchThemeAdapter extends BaseAdapter implements PinnedSectionAdapter {

    /**
     * Shared by all rows. It must be set through refreshData before any tap; while null, no branch
     * in onClick matches.
     */
    String type;

    /**
     * Copies the items in and redraws; a null list throws at addAll.
     */
    public void refreshData(List<SearchThemeCommonData> items, String type) {
        this.type = type;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    List<SearchThemeCommonData> items = new ArrayList<>();
    Context context;
    public SearchThemeAdapter(Context context){
        this.context = context;
    }
    @Override
    public int getCount() {
        return items == null ? 0:items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null:items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null){
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.search_for_theme_adapter, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Hidden on every bind, so a recycled row never shows it.
        holder.tvState.setVisibility(View.GONE);
        final SearchThemeCommonData data = items.get(position);
        ImageLoader.getInstance().displayImage(data.getCapture(), holder.ivProfile,CommonUtils.createImageOptions(R.drawable.iv_video_image_bg));
        // Rewritten on each bind so a reused holder opens the row it now shows, not the row it was
        // created for.
        holder.id = data.getId();
        holder.tvTitle.setText(data.getTitle());

        // A time of 0 clears the text so a reused row does not keep an earlier date.
        if (data.getTime() != 0){
            holder.tvTime.setText(CommonUtils.formatDateTimeMinute(data.getTime()));
        } else if (data.getTime() != 0){
            holder.tvTime.setText(CommonUtils.formatDateTimeMinute(data.getTime()));
        } else
            holder.tvTime.setText("");

        return convertView;
    }

    /**
     * droidparts injection fills these fields from the row view; click = true on llTheme sends its
     * clicks to this holder's onClick.
     */
    class Holder extends ViewHolder implements View.OnClickListener {
        @InjectView(click = true, id = R.id.ll_theme)
        LinearLayout llTheme;
        @InjectView(id = R.id.iv_profile)
        ImageView ivProfile;
        @InjectView(id = R.id.tv_title)
        TextView tvTitle;
        @InjectView(id = R.id.tv_state)
        TextView tvState;
        @InjectView(id = R.id.tv_time)
        TextView tvTime;

        long id;

        public Holder(View view) {
            super(view);
        }

        @Override
        public void onClick(View view) {
            if (view==llTheme){
                // Example: type "movie" with id 42 opens the movie player for 42. A type outside
                // these six does nothing.
                if( "activity".equals(type)){
                    AppNavigator.openActivityPlayer(id, context);
                }else if( "impromptu".equals(type)){
                    AppNavigator.openImpromptuPlayer(id, context);
                }else if( "movie".equals(type)){
                    AppNavigator.openMoviePlayer(id, context);
                }else if( "topic".equals(type)){
                    AppNavigator.openTopic(id, context);
                }else if( "tribe".equals(type)){
                    AppNavigator.openTribe(id, context);
                }else if( "tribebar".equals(type)){
                    AppNavigator.openBar(id, context);
                }
            } else {
                L.d("unknown view,%s",view.toString());
            }

        }
    }

    @Override
    public boolean isItemViewTypePinned(int section) {
        return true;
    }
}
