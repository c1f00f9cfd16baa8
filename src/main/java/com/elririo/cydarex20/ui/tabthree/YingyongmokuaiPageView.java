/*
 * Row view for one block: fillData shows the block's icon and name and keeps its link, and a tap
 * on the content area opens that link through AppNavigator.
 */
package com.elririo.cydarex20.ui.tabthree;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.bean.common.BlockInfo;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.inject.InjectView;

public class YingyongmokuaiPageView extends BasePageView {
    @InjectView(id = R.id.tv_name)
    private TextView tv_name;
    @InjectView(id = R.id.iv_logo)
    private ImageView iv_logo;
    @InjectView(click = true, id = R.id.ll_content)
    private LinearLayout ll_content;
    /**
     * Set only by fillData, so fillData must run before the row is tapped.
     */
    String linkUrl;

    public YingyongmokuaiPageView(Context context) {
        super(context);
    }

    @Override
    public int setPageViewR() {
        return R.layout.item_yingyong_part;
    }

    public void fillData(BlockInfo data) {
        ImageLoader.getInstance().displayImage(data.getIconUrl(), iv_logo, CommonUtils.createImageOptions(R.drawable.find_app));
        tv_name.setText(data.getName());
        linkUrl = data.getLinkUrl();
    }

    /**
     * No start-up work is needed, because all binding happens in fillData.
     */
    @Override
    public void onPostStart() {
        
    }

    @Override
    protected void onHandleClick(View v) {
        if (v == ll_content) {
            // Opens the link kept from the last fillData call, using this view's context.
            AppNavigator.openUrl(linkUrl, getContext());
        }
    }
}
