/*
 * Binds a list of users to rows that show an avatar, an alias, a gender icon, a badge for states 1
 * and 2, and a follow button whose text and clickability follow the user's follow value.
 * refreshData replaces the adapter's own copy of the users and redraws. Tapping the button on a
 * row that shows +关注 calls requestAttention, which records the action and row in fields, shows a
 * loading dialog, registers this adapter on the DroidParts event bus and starts
 * UserService.setFollow. The result arrives at onAddCancelAttention, which unregisters, dismisses
 * the dialog and, on success, updates that row's follow value and redraws.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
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
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.ImageDisplayListener;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.util.Strings;

/**
 * 关注/粉丝列表的适配器
 */
public class AttentionFansLvAdapter extends BaseAdapter
{

    Context                context; // 上下文
    /**
     * This is the adapter's own list: refreshData copies the items into it, so later changes to
     * the caller's list do not alter the rows until the next refresh.
     */
    private List<User>     userList        = new ArrayList<User>();
    /** 头像 */
    private DisplayImageOptions imageOptions;
    private ImageDisplayListener imageLoadListener;
    /** 关注状态*/
    private final int stateNone     = 0;
    private final int stateFollowed = 1;
    private final int stateMutual   = 2;
    /**
     * requestAttention writes these two fields and onAddCancelAttention reads them back, so
     * together they hold the action and row of the latest request and tell the response which user
     * to update.
     */
    private int actionType;
    private int position;
    /**
     * This shared field is overwritten at the start of every getView call and only refers to the
     * row currently being bound.
     */
    private Holder holder;
    private boolean isFansMode;
    /**
     * The dialog is created on the first request and reused for every later one.
     */
    private LoadingDialog loadingDialog;


    /**
     * @param isFansMode 是粉丝列表
     */
    public AttentionFansLvAdapter(Context context, boolean isFansMode)
    {
        super();
        this.context = context;
        this.isFansMode = isFansMode;
        imageLoadListener = new ImageDisplayListener();
        imageOptions = CommonUtils.getImageOptions(R.drawable.login_me);
    }


    class Holder
    {
        CircleImageView avatarView;
        TextView nameView;
        TextView followView;
        ImageView sexView;
        ImageView levelView;
        TextView creatorView;
    }


    /**
     * The list is cleared before adding, so the rows match listData exactly; a null listData makes
     * addAll throw.
     */
    public void refreshData(List<User> listData)
    {

        this.userList.clear();
        this.userList.addAll(listData);
        notifyDataSetChanged();

    }


    @Override
    public int getCount()
    {
        return userList == null ? 0 : userList.size();
    }


    @Override
    public Object getItem(int position)
    {
        return userList == null ? null : userList.get(position);
    }


    @Override
    public long getItemId(int position)
    {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // When convertView is given, its Holder is reused from the tag, so findViewById runs only
        // once per inflated row.
        holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_attention_fans_list, null);
            holder = new Holder();
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.iv_profile);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.followView = (TextView) convertView.findViewById(R.id.tv_state);
            holder.sexView = (ImageView) convertView.findViewById(R.id.iv_sex);
            holder.levelView = (ImageView) convertView.findViewById(R.id.iv_level);
            holder.creatorView = (TextView) convertView.findViewById(R.id.tv_creator);
            convertView.setTag(holder);
        }
        else {
            holder = (Holder) convertView.getTag();
        }
        final User user = userList.get(position);
        // iv_profile
        ImageLoader.getInstance().displayImage(user.getLogo(), holder.avatarView, imageOptions, imageLoadListener);
        // tv_name
        holder.nameView.setText(user.getAlias());

        // iv_sex
        if (Strings.isEmpty(user.getGender())) {
            holder.sexView.setVisibility(View.GONE);
        }
        else {

            holder.sexView.setVisibility(View.VISIBLE);
            // Any non-empty gender other than 男 gets the female icon.
            holder.sexView.setBackgroundResource(user.getGender().equals("男") ? R.drawable.iv_male : R.drawable.iv_female);
        }

        // iv_level
        if (user.getState() != 1 && user.getState() != 2) {
            holder.levelView.setVisibility(View.GONE);
        }
        else {
            holder.levelView.setVisibility(View.VISIBLE);
            // Only states 1 and 2 show a badge; any other state hides it, as 0 does.
            if (user.getState() == 1) {
                holder.levelView.setBackgroundResource(R.drawable.iv_auth);
            }
            else if (user.getState() == 2) {
                holder.levelView.setBackgroundResource(R.drawable.iv_vip);
            }
        }

        // 关注
        holder.followView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 关注操作
                requestAttention(user.getId(), 0, position);
            }
        });

        // The click listener is attached before this branch on purpose: setOnClickListener makes a
        // view clickable, so the setClickable(false) calls below must come after it for followed
        // rows to ignore taps. As a result, a tap reaches requestAttention, always with action 0,
        // only on a row that shows +关注.
        if (user.getFollow() == stateNone) {
            holder.followView.setText("+关注");
            holder.followView.setClickable(true);
            holder.followView.setTextColor(Color.parseColor("#2297fa"));
        }
        else if (user.getFollow() == stateFollowed) {
            holder.followView.setText("已关注");
            holder.followView.setClickable(false);
            holder.followView.setTextColor(Color.GRAY);
        }
        else if (user.getFollow() == stateMutual) {
            holder.followView.setText("互相关注");
            holder.followView.setClickable(false);
            holder.followView.setTextColor(Color.GRAY);
        }
        holder.avatarView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AppNavigator.openUserChat(user, context);
            }
        });
        return convertView;
    }

    // ------------------------------------------------------------ 关注的网络请求

    final void requestAttention(int bedUid, final int actionType, int position)
    {
        // Stores the action and the row for the response handler. Action 0 sends false to
        // UserService.setFollow, and any other value sends true.
        this.actionType = actionType;
        this.position = position;
        // The dialog is shown before the request is sent and only onAddCancelAttention dismisses
        // it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
        // Registration happens before setFollow is called, so the response event is not missed
        // even if it is posted before setFollow returns. onAddCancelAttention unregisters again,
        // which pairs each request with one response.
        org.droidparts.bus.EventBus.registerAnnotatedReceiver(this);
        UserService.setFollow(bedUid, actionType != 0);
    }

    /**
     * data is a LogMessage: the status HTTP_RESPONSE_FAIL means the request failed, and otherwise
     * its data is a Result whose code RESULT_OK means success.
     */
    @ReceiveEvents(name = "UserService.EVT_ATTENTTION")
    private void onAddCancelAttention(String evtName, Object data)
    {
        // Dismissing the dialog and unregistering happen first, whatever the outcome, so a failed
        // request does not leave the dialog up or the adapter listening.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        org.droidparts.bus.EventBus.unregisterAnnotatedReceiver(this);

        LogMessage evt = ((LogMessage) data);
        if (evt.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(context, evt.getErrorMessage());
        }
        else {
            String ret = ((Result) evt.getData()).getResult();
            if (!"RESULT_OK".equals(ret)) {
                ToastUtils.show(context, ApiConfig.getResultMessage(ret));
            }
            else {
                // Action 0, the only one the row button sends, marks the row as followed (1), and
                // action 1 marks it mutual (2). Any other action leaves the row unchanged but
                // still redraws.
                if (actionType == 0) {
                    userList.get(position).setFollow(1);
                }
                else if (actionType == 1) {
                    userList.get(position).setFollow(2);
                }
                notifyDataSetChanged();
            }
        }
    }

}
