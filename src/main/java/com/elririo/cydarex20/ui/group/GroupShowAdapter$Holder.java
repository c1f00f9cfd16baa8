package com.elririo.cydarex20.ui.group;

import android.view.View;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.CircleImageView;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

/**
 * Holds a row's name, follow button and avatar views, found by the ids in the annotations.
 */
class GroupShowAdapter$Holder extends ViewHolder {

    public GroupShowAdapter$Holder(View view) {
        super(view);
    }

    @InjectView(id = R.id.tv_name)
    TextView tvName;
    @InjectView(id = R.id.tv_attention,click=true)
    TextView tvAttention;
    @InjectView(id = R.id.iv_profile,click=true)
    CircleImageView ivProfile;
}
