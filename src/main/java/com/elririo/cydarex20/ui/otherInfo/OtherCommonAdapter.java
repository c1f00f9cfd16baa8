/*
 * Renders a list of users as rows showing an avatar, name, gender icon, level badge and follow
 * button, and turns a tap on that button into a follow request whose reply updates the row.
 * refreshData replaces the backing list and redraws it. getView binds each row through a recycled
 * Holder, which also keeps the row's user id and position for its own click handler. requestFollow
 * stores the action and position in adapter fields, shows a shared loading dialog and subscribes
 * the adapter to the event bus before calling UserService.setFollow. onAddCancelAttention then
 * handles the reply event, closes the dialog, unsubscribes and, on success, changes the stored
 * row's follow state.
 */
package com.elririo.cydarex20.ui.otherInfo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.bus.EventBus;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

public class OtherCommonAdapter extends BaseAdapter {
    private List<User> users = new ArrayList<User>();
    private DisplayImageOptions avatarOptions;
    Context context;
    private Holder holder;
    private int action;
    private LoadingDialog dialog;
    private int position;
    /**
     * Follow-state codes compared with User.getFollow(): 0 shows the clickable "+关注" button, while
     * 1 and 2 both show the same disabled "已关注" look.
     */
    private final int kindNone = 0;
    private final int kindFollow = 1;
    private final int kindFollowed = 2;
    @SuppressWarnings("unused")
    private boolean isSelf;
    public OtherCommonAdapter(Context context,boolean isSelf) {
        this.context = context;
        this.isSelf=isSelf;
        // Built once and shared by every row's avatar load.
        avatarOptions = CommonUtils.createImageOptions(R.drawable.login_me);
    }

    /**
     * Copies the given users into the adapter's own list, so later changes to the caller's list do
     * not reach the rows until the next call; a null argument makes addAll throw.
     */
    public void refreshData(List<User> user) {
        users.clear();
        users.addAll(user);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users == null ? null : users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This field is overwritten on every bind, so it only refers to the last bound row; click
        // handling runs on each Holder instance instead.
        holder = null;
        // A null convertView gets a freshly inflated row and a new Holder stored in its tag, and a
        // recycled view reuses the Holder already in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.item_attention_fans_list, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        User user = users.get(position);
        // Written on every bind so that a recycled view's click acts on the user it currently
        // shows, not the one it was first created for.
        holder.userId = user.getId();
        holder.position = position;
        ImageLoader.getInstance().displayImage(
                user.getLogo(),
                holder.ivProfile,
                avatarOptions);
        holder.tvName.setText(user.getAlias());
        // An empty gender hides the icon, "男" selects the male drawable, and any other non-empty
        // value selects the female one.
        if (Strings.isEmpty(user.getGender())) {
            holder.ivSex.setVisibility(View.GONE);
        } else {
            holder.ivSex.setVisibility(View.VISIBLE);
            holder.ivSex.setBackgroundResource(user.getGender()
                    .equals("男") ? R.drawable.iv_male
                    : R.drawable.iv_female);
        }
        // State 1 shows the auth badge, state 2 the vip badge, and any other state hides the
        // badge.
        if (user.getState() != 1 && user.getState() != 2) {
            holder.ivLevel.setVisibility(View.GONE);
        } else {
            holder.ivLevel.setVisibility(View.VISIBLE);
            if (user.getState() == 1) {
                holder.ivLevel.setBackgroundResource(R.drawable.iv_auth);
            } else if (user.getState() == 2) {
                holder.ivLevel.setBackgroundResource(R.drawable.iv_vip);
            }
        }
        // A follow value outside 0, 1 and 2 matches no branch, so tvState keeps whatever a
        // recycled view last showed.
        if (user.getFollow() == kindNone) {
            holder.tvState.setText("+关注");
            holder.tvState.setBackgroundResource(R.drawable.rnd_dating_orange);
            // Clicks are enabled only in the unfollowed look, so only those rows can start
            // requestFollow.
            holder.tvState.setClickable(true);
            holder.tvState.setTextColor(Color.parseColor("#ff5712"));
        } else if (user.getFollow() == kindFollow) {
            holder.tvState.setText("已关注");
            holder.tvState.setBackgroundResource(R.drawable.rnd_dating_grey);
            holder.tvState.setClickable(false);
            holder.tvState.setTextColor(Color.parseColor("#dadada"));
        } else if (user.getFollow() == kindFollowed) {
            holder.tvState.setText("已关注");
            holder.tvState.setBackgroundResource(R.drawable.rnd_dating_grey);
            holder.tvState.setClickable(false);
            holder.tvState.setTextColor(Color.parseColor("#dadada"));
        }
        return convertView;
    }
    
    /**
     * Views marked click = true report their taps to this holder's onClick, which reads the userId
     * and position written in getView.
     */
    private class Holder extends org.droidparts.adapter.holder.ViewHolder implements OnClickListener {
        @InjectView(id = R.id.iv_profile, click = true)
        CircleImageView ivProfile;// 头像
        @InjectView(id = R.id.iv_level)
        ImageView ivLevel;// 等级
        @InjectView(id = R.id.tv_name)
        TextView tvName;// 名字
        @InjectView(id = R.id.iv_sex)
        ImageView ivSex;// 性别
        @InjectView(id = R.id.tv_state, click = true)
        TextView tvState;// 关注-已关注
        int userId;
        int position;

        public Holder(View convertView) {
            super(convertView);
        }

        @Override
        public void onClick(View v) {
            // The avatar opens the user's profile, and the state button always requests with
            // action 0.
            if (v == ivProfile) {
                AppNavigator.openOtherUserInfo(userId, context);
            } else if (v == tvState) {
                requestFollow(userId, 0,position);
            } else {
                L.w("unknown view,%s", v.toString());
            }
        }

    }
    /**
     * Action 0 is sent to UserService.setFollow as false and any other value as true; action and
     * position are kept in fields, so a second request made before a reply replaces the first
     * one's values.
     */
    final void requestFollow(int userId, int action,int position) {
        this.action = action;
        this.position=position;
        // Created on first use and then reused for every later request.
        if (dialog == null) {
            dialog = new LoadingDialog(context);
        }
        dialog.show();
        // Paired with EventBus.unregisterAnnotatedReceiver at the start of onAddCancelAttention.
        EventBus.registerAnnotatedReceiver(OtherCommonAdapter.this);
        UserService.setFollow(userId, (action == 0) ? false
                : true);
    }

    /**
     * 添加关注，或者取消关注
     */
    @ReceiveEvents(name = "UserService.EVT_ATTENTTION")
    private void onAddCancelAttention(String type, Object data) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Done before any branch, so every reply ends the subscription, whether it reports a
        // failure or a success.
        EventBus.unregisterAnnotatedReceiver(OtherCommonAdapter.this);
        LogMessage logMsg = (LogMessage) data;
        // A transport failure shows the log category, a non-OK result shows the message ApiConfig
        // maps to that code, and only RESULT_OK changes a row.
        if (logMsg.getMessage().equals(
                "HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(context,
                    logMsg.getCategory());
        } else {
            Result response = (Result) logMsg.getData();
            String userResult = response.getResult();
            if (!"RESULT_OK"
                    .equals(userResult)) {
                ToastUtils.showToast(context, ApiConfig
                        .getResultMessage(userResult));
            } else {
                // Action 0 marks the stored row kindFollow and action 1 marks it kindFollowed;
                // both redraw as the disabled "已关注" state.
                if (action == 0) {
                    users.get(position)
                            .setFollow(kindFollow);
                } else if (action == 1) {
                    users.get(position)
                            .setFollow(kindFollowed);
                }

                notifyDataSetChanged();
            }
        }
    }

}
