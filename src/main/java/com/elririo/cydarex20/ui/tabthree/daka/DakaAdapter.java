/*
 * Binds MovieTalkResp items to list rows and runs the follow request that a row's holder starts.
 * getView reuses rows through an ItemHolder kept in the view's tag and rewrites its fields on each
 * bind. requestAttention registers the adapter on the event bus just before asking UserService to
 * change a follow, and onAddCancelAttention unregisters it on the response, so the adapter listens
 * only while a request is pending.
 */
package com.elririo.cydarex20.ui.tabthree.daka;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.BaseListAdapter;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.movie.MovieTalkResp;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.bus.EventBus;

public class DakaAdapter extends BaseListAdapter<MovieTalkResp> {

    public DakaAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_daka_list, null);
            ItemHolder holder = new ItemHolder(this, convertView);
            convertView.setTag(holder);
        }
        ItemHolder holder = (ItemHolder) convertView.getTag();

        MovieTalkResp item = data.get(position);
        // These are rewritten on every bind because a recycled row may last have shown another
        // item, and the holder's click handler reads them.
        holder.talk = item;
        holder.position = position;
        holder.talkId = item.getId();
        ImageLoader.getInstance().displayImage(item.getCapture(), holder.iv_capture, CommonUtils.createImageOptions(R.drawable.iv_video_image_bg));
        // Each branch sets visibility and text explicitly, since a recycled row keeps whatever the
        // previous item set.
        if (item.getUser() != null) {
            holder.tvWatch.setVisibility(View.VISIBLE);
            holder.tvAlias.setText(item.getUser().getAlias());
            ImageLoader.getInstance().displayImage(item.getUser().getLogo(), holder.ci_profile, CommonUtils.createImageOptions(R.drawable.login_me));
            // A follow value of 0 shows an orange, clickable follow button. Any other value shows
            // it gray and not clickable.
            if (item.getUser().getFollow() == 0) {
                holder.tvWatch.setText("+关注");
                holder.tvWatch.setClickable(true);
                holder.tvWatch.setTextColor(Color.parseColor("#ff7e3a"));
                holder.tvWatch.setBackgroundResource(R.drawable.a_btn_orange);
            } else {
                holder.tvWatch.setText("已关注");
                holder.tvWatch.setClickable(false);
                holder.tvWatch.setTextColor(Color.GRAY);
                holder.tvWatch.setBackgroundResource(R.drawable.a_btn_gray);
            }
        } else {
            // Without a user the row shows no alias, the default avatar and no follow button.
            holder.tvAlias.setText("");
            ImageLoader.getInstance().displayImage(null, holder.ci_profile, CommonUtils.createImageOptions(R.drawable.login_me));
            holder.tvWatch.setVisibility(View.GONE);
        }

        holder.tvName.setText(item.getName());
        // State -1 shows a blue label and state 0 a red one. Any other state hides the label.
        if (item.getActivityState() == -1) {
            holder.tvState.setVisibility(View.VISIBLE);
            holder.tvState.setBackgroundColor(0xff2297fa);
            holder.tvState.setText("预告");
        } else if (item.getActivityState() == 0) {
            holder.tvState.setVisibility(View.VISIBLE);
            holder.tvState.setBackgroundColor(0xfff33434);
            holder.tvState.setText("直播");
        } else {
            holder.tvState.setVisibility(View.GONE);
        }

        holder.tvAccess_count.setText(item.getCounter() == null ? "0" : CommonUtils.formatCountLong(item.getCounter().getAccess_count()));
        holder.tvTime.setText(CommonUtils.formatTimeAgoLong(item.getTalkTime()));

        if ("ACTIVITY".equals(item.getTalkType())) {
            holder.ivPlayer.setVisibility(View.VISIBLE);
        } else {
            holder.ivPlayer.setVisibility(View.GONE);
        }

        return convertView;
    }

    private int followState;

    private int position;

    /**
     * The adapter registers before sending, so it is already listening when the response is
     * posted. A state of 0 is sent to setFollow as false, and any other state as true.
     */
    final void requestAttention(int userId, int state, int index) {
        followState = state;
        position = index;
        EventBus.registerAnnotatedReceiver(this);
        UserService.setFollow(userId, state == 0 ? false : true);
    }

    @ReceiveEvents(name = "UserService.EVT_ATTENTTION")
    private void onAddCancelAttention(String evtName, Object evtData) {
        // Unregistering on the first response pairs each requestAttention call with one handled
        // event.
        EventBus.unregisterAnnotatedReceiver(this);
        LogMessage result = (LogMessage) evtData;
        // A transport failure shows the category. Otherwise, any result other than RESULT_OK is
        // shown through ApiConfig's message. Success shows nothing, because the row already took
        // the followed look when tapped.
        if (result.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(getContext(), result.getCategory());
        } else {
            Result rslt = (Result) result.getData();
            String ret = rslt.getResult();

            if (!"RESULT_OK".equals(ret)) {
                ToastUtils.showToast(getContext(), ApiConfig.getResultMessage(ret));
            }
        }
    }
}
