/*
 * Feeds one ListView with two sections: people who are already app users and can be followed, then
 * phone contacts who can be invited. refreshUserdata and refreshContactdata each put a placeholder
 * header object before the supplied rows. Adapter positions therefore map first into attentionList
 * and then, offset by its size, into inviteList. getView reuses one row layout for headers and
 * contacts by toggling a title line or a content block. Row clicks go to QukeHolder, which either
 * logs an invite or calls requestAttention, whose answer arrives later on the event bus in
 * onAddCancelAttention.
 */
package com.elririo.cydarex20.ui.message.messageContact;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;
import org.droidparts.util.L;

public class TelContactAdapterT2 extends BaseAdapter {
    Context context;
    /**
     * Invite section: after refreshContactdata, index 0 is inviteHeader and the rest are phone
     * contacts.
     */
    private List<ContactList> inviteList = new ArrayList<>();
    /**
     * User section, shown first; index 0 is attentionHeader after refreshUserdata. It is
     * package-visible because QukeHolder reads its size and writes the follow flag back into its
     * entries.
     */
    List<ContactList> attentionList = new ArrayList<>();

    public TelContactAdapterT2(Context context) {
        this.context = context;
    }

    /**
     * The header placeholders carry no data; only their position matters, since getView never
     * reads fields from an index-0 entry.
     */
    private ContactList attentionHeader = new ContactList();
    private ContactList inviteHeader = new ContactList();
    /**
     * Created lazily by requestAttention and reused for later requests.
     */
    private LoadingDialog loadingDialog;


    /**
     * Header rows are counted: with 2 followable users and 4 invitable contacts the count is
     * (1+2)+(1+4)=8. Before either refresh both lists are empty and the count is 0.
     */
    @Override
    public int getCount() {
        return inviteList.size() + attentionList.size();
    }

    @Override
    public Object getItem(int i) {
        return i < attentionList.size() ? attentionList : inviteList;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The header is re-added first, so invite contacts always start at offset 1 in inviteList.
     */
    public void refreshContactdata(List<ContactList> contactLists) {
        inviteList.clear();
        inviteList.add(inviteHeader);
        inviteList.addAll(contactLists);
        notifyDataSetChanged();
    }

    /**
     * Because this section comes first, refreshing it also shifts the adapter position of every
     * invite row.
     */
    public void refreshUserdata(List<ContactList> contactLists) {
        attentionList.clear();
        attentionList.add(attentionHeader);
        attentionList.addAll(contactLists);
        notifyDataSetChanged();
    }

    /**
     * Position mapping, with attentionList of size 3: i=0 is the user header, 1 and 2 are users,
     * i=3 is the invite header (inviteList index 0), and i=4 onward are invite contacts.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final QukeHolder mViewHolder;
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.item_contact_listt2_adapter, null);
            mViewHolder = new QukeHolder(this, view);
            // The invite button's original text, colors and background are captured from the
            // freshly inflated view, so a recycled row that was greyed out as followed can be
            // restored later.
            mViewHolder.inviteText = mViewHolder.invite.getText();
            mViewHolder.inviteColors = mViewHolder.invite.getTextColors();
            mViewHolder.inviteBackground = mViewHolder.invite.getBackground();
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (QukeHolder) view.getTag();
        }
        // Both blocks are hidden first because a recycled view may carry the state of any row
        // type; each branch then shows only what it needs.
        mViewHolder.tvQuke_titel.setVisibility(View.GONE);
        mViewHolder.rlContent.setVisibility(View.GONE);
        // Stored so the holder's click handler can find this row's entry again.
        mViewHolder.position = i;
        if (i < attentionList.size()) {
            ContactList headrer = attentionList.get(i);

            // A section title is shown only when the section has entries beyond its header; a lone
            // header renders as an empty row.
            if (i != 0) {
                mViewHolder.rlContent.setVisibility(View.VISIBLE);
                mViewHolder.contact = headrer;
                mViewHolder.title.setText(headrer.getMContactsName());
                mViewHolder.text.setText(headrer.getMContactsNumber());
                ImageLoader.getInstance().displayImage(headrer.getLogo(), mViewHolder.image, CommonUtils.createImageOptions(R.drawable.logo_5_0));
                mViewHolder.userId = headrer.mUserId;
                // A zero mContactfollow shows the original, clickable follow button; any other
                // value shows the grey, unclickable followed state.
                if (headrer.mContactfollow == 0) {
                    mViewHolder.invite.setText("+关注");
                    mViewHolder.invite.setClickable(true);
                    mViewHolder.invite.setTextColor(mViewHolder.inviteColors);
                    mViewHolder.invite.setBackground(mViewHolder.inviteBackground);
                } else {
                    mViewHolder.invite.setText("已关注");
                    mViewHolder.invite.setClickable(false);
                    mViewHolder.invite.setTextColor(context.getResources().getColor(R.color.quk5grey));
                    mViewHolder.invite.setBackground(context.getResources().getDrawable(R.drawable.grey_small));
                }
            } else if (attentionList.size() != 1) {
                mViewHolder.tvQuke_titel.setVisibility(View.VISIBLE);
                mViewHolder.tvQuke_titel.setText("已加入示例直播");
            }
        } else {
            // Invite rows index inviteList by subtracting the size of the user section.
            ContactList contactList = inviteList.get(i - attentionList.size());
            if (i - attentionList.size() == 0) {
                if (inviteList.size() != 1) {
                    mViewHolder.tvQuke_titel.setVisibility(View.VISIBLE);
                    mViewHolder.tvQuke_titel.setText("邀请好友");
                }
            } else {
                mViewHolder.rlContent.setVisibility(View.VISIBLE);
                mViewHolder.contact = contactList;
                mViewHolder.title.setText(contactList.getMContactsName());
                mViewHolder.text.setText(contactList.getMContactsNumber());
                // Invite rows always reset the button to its captured look, so a label changed by
                // a click reverts when the row is redrawn; they also show the default logo instead
                // of loading an image.
                mViewHolder.invite.setText(mViewHolder.inviteText);
                mViewHolder.invite.setClickable(true);
                mViewHolder.invite.setTextColor(mViewHolder.inviteColors);
                mViewHolder.invite.setBackground(mViewHolder.inviteBackground);

                mViewHolder.image.setImageResource(R.drawable.logo_5_0);
            }
        }
        return view;
    }

    /**
     * Bound to one row view; the views injected with click = true send their clicks to onClick.
     * getView rewrites the state fields each time the row is rebound.
     */
    public static class QukeHolder extends ViewHolder implements View.OnClickListener {
        @InjectView(id = R.id.tv_quke_titel)
        TextView tvQuke_titel;
        @InjectView(click = true, id = R.id.tv_invite)
        TextView invite;
        @InjectView(click = true, id = R.id.color_image)
        ImageView image;
        @InjectView(id = R.id.color_title)
        TextView title;
        @InjectView(id = R.id.color_text)
        TextView text;
        @InjectView(id = R.id.rl_content)
        RelativeLayout rlContent;
        final TelContactAdapterT2 adapter;
        ContactList contact;
        CharSequence inviteText;
        ColorStateList inviteColors;
        Drawable inviteBackground;
        int userId;
        int position;

        public QukeHolder(TelContactAdapterT2 adapter, View view) {
            super(view);
            this.adapter = adapter;
        }

        @Override
        public void onClick(View view) {
            if (view == invite) {
                // Positions above attentionList.size() are invite contacts. The invite header sits
                // at exactly that size and its button is hidden, so the else branch handles
                // followable user rows.
                if (position > adapter.attentionList.size()) {
                    // Only the contact's number text is logged and the label changed; nothing is
                    // stored, so the next getView restores the original label.
                    Logger.logTaggedData("TelContactActivity.EVT_FRIEND_CONTACT", text.getText());
                    invite.setText("已邀请");
                } else {
                    // The button switches to followed before the server answers. The flag is
                    // written into the list entry so that later getView calls keep the followed
                    // look.
                    adapter.requestAttention(userId, 0);
                    invite.setText("已关注");
                    invite.setTextColor(adapter.context.getResources().getColor(R.color.quk5grey));
                    invite.setClickable(false);
                    invite.setBackground(adapter.context.getResources().getDrawable(R.drawable.grey_small));
                    L.d("============================>position:" + position);
                    adapter.attentionList.get(position).mContactfollow = 1;
                }
            } else if (view == image) {
                // Opens the profile for the userId last bound by getView.
                AppNavigator.openOtherUserInfo(userId, adapter.context);
            } else {
                L.w("unknown view,%s", view.toString());
            }
        }
    }

    /**
     * 请求关注
     */
    final void requestAttention(int userId, int follow) {
        // The adapter registers on the event bus before sending the request, so
        // onAddCancelAttention receives the response; the int is passed on as follow != 0.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
        org.droidparts.bus.EventBus.registerAnnotatedReceiver(this);
        UserService.setFollow(userId,follow!=0);
    }

    /**
     * Runs once per request: it dismisses the dialog created in requestAttention and unregisters
     * so later events are ignored. An HTTP failure toasts the category, and a result other than
     * RESULT_OK toasts its mapped message. Success needs no work because onClick already updated
     * the row.
     */
    @ReceiveEvents(name = "UserService.EVT_ATTENTTION")
    private void onAddCancelAttention(String evtType, Object evtData) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        org.droidparts.bus.EventBus.unregisterAnnotatedReceiver(this);
        LogMessage logMessage = (LogMessage) evtData;
        if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(context, logMessage.getCategory());
        } else {
            Result result = (Result) logMessage.getData();
            String messageStr = result.getResult();
            if (!"RESULT_OK".equals(messageStr)) {
                String message = ApiConfig.getResultMessage(messageStr);
                ToastUtils.showToast(context, message);
                return;
            }
        }
    }
}
