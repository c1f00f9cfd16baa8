package com.elririo.cydarex20.ui.tabfour;

import android.view.View;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.RoundRectImageView;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

/**
 * Row holder for item_near_quke_lv. It keeps the avatar, alias and distance views by id, plus
 * userId, which is rewritten each time the row is rebound.
 */
class NearQukeAdapter$ItemHoder extends ViewHolder implements View.OnClickListener {
    @InjectView(
        id = R.id.iv_profile
    )
    RoundRectImageView ivProfile;
    @InjectView(
        id = R.id.tv_alias
    )
    TextView tvAlias;
    @InjectView(
        id = R.id.tv_distance
    )
    TextView tvDistance;
    int userId;
    final NearQukeAdapter adapter;


    public NearQukeAdapter$ItemHoder(NearQukeAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
