package com.elririo.cydarex20.ui.tabfour;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.CircleImageView;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

/**
 * Row holder for item_near_yingke_lv. It keeps the avatar, alias and state badge views by id, plus
 * the id of the user the row was last bound to.
 */
class NearYingkeAdapter$ItemHolder extends ViewHolder implements View.OnClickListener {
    @InjectView(
        id = R.id.civ_profile
    )
    CircleImageView civProfile;
    @InjectView(
        id = R.id.tv_alias
    )
    TextView tvAlias;
    @InjectView(
        id = R.id.iv_level
    )
    ImageView ivLevel;
    int userId;
    final NearYingkeAdapter adapter;




    public NearYingkeAdapter$ItemHolder(NearYingkeAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
