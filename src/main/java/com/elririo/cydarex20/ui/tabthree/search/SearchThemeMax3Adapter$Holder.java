package com.elririo.cydarex20.ui.tabthree.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.util.AppNavigator;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;
import org.droidparts.util.L;

/**
 * Holder for one preview row. Only the ll_theme view is registered for clicks, and a click opens
 * the row's theme.
 */
class SearchThemeMax3Adapter$Holder extends ViewHolder implements View.OnClickListener {
    @InjectView(id = R.id.iv_profile) ImageView ivProfile;
    @InjectView(id = R.id.tv_state) TextView tvState;
    @InjectView(id = R.id.tv_title) TextView tvTitle;
    @InjectView(id = R.id.tv_time) TextView tvTime;
    @InjectView(id = R.id.ll_theme, click = true) LinearLayout llTheme;

    final SearchThemeMax3Adapter adapter;
    long themeId;

    public SearchThemeMax3Adapter$Holder (SearchThemeMax3Adapter adapter, View view){
        super(view);
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (v == llTheme) {
            // The category is read at click time, so it follows the latest refreshData. A null or
            // unmatched category opens nothing.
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
            // Only ll_theme is expected here. Any other view ends up in this branch and opens
            // nothing.
            L.d("unknown view,%s", v.toString());
        }
    }
}
