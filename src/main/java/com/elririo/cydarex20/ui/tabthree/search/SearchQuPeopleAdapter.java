/*
 * Shows users from a search as list rows, each with an avatar, an alias and a follow button, and
 * lets the signed-in user follow someone from a row. refreshData replaces the rows, and getView
 * binds a row and wires its button to requestFollow. requestFollow stores the row's follow value
 * and position, subscribes this adapter to the event bus, shows a loading dialog and sends the
 * request. onAddCancelAttention handles the answer, unsubscribes, and on success flips the stored
 * row's follow value and redraws. Only one request is tracked at a time, so a second tap before
 * the answer overwrites followType and position.
 */
package com.elririo.cydarex20.ui.tabthree.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.SearchUser;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.custom.PinnedSectionAdapter;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.AppSession;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.bus.EventBus;

public class SearchQuPeopleAdapter extends BaseAdapter implements PinnedSectionAdapter {

    /**
     * The adapter's own list: refreshData copies elements into it, so later changes to the
     * caller's list show only after the next refreshData.
     */
    List<SearchUser> people = new ArrayList<>();
    Context context;
    /**
     * Follow value of the row whose request is in flight; onAddCancelAttention reads it to pick
     * the row's new value.
     */
    private int followType;
    /**
     * Row index of the pending request; if refreshData runs before the answer, the success branch
     * updates whatever row now sits at this index.
     */
    private int position;
    /**
     * Created on the first request and reused for later ones.
     */
    private LoadingDialog loadingDialog;

    public SearchQuPeopleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces every row and redraws; a null argument throws at addAll.
     */
    public void refreshData(List<SearchUser> liveProgram) {
        people.clear();
        people.addAll(liveProgram);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return people == null ? 0 : people.size();
    }

    @Override
    public Object getItem(int position) {
        return people == null ? null : people.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder;
        // Only a newly inflated row looks up its child views; a reused row takes its Holder from
        // the view tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.search_quke_adapter, null);
            holder = new Holder();
            holder.llOtherInfo = (LinearLayout) convertView.findViewById(R.id.ll_otherInfo);
            holder.ivProfile = (CircleImageView) convertView.findViewById(R.id.iv_profile);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ivSex = (ImageView) convertView.findViewById(R.id.iv_sex);
            holder.ivLevel = (ImageView) convertView.findViewById(R.id.tv_level);
            holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Declared final so the click listeners created below on each bind act on this row's user
        // and on its follow value at bind time.
        final SearchUser user = people.get(position);
        ImageLoader.getInstance().displayImage(user.getLogo(), holder.ivProfile, CommonUtils.createImageOptions(R.drawable.login_me));
        holder.tvName.setText(user.getAlias());
        final int follow = user.getFollow();
        // A follow value of 0 shows the enabled follow label. A value of 1 or 2 shows the disabled
        // followed label. Any other value leaves the button as the reused row last set it.
        if (follow == 0) {
            holder.tvState.setEnabled(true);
            holder.tvState.setText("+关注");
            holder.tvState.setBackgroundResource(R.drawable.ex2);
            holder.tvState.setTextColor(context.getResources().getColor(R.color.activity_detail_attention_textcolor));
        } else if (follow == 1 || follow == 2) {
            holder.tvState.setText("已关注");
            holder.tvState.setBackgroundResource(R.drawable.ex1);
            holder.tvState.setTextColor(context.getResources().getColor(R.color.tip_text_color));
            holder.tvState.setEnabled(false);
        }
        holder.tvState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap does nothing while logged out, and a tap on the user's own row only shows
                // a toast.
                if (AppPreferences.isLoggedIn(context)) {
                    if (user.getId() == AppSession.getInstance().getCurrentUser().getId()) {
                        ToastUtils.showToast(context,"自己不能关注自己");
                    } else {
                        SearchQuPeopleAdapter.this.requestFollow(user.getId(), follow, position);
                    }
                }
            }
        });
        holder.llOtherInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppNavigator.openOtherUserInfo(user.getId(), context);
            }
        });
        return convertView;

    }

    /**
     * Example: a row with follow 0 at position 3 sends setFollow(userId, false), and on RESULT_OK
     * row 3 becomes 1. A row with follow 1 or 2 sends true and becomes 0.
     */
    final void requestFollow(int userId, int attentionType, int position) {
        followType = attentionType;
        this.position = position;
        // Registered here and unregistered when the first answer arrives, so the adapter listens
        // only while a request is pending.
        EventBus.registerAnnotatedReceiver(SearchQuPeopleAdapter.this);
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();

        UserService.setFollow(userId, attentionType != 0);
    }

    /**
     * Runs for every outcome. The dialog is closed and EventBus.unregisterAnnotatedReceiver is called before any branch, so both
     * happen on failure too, pairing the EventBus.registerAnnotatedReceiver call in requestFollow.
     */
    @ReceiveEvents(name = "UserService.EVT_ATTENTTION")
    private void onAddCancelAttention(String action, Object data) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        EventBus.unregisterAnnotatedReceiver(SearchQuPeopleAdapter.this);
        // A failed HTTP call carries its message in the category, which is shown as a toast before
        // returning with the row unchanged.
        LogMessage msg = (LogMessage) data;
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            String info = msg.getCategory();
            ToastUtils.showToast(context, info);
            return;
        }
        Result<?> result = (Result<?>) msg.getData();

        String res = result.getResult();
        // A server error maps the result code through ApiConfig to toast text; only RESULT_OK
        // changes the row.
        if (!"RESULT_OK".equals(res)) {
            String resId = ApiConfig.getResultMessage(res);
            ToastUtils.showToast(context, resId);
        } else {
            // Toggle: 0 becomes 1, and 1 or 2 become 0. notifyDataSetChanged then rebinds the
            // button from the new value.
            if (followType == 0) {
                people.get(position).setFollow(1);
            } else if (followType == 1 || followType == 2) {
                people.get(position).setFollow(0);
            }
            notifyDataSetChanged();
        }
    }


    /**
     * Child views of one row, looked up once when the row is inflated.
     */
    class Holder {
        LinearLayout llOtherInfo;
        CircleImageView ivProfile;
        TextView tvName;
        ImageView ivSex;
        ImageView ivLevel;
        TextView tvState;
    }

    @Override
    public boolean isItemViewTypePinned(int section) {
        return true;
    }
}
