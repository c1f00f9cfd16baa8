/*
 * Adapter that renders user rows for several lists, chosen by the mode string passed in. "near"
 * shows distance and tags, "xiangguan" shows tags only, "whovisitme" shows a formatted visit time,
 * and "search" hides the tag line. getView binds each NearPeople to a recycled Holder and wires
 * two clicks: the row opens OthersInfoActivity with the user's id, and the follow label either
 * asks the OnLoginListener to start login or calls addCancelAttention. That method records the
 * tapped row and its follow value in fields, registers the adapter on the EventBus and sends the
 * request in the background. onAddCancelAttention later reads those fields, unregisters, and flips
 * that row's follow state on success.
 */
package com.elririo.cydarex20.ui.discovery;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.discovery.NearPeople;
import com.elririo.cydarex20.business.user.SocialBusiness;
import com.elririo.cydarex20.custom.AnimateFirstDisplayListener;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.LoginUtil;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.othersinfo.OthersInfoActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.bus.EventBus;
import org.droidparts.util.Strings;

public class NearPeopleLvAdapter extends BaseAdapter {
    Context context;
    /**
     * Kept as given by refreshData, not copied, so onAddCancelAttention changes the caller's
     * NearPeople objects in place.
     */
    private List<NearPeople> data;
    /**
     * Set once at construction and compared with equals in getView and getTag, so it must not be
     * null.
     */
    private String what;
    OnLoginListener onLoginListener;
    private DisplayImageOptions displayImageOptions;
    private AnimateFirstDisplayListener animateDisplayListener;
    /**
     * Together with follow, holds the row index and follow value from the latest
     * addCancelAttention call until onAddCancelAttention reads them.
     */
    private int position;
    private int follow;//是否已关注
    /**
     * Created on the first follow tap and reused for every later one.
     */
    private LoadingDialog loadingDialog;

    public NearPeopleLvAdapter(Context context, String what,
            OnLoginListener onLoginListener) {
        this.context = context;
        this.what = what;
        this.onLoginListener = onLoginListener;
        animateDisplayListener = new AnimateFirstDisplayListener();
        displayImageOptions = CommonUtils.getImageOptions(R.drawable.default_profile);

    }

    public void refreshData(List<NearPeople> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list was ever set; getCount is 0 in that case, so the list view
        // asks for no rows.
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Child views are inflated and looked up only for a new row; a recycled row reuses the
        // Holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.near_people_lv_item_layout, null);
            holder = new Holder();
            holder.ivProfile = (CircleImageView) convertView
                    .findViewById(R.id.iv_profile);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.tvState = (TextView) convertView
                    .findViewById(R.id.tv_state);
            holder.ivSex = (ImageView) convertView.findViewById(R.id.iv_sex);
            holder.ivLevel = (ImageView) convertView
                    .findViewById(R.id.iv_level);
            // The tag line's visibility depends only on the fixed mode, so it is set once per
            // inflated view rather than on every bind.
            if (what.equals("search")) {
                holder.tvTag.setVisibility(View.GONE);
            } else {
                holder.tvTag.setVisibility(View.VISIBLE);
            }
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final NearPeople people = data.get(position);
        // 头像
        ImageLoader.getInstance().displayImage(people.getLogo(),
                holder.ivProfile, displayImageOptions, animateDisplayListener);
        // 昵称
        holder.tvName.setText(people.getAlias());
        // 性别
        String gender = people.getGender();
        // An empty or null gender hides the icon; any non-empty value other than the male literal
        // shows the female icon.
        if (Strings.isEmpty(gender)) {
            holder.ivSex.setVisibility(View.GONE);
        } else {
            holder.ivSex.setVisibility(View.VISIBLE);
            holder.ivSex
                    .setBackgroundResource(gender.equals("男") ? R.drawable.iv_male
                            : R.drawable.iv_female);
        }
        // 等级
        if (people.getLevel() == 1) {// VIP
            holder.ivLevel.setVisibility(View.VISIBLE);
            holder.ivLevel.setBackgroundResource(R.drawable.iv_vip);
        } else {
            // Level 1 takes priority: a VIP row shows only the VIP badge even when also verified.
            // Otherwise state 1 shows the verified badge and any other state hides it.
            if (people.getState() == 1) {// 已认证
                holder.ivLevel.setVisibility(View.VISIBLE);
                holder.ivLevel.setBackgroundResource(R.drawable.iv_auth);
            } else {
                holder.ivLevel.setVisibility(View.GONE);
            }
        }

        // 是否关注
        final int follow = people.getFollow();
        // Follow 0 shows an enabled follow label. Values 1 and 2 both count as followed and
        // disable the label, so its click listener does not fire. Other values leave the label
        // unchanged.
        if (follow == 0) {
            holder.tvState.setEnabled(true);
            holder.tvState.setText("+关注");
            holder.tvState.setTextColor(context.getResources().getColor(
                    R.color.activity_detail_attention_textcolor));
        } else if (follow == 1 || follow == 2) {// 已关注
            holder.tvState.setText("已关注");
            holder.tvState.setTextColor(context.getResources().getColor(
                    R.color.tip_text_color));
            holder.tvState.setEnabled(false);
        }

        StringBuffer tagBuffer = new StringBuffer();
        if (what.equals("near")) {// 附近的人：1、距离，2、标签
            double distance = people.getDistance();
            // Distances under 1 are rounded to three decimals and scaled to metres, e.g. 0.25
            // formats as "0.250", parses to 0.25 and becomes 250m; Locale.US keeps the dot so
            // Double.parseDouble can read the formatted text.
            if (distance < 1) {
                tagBuffer.append((int) (Double.parseDouble(new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US))
                                .format(distance)) * 1000)
                        + "m");
            } else {
                // Distances of 1 or more keep two decimals, e.g. 1.234 becomes 1.23km; this text
                // is only displayed, never parsed back.
                tagBuffer.append(new DecimalFormat("0.00").format(distance)
                        + "km");
            }
            // In this mode getTag prefixes a separator, so the tags follow the distance text.
            tagBuffer.append(getTag(people.getTagList()));
        } else if (what.equals("search")) {// 搜索结果不显示标签
        } else if (what.equals("xiangguan")) {// 我的相关：标签
            tagBuffer.append(getTag(people.getTagList()));
        } else if (what.equals("whovisitme")) {// 谁访问过我：访问时间
            // create_time is parsed as a long before formatting; a non-numeric value throws
            // NumberFormatException.
            tagBuffer.append(CommonUtils.formatTime(Long.parseLong(people.getCreate_time())));
        }
        holder.tvTag.setText(tagBuffer.toString());

        // 事件监听器
        holder.tvState.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Login is requested only when the user is logged out and a listener was given.
                if (!LoginUtil.isLogin(context) && onLoginListener != null) {// 如果用户还未登录则返回登录界面(默认进入原先界面)
                    onLoginListener.onGoLogin();
                } else {
                    // Tapping the current user's own row only shows a toast; no request is sent.
                    if (people.getId() == AppSession.getInstance().getUser().getId()) {
                        ToastUtils.show(context, "自己不能关注自己");
                    } else {
                        // follow and position are the values captured when this row was bound, not
                        // re-read at tap time.
                        addCancelAttention(people.getId(), follow,
                                position);// 增加或取消对某人的关注
                    }
                }

            }
        });

        // 事件监听器
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, OthersInfoActivity.class);
                i.putExtra("userId", people.getId());
                context.startActivity(i);
            }
        });

        return convertView;
    }

    /**
     * 取得标签
     */
    private String getTag(List<String> tags) {
        // Each tag gets " |" appended, then the final bar is deleted, e.g. ["a","b"] becomes "a |b
        // |" and then "a |b ".
        StringBuffer sb = new StringBuffer();
        if (null != tags && !tags.isEmpty()) {
            for (String tag : tags) {
                sb.append(tag + " |");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        // The leading separator is added only in "near" mode and only when at least one tag was
        // written, so no bar dangles after the distance when there are no tags.
        if (sb.length() > 0 && what.equals("near")) {
            sb.insert(0, " | ");
        }
        return sb.toString();
    }

    /**
     * 添加或取消关注
     */
    final void addCancelAttention(final int userId,
            final int follow, int position) {
        // These fields are how onAddCancelAttention learns which row the result belongs to and
        // which way to toggle it.
        this.follow = follow;
        this.position = position;
        // Registering here and unregistering in the handler means the adapter receives the
        // attention event only while a request is pending.
        EventBus.registerAnnotatedReceiver(this);
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
        BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is true for rows shown as followed (1 or 2) and false for 0.
                        SocialBusiness.AddCancelAttention(userId, follow != 0);
                    }
                });
    }

    // 关注/取消关注结束
    @ReceiveEvents(name = "UserBusiness.EVT_ATTENTTION")
    private void onAddCancelAttention(String eventName, Object data) {
        // loadingDialog is non-null here because addCancelAttention creates it before starting the
        // request that produces this event.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();

        }
        EventBus.unregisterAnnotatedReceiver(this);
        CydarexEvent event = (CydarexEvent) data;
        String result;
        if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(context, event.getMessage());
        } else {
            result = ((Result) event.getData()).getResult();
            if ("RESULT_OK".equals(result)) {
                // Toggles using the follow value saved at tap time: 0 becomes 1, and 1 or 2
                // becomes 0. notifyDataSetChanged then rebinds the label.
                if (follow == 0) {
                    this.data.get(position).setFollow(1);
                } else if (follow == 1 || follow == 2) {
                    this.data.get(position).setFollow(0);
                }
                notifyDataSetChanged();
            } else {
                ToastUtils.show(context, ApiConfig.getResultMessage(result));
            }
        }
    }

    /**
     * Caches the view lookups for each inflated row, so getView skips findViewById on recycled
     * rows.
     */
    class Holder {

        ImageView ivSex;// 性别
        ImageView ivLevel;// 级别
        CircleImageView ivProfile;
        TextView tvName;
        TextView tvTag;
        TextView tvState;

    }

    /**
     * 登录监听器
     */
    public interface OnLoginListener {
        void onGoLogin();
    }

}
