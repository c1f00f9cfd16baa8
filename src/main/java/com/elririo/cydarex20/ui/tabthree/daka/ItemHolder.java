/*
 * Handles taps on one talk row of the DakaAdapter list. The capture image opens the talk, the
 * follow button asks the adapter to follow the author, and the avatar opens the author's profile.
 * It reads the item fields that getView stores on each bind, so it acts on the item the row
 * currently shows.
 */
package com.elririo.cydarex20.ui.tabthree.daka;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.movie.MovieTalkResp;
import com.elririo.cydarex20.BaseViewHolder;
import com.elririo.cydarex20.util.AppNavigator;

import org.droidparts.annotation.inject.InjectView;

/**
 * Row holder for DakaAdapter. talk, talkId and position are rewritten by getView on every bind, and
 * adapter is the owning adapter.
 */
class ItemHolder extends BaseViewHolder {
    @InjectView(click = true, id = R.id.civ_profile)
    ImageView ci_profile;
    @InjectView(click = true, id = R.id.iv_capture)
    ImageView iv_capture;
    @InjectView(click = true, id = R.id.tv_watch)
    TextView tvWatch;
    @InjectView(id = R.id.tv_alias)
    TextView tvAlias;
    @InjectView(id = R.id.tv_name)
    TextView tvName;
    @InjectView(id = R.id.tv_state)
    TextView tvState;
    @InjectView(id = R.id.tv_time)
    TextView tvTime;
    @InjectView(id = R.id.tv_access_count)
    TextView tvAccess_count;
    @InjectView(id = R.id.iv_player)
    ImageView ivPlayer;

    MovieTalkResp talk;
    long talkId;
    int position;
    final DakaAdapter adapter;

    public ItemHolder(DakaAdapter adapter, View root) {
        super(root, adapter.getContext());
        this.adapter = adapter;
    }

    @Override
    protected void handleClick(View v) {
        if (v == iv_capture) {
            // An ACTIVITY talk opens the player with talkId, and a THREAD talk opens the thread.
            // Other types do nothing.
            if ("ACTIVITY".equals(talk.getTalkType())) {
                AppNavigator.openActivityPlayerDaka(talkId, adapter.getContext());
            } else if ("THREAD".equals(talk.getTalkType())) {
                AppNavigator.openThread(talk.getId(), adapter.getContext());
            }
        } else if (v == tvWatch) {
            if (talk.getUser() != null) {
                adapter.requestAttention(talk.getUser().getId(), 0, position);
                // The adapter's data at index position is updated so that a later rebind keeps the
                // followed state.
                adapter.data.get(position).getUser().setFollow(1);
                // The button switches to the followed look at once, without waiting for the server
                // reply that the adapter handles.
                tvWatch.setText("已关注");
                tvWatch.setClickable(false);
                tvWatch.setTextColor(Color.GRAY);
                tvWatch.setBackgroundResource(R.drawable.a_btn_gray);
            }
        } else if (v == ci_profile) {
            // Rows without a user have no profile to open, so the tap is ignored.
            if (talk.getUser() != null) {
                AppNavigator.openOtherUserInfo(talk.getUser().getId(), adapter.getContext());
            }
        }
    }
}
