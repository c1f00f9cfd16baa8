/*
 * Builds one tappable dating tile. fillData shows the creator's avatar and alias, toggles the
 * iv_have marker from relateLive, and keeps the dating id. Tapping the avatar opens
 * DatingDetailActivity with that id under the key dateId.
 */
package com.elririo.cydarex20.ui.theme.thememovie;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseRootView;
import com.elririo.cydarex20.bean.dating.Dating;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.ui.theme.themedating.DatingDetailActivity;

import org.droidparts.annotation.inject.InjectView;

public class MovieDatingItemPageView extends BaseRootView {

    @InjectView(click = true, id = R.id.civ_profile)
    private CircleImageView civProfile;

    @InjectView(id = R.id.iv_have)
    private ImageView ivHave;

    @InjectView(id = R.id.tv_name)
    private TextView tvName;

    /**
     * Set by fillData and 0 until then, so tapping an unfilled tile would send 0.
     */
    long datingId;

    public MovieDatingItemPageView(Context context) {
        super(context);
    }

    @Override
    public int setPageViewR() {
        return R.layout.item_dating_list;
    }

    @Override
    public void onPostStart() {}

    @Override
    protected void onHandleClick(View view) {
        if (view == civProfile) {
            Intent intent = new Intent(getContext(), DatingDetailActivity.class);
            intent.putExtra("dateId", datingId);
            getContext().startActivity(intent);
        }
    }

    public void fillData(Dating data) {
        datingId = data.getId();
        // Without a creator only the avatar is reset; the name and marker keep their earlier
        // state, and relateLive is not read.
        if (data.getCreator() != null) {
            ImageLoader.getInstance().displayImage(data.getCreator().getLogo(), civProfile,
                    CommonUtils.getImageOptions(R.drawable.logo_5_0));
            tvName.setText(data.getCreator().getAlias());

            // Any nonzero relateLive, for example 5, shows the marker, and 0 hides it.
            if (data.getRelateLive().longValue() == 0) {
                ivHave.setVisibility(View.GONE);
            } else {
                ivHave.setVisibility(View.VISIBLE);
            }

        } else {
            ImageLoader.getInstance().displayImage("", civProfile, CommonUtils.getImageOptions(R.drawable.logo_5_0));
        }
    }
}
