/*
 * Supplies rows for a pinned-section list of groups, where each Item is either a type-1 header
 * with a String title or an entry holding a Group. Entry rows show the group's logo, name,
 * comma-joined tags and description, plus a join button whose label depends on the signed-in user.
 * Tapping the button stores the tapped group in fields, registers this adapter on the event bus
 * and starts a join or quit request in the background. The matching event handler unregisters,
 * updates the rows with that group id and redraws.
 */
package com.elririo.cydarex20.ui.othersinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.user.SocialBusiness;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.custom.AnimateFirstDisplayListener;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.PinnedSectionAdapter;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.bus.EventBus;

public class OthersGroupAdapter extends BaseAdapter implements PinnedSectionAdapter {

    private Context context;

    /**
     * Rows as last given to refreshData; null until then, which getCount and getItem treat as
     * empty.
     */
    List<Item> data;

    private AnimateFirstDisplayListener animateDisplayListener;
    private DisplayImageOptions imageOptions;
    private SocialBusiness socialBusiness;
    int section;
    private int position;
    /**
     * onJoinOrQuit compares each entry's Group id with this, so every row holding the tapped group
     * is updated.
     */
    private long groupId;

    public OthersGroupAdapter(Context context) {
        super();
        this.context = context;
        animateDisplayListener = new AnimateFirstDisplayListener();
        // Shared by every group logo, with the default profile drawable as the image resource.
        imageOptions = CommonUtils.getImageOptions(R.drawable.default_profile);
    }

    public void refreshData(List<Item> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null: data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.others_group_lv_item_layout, null);
            holder = new Holder();
            holder.llHeader = (LinearLayout)convertView.findViewById(R.id.ll_header);
            holder.tvHeader = (TextView)convertView.findViewById(R.id.tv_header);
            holder.llItem = (LinearLayout)convertView.findViewById(R.id.ll_item);
            holder.ivImg = (CircleImageView)convertView.findViewById(R.id.iv_group_img);
            holder.tvName = (TextView)convertView.findViewById(R.id.tv_group_name);
            holder.tvTag = (TextView)convertView.findViewById(R.id.tv_group_tag);
            holder.tvDes = (TextView)convertView.findViewById(R.id.tv_group_des);
            holder.tvState = (TextView)convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (Holder)convertView.getTag();
        }

        // Type 1 is a header whose value is the title String; other types are cast to Group.
        if (data.get(position).type == 1) {
            holder.llHeader.setVisibility(View.VISIBLE);
            holder.llItem.setVisibility(View.GONE);
            String header = (String)data.get(position).getValue();
            holder.tvHeader.setText(header);
        } else {
            holder.llHeader.setVisibility(View.GONE);
            holder.llItem.setVisibility(View.VISIBLE);
            final Group value = (Group)data.get(position).getValue();
            // The animate listener is given each load so logos can fade in on first display.
            ImageLoader.getInstance().displayImage(value.getLogo(), holder.ivImg, imageOptions, animateDisplayListener);
            holder.tvName.setText(value.getName());
            List<String> tags = value.getTagList();
            // Cleared first because reused views still carry the previous row's tags.
            holder.tvTag.setText("");
            if (tags != null && !tags.isEmpty()) {
                // Tags are joined with commas and the trailing comma removed, so [run, bike]
                // becomes "run,bike". The empty check above keeps deleteCharAt from getting -1,
                // which would throw.
                StringBuffer sb = new StringBuffer();
                for (String tag : value.getTagList()) {
                    sb.append(tag).append(",");
                }
                sb.deleteCharAt(sb.length() - 1);
                holder.tvTag.setText(sb.toString());
            } else {
                holder.tvTag.setText("");
            }
            holder.tvDes.setText(value.getDescription());
            // With no signed-in user the button offers joining. Otherwise, a group already joined
            // or owned by the user (its user_id equals the user's id) shows the joined label and
            // is disabled.
            User user = AppSession.getInstance().getCurrentUser();
            if (user == null) {
                holder.tvState.setText("加入该群");
                holder.tvState.setTextColor(context.getResources().getColor(R.color.text_btn_color));
                holder.tvState.setEnabled(true);
            } else {
                boolean isMyGroup = value.getUser_id() == user.getId();
                if (value.isJoined() || isMyGroup) {
                    holder.tvState.setText("已加入");
                    holder.tvState.setTextColor(context.getResources().getColor(R.color.text_color));
                    holder.tvState.setEnabled(false);
                } else {
                    holder.tvState.setText("加入该群");
                    holder.tvState.setTextColor(context.getResources().getColor(R.color.text_btn_color));
                    holder.tvState.setEnabled(true);
                }
            }
            // A new listener is set on every bind so it captures this row's group rather than one
            // from a reused view; the current joined flag is passed on to the request.
            holder.tvState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    joinOrQuitGroup(section, position, value.getId(), value.isJoined());
                }
            });
        }
        return convertView;
    }


    /**
     * 加入或退出群
     */
    final void joinOrQuitGroup(int section, int position, final long groupId, final boolean joined) {
        // The row position and group id are kept in fields so the response handler knows which group
        // to update. Only the most recent tap is remembered.
        this.section = section;
        this.position = position;
        this.groupId = groupId;
        if(socialBusiness == null) {
            socialBusiness = new SocialBusiness();
        }
        // Registered on each tap; onJoinOrQuit unregisters it when the first join/quit event
        // arrives.
        EventBus.registerAnnotatedReceiver(this);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SocialBusiness.JoinOrQuitGroup(groupId, joined);
            }
        });
    }

    @ReceiveEvents(name = "SocialBusiness.EVT_JOINORQUIT_GROUP")
    private void onJoinOrQuit(String event, Object args) {
        // Unregistered before the outcome is checked, so failures end the subscription too.
        EventBus.unregisterAnnotatedReceiver(this);
        CydarexEvent rsp = (CydarexEvent) args;
        if (rsp.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(context, rsp.getMessage());
        } else {
            Result result = (Result) rsp.getData();
            String res = result.getResult();
            if ("RESULT_OK".equals(res)) {
                // The group is looked up by the id tapped in joinOrQuitGroup, so a list replaced
                // in between is handled.
                for (Item item : data) {
                    // Header rows are skipped by type, since their String value would fail the
                    // Group cast.
                    if (item.type != 1 && ((Group)item.getValue()).getId() == groupId) {
                        ((Group)item.getValue()).setJoined(true);
                    }
                }
                // Redraws so the join buttons are rebound from the updated flags.
                notifyDataSetChanged();
            } else {
                ToastUtils.show(context, ApiConfig.getResultMessage(res));
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Android requires item view types of 0 or 1 here, so entries must use type 0 next to
        // header type 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only headers stay pinned at the top while scrolling.
        return viewType == 1;
    }

    /**
     * Caches the row's child views on the tag so reused rows skip the lookups.
     */
    class Holder {
        LinearLayout llHeader;
        TextView tvHeader;

        LinearLayout llItem;
        CircleImageView ivImg;
        TextView tvName;
        TextView tvTag;
        TextView tvDes;
        TextView tvState;
    }
}
