/*
 * Bottom menu with three choices: start a live session, create a topic, or cancel. The live choice
 * only logs a "YingyouquanActivity.EVT_CAN_LIVE" tagged message, while the topic choice opens
 * TopicCreateActivity directly. Each of the three choices closes the menu.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.elririo.cydarex20.BasePopupWindow;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ui.theme.themetopic.TopicCreateActivity;

import org.droidparts.annotation.inject.InjectView;

/**
 * 类介绍：直播创建选择类
 */
public class CommonLiveChoicePopwindow extends BasePopupWindow {

    @InjectView(click = true, id = R.id.ll_create_live)
    LinearLayout llCreate_live;
    @InjectView(click = true, id = R.id.ll_create_topic)
    LinearLayout llCreate_topic;
    @InjectView(click = true, id = R.id.ll_live_cancle)
    LinearLayout llLive_cancle;

    public CommonLiveChoicePopwindow(Context context) {
        super(context);
    }

    @Override
    public int setPopview() {
        return R.layout.popup_common_live_choice;
    }

    /**
     * A view that is none of the three rows falls through with no effect.
     */
    @Override
    public void onClick(View v) {
        if (v == llLive_cancle) {
            this.dismiss();
        } else if (v == llCreate_live) {
            com.elririo.cydarex20.event.Logger.logTaggedMessage("YingyouquanActivity.EVT_CAN_LIVE","");
            this.dismiss();
        } else if (v == llCreate_topic) {
            Intent intent = new Intent(getContext(), TopicCreateActivity.class);
            getContext().startActivity(intent);
            this.dismiss();
        }
    }

}
