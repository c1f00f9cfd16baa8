/*
 * Binds the messages of one chat conversation, read live from the EMChatManager conversation whose
 * id is the username, to list rows whose layout depends on message type and direction. getView
 * keeps a Holder in each row's tag, updates receipts and timestamps, then hands off to one bind
 * method per type. Text rows may carry an embedded content card whose click opens a screen chosen
 * by the liveType attribute. Sent messages in no listed status are sent from here, and send and
 * download progress reaches the row on the UI thread through SDK callbacks or a polling Timer.
 * When setImId chose mode 1, binding also counts received and sent messages per imId in a stored
 * record.
 */
package com.elririo.cydarex20.ui.social.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.DateUtils;
import com.easemob.util.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.db.chat.ChatCountRecord;
import com.elririo.cydarex20.bean.social.IMUser;
import com.elririo.cydarex20.bean.user.OtherInfoUser;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.photoview.ImagePagerActivity;
import com.elririo.cydarex20.manager.AccountManager;
import com.elririo.cydarex20.helper.BitmapCache;
import com.elririo.cydarex20.helper.ImagePathUtil;
import com.elririo.cydarex20.helper.ImageLoadTask;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.mine.TimeLine.TimeLineActivity;
import com.elririo.cydarex20.ui.theme.player.ExpressionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.droidparts.util.L;
import org.droidparts.util.Strings;

public class ChatAdapter extends BaseAdapter {
    /**
     * chatActivity and activity hold the same object from the constructor; activity serves
     * runOnUiThread and startActivity, and bindVoiceMessage casts it back to ChatActivity to read
     * playMsgId.
     */
    ChatActivity chatActivity;
    private String chatUsername;
    private LayoutInflater inflater;
    /**
     * Keyed by message id; bindImageMessage checks it before scheduling, so rebinding an uploading
     * image row does not start a second polling Timer for the same message.
     */
    private Map<String, Timer> timers = new Hashtable<String, Timer>();

    Activity activity;
    EMConversation conversation;

    /**
     * Passed by bindImageMessage to loadImage as the full-size path when a sent image's local file
     * no longer exists.
     */
    public static final String IMAGE_DIR = "chat/image";
    public static final String VOICE_DIR = "chat/audio/";
    /**
     * Replaced with a fresh getImgUrl result each time a cached thumbnail is clicked in loadImage.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();

    private User currentUser;

    /**
     * imId keys the stored count record, and mode 1 turns counting on in getView; only setImId
     * writes either field.
     */
    int imId;
    private int mode;
    /**
     * Reloaded from the cache store before each count, so this instance only holds the last record
     * read.
     */
    ChatCountRecord messageCounter = new ChatCountRecord();
    /**
     * Ids of messages already counted; Set.add returning false is what stops a message being
     * counted twice.
     */
    private Set<String> countedMsgIds = new HashSet<String>();

    /**
     * Must run before rows bind for counting to happen, because the constructor does not store its
     * mode argument and mode otherwise stays 0. For example, setImId(42, 1) makes each newly bound
     * message update record 42.
     */
    public void setImId(int imid, int mode) {
        imId = imid;
        this.mode = mode;
    }

    /**
     * Clears the stored messages, then fetches the conversation again so that getCount and getItem
     * read the emptied list before the redraw.
     */
    public void emptyAllMessage() {
        EMChatManager.getInstance().clearConversation(conversationId);
        conversation = EMChatManager.getInstance().getConversation(conversationId);
        notifyDataSetChanged();
    }

    /**
     * Unlike emptyAllMessage it neither refetches conversation nor calls notifyDataSetChanged, so
     * the caller decides when and how the list redraws.
     */
    public void deleteAllMessage() {
        EMChatManager.getInstance().deleteConversation(conversationId);

    }

    /**
     * Same value as chatUsername; the SDK conversation is looked up by the peer's username.
     */
    private String conversationId;
    /**
     * Options with the login_me placeholder, used for other people's avatars in bindUserInfo.
     */
    private DisplayImageOptions defaultOptions;
    private DisplayImageOptions videoOptions;

    /**
     * Only setImId sets the mode field.
     */
    public ChatAdapter(ChatActivity context, String username, int mode) {
        chatUsername = username;
        chatActivity = context;
        this.inflater = LayoutInflater.from(context);
        this.activity = context;
        this.conversationId = username;
        conversation = EMChatManager.getInstance().getConversation(conversationId);
        // Read once; when it is null, sent rows show no own avatar.
        currentUser = AppSession.getInstance().getCurrentUser();
        defaultOptions = CommonUtils.createImageOptions(R.drawable.login_me);
        videoOptions = CommonUtils.createImageOptions(R.drawable.iv_video_image_bg);
    }

    @Override
    public int getCount() {
        // Read straight from the conversation, so new messages appear on the next
        // notifyDataSetChanged.
        return conversation.getMsgCount();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public EMMessage getItem(int position) {
        return conversation.getMessage(position);
    }

    public ArrayList<String> getImgUrl() {
        ArrayList<String> imgUrls = new ArrayList<String>();
        for (int i = 0; i < conversation.getMsgCount(); i++) {
            if (conversation.getMessage(i).getType() == Type.IMAGE) {
                ImageMessageBody imgBody = (ImageMessageBody) conversation.getMessage(i).getBody();
                if (imgBody.getRemoteUrl() != null) {
                    if (imgBody.getRemoteUrl().startsWith("http"))
                        imgUrls.add(imgBody.getRemoteUrl());
                    else
                        imgUrls.add("file://" + imgBody.getLocalUrl());
                } else {
                    if (imgBody.getLocalUrl() != null)
                        imgUrls.add("file://" + imgBody.getLocalUrl());
                }
            }
        }
        return imgUrls;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id is only stable until the conversation changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Reports 16 types while getItemViewType returns 0 through 11, so each type/direction pair
        // keeps its own recycling pool and a reused row always has the matching layout.
        return 16;
    }

    @Override
    public int getItemViewType(int position) {
        // Each message type gets a received/sent pair of ids; a received image gives 5 and a sent
        // one 2, and any type not listed gives -1.
        EMMessage message = conversation.getMessage(position);
        Type type = message.getType();
        if (type == Type.TXT) {
            return message.direct == Direct.RECEIVE ? 0 : 1;
        } else if (type == Type.IMAGE) {
            return message.direct == Direct.RECEIVE ? 5 : 2;
        } else if (type == Type.LOCATION) {
            return message.direct == Direct.RECEIVE ? 4 : 3;
        } else if (type == Type.VOICE) {
            return message.direct == Direct.RECEIVE ? 7 : 6;
        } else if (type == Type.VIDEO) {
            return message.direct == Direct.RECEIVE ? 9 : 8;
        } else if (type == Type.FILE) {
            return message.direct == Direct.RECEIVE ? 11 : 10;
        } else {
            return -1;// invalid
        }
    }

    /**
     * Only location, image and voice have their own layouts; text, video, file and any other type
     * use the text layout, which is why getView fills the text fields for VIDEO and FILE. Rows are
     * inflated without a parent, so the list attaches them.
     */
    private View createRowView(EMMessage message, int position) {
        View view;
        Type type = message.getType();
        switch (type) {
            case LOCATION:
                view = message.direct == Direct.RECEIVE ? inflater.inflate(R.layout.row_received_location, null)
                        : inflater.inflate(R.layout.row_sent_location, null);
                break;
            case IMAGE:
                view = message.direct == Direct.RECEIVE ? inflater.inflate(R.layout.row_received_jixing_pic, null)
                        : inflater.inflate(R.layout.row_sent_jixingpic, null);
                break;
            case VOICE:
                view = message.direct == Direct.RECEIVE ? inflater.inflate(R.layout.row_received_voice, null)
                        : inflater.inflate(R.layout.row_sent_voice, null);
                break;
            default:
                view = message.direct == Direct.RECEIVE ? inflater.inflate(R.layout.row_received_messaget2, null) : inflater
                        .inflate(R.layout.row_sent_messaget2, null);
        }
        return view;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Every later step reads the message fresh from the conversation by position.
        final EMMessage item = getItem(position);
        L.d(item);
        final ChatType chatType = item.getChatType();
        Holder holder = null;
        // Counting reads the stored record fresh and writes it back once per message for the
        // life of this adapter, so rebinding a row by scrolling or notifyDataSetChanged does not
        // count it again. Counting only happens when
        // setImId chose mode 1.
        if (mode == 1 && countedMsgIds.add(item.getMsgId())) {
            // 按会话统计收发消息数，每项最多记到3
            messageCounter = QKApplication.getInstance().cacheStore.getCountRecord(imId);
            if (item.direct == Direct.RECEIVE) {
                if (messageCounter.getRecvcount() < 3)
                    QKApplication.getInstance().cacheStore.saveCountRecord(imId,
                            messageCounter.getRecvcount() + 1,
                            messageCounter.getSendcount());
            } else {
                if (messageCounter.getSendcount() < 3)
                    QKApplication.getInstance().cacheStore.saveCountRecord(imId,
                            messageCounter.getRecvcount(),
                            messageCounter.getSendcount() + 1);
            }
        }
        // The holder and its view lookups are built only when a row is first inflated. A reused
        // view gets its holder back from the tag, so everything set inside this block is not
        // redone for a recycled row. The unread marker is set again in bindTextMessage.
        if (convertView == null) {
            // The holder keeps a back-reference to this adapter.
            holder = new Holder(this);
            convertView = createRowView(item, position);
            if (item.getType() == Type.IMAGE) {
                // A failed cast is caught and logged, so the row still gets its tag; holder fields
                // after the failing lookup stay null.
                try {
                    holder.ivPicture = ((ImageView) convertView
                            .findViewById(R.id.iv_sendPicture));
                    holder.userHead = ((CircleImageView) convertView
                            .findViewById(R.id.iv_userhead));
                    holder.tvContent = ((TextView) convertView
                            .findViewById(R.id.percentage));
                    holder.progressBar = ((ProgressBar) convertView
                            .findViewById(R.id.progressBar));
                    holder.statusIcon = ((ImageView) convertView
                            .findViewById(R.id.msg_status));
                    holder.tvUserId = (TextView) convertView.findViewById(R.id.tv_userid);
                } catch (Exception e) {
                    L.w(e);
                }

            } else if (item.getType() == Type.TXT || item.getType() == Type.VIDEO || item.getType() == Type.FILE) {
                try {
                    holder.ivNotWatch = ((ImageView) convertView.findViewById(R.id.iv_not_watch));
                    holder.tvGift = ((TextView) convertView.findViewById(R.id.tv_gift_content));
                    holder.tvType = ((TextView) convertView.findViewById(R.id.tv_type_content));
                    holder.rlComment = ((RelativeLayout) convertView.findViewById(R.id.rl_comment_content));
                    holder.progressBar = ((ProgressBar) convertView
                            .findViewById(R.id.pb_sending));
                    holder.statusIcon = ((ImageView) convertView
                            .findViewById(R.id.msg_status));
                    holder.userHead = ((CircleImageView) convertView
                            .findViewById(R.id.iv_userhead));
                    holder.tvContent = ((TextView) convertView.findViewById(R.id.tv_chatcontent));
                    holder.tvUserId = (TextView) convertView.findViewById(R.id.tv_userid);

                    holder.llLive = (LinearLayout) convertView.findViewById(R.id.ll_jixing);
                    holder.ivLiveCapture = (ImageView) convertView.findViewById(R.id.iv_live_capture);
                    holder.tvLiveContent = (TextView) convertView.findViewById(R.id.tv_liveContent);
                    // Only received rows show the unread marker, and it follows the SDK listened
                    // flag.
                    if (item.direct == Direct.RECEIVE) {
                        if (item.isListened()) {
                            holder.ivNotWatch.setVisibility(View.GONE);
                        } else {
                            holder.ivNotWatch.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    L.e(e);
                }
            } else if (item.getType() == Type.VOICE) {
                try {
                    holder.ivPicture = ((ImageView) convertView.findViewById(R.id.iv_voice));
                    holder.userHead = ((CircleImageView) convertView.findViewById(R.id.iv_userhead));
                    holder.tvContent = ((TextView) convertView.findViewById(R.id.tv_length));
                    holder.progressBar = ((ProgressBar) convertView.findViewById(R.id.pb_sending));
                    holder.statusIcon = ((ImageView) convertView.findViewById(R.id.msg_status));
                    holder.tvUserId = (TextView) convertView.findViewById(R.id.tv_userid);
                    holder.ivUnreadVoice = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
                } catch (Exception e) {
                    L.e(e);
                }

            } else if (item.getType() == Type.LOCATION) {
                try {
                    holder.userHead = ((CircleImageView) convertView.findViewById(R.id.iv_userhead));
                    holder.tvContent = ((TextView) convertView.findViewById(R.id.tv_location));
                    holder.progressBar = ((ProgressBar) convertView.findViewById(R.id.pb_sending));
                    holder.statusIcon = ((ImageView) convertView.findViewById(R.id.msg_status));
                    holder.tvUserId = (TextView) convertView.findViewById(R.id.tv_userid);
                    holder.llLocation = (LinearLayout) convertView.findViewById(R.id.row_rec_location);
                } catch (Exception e) {
                    L.e(e);
                }

            }

            // Recycled rows of the same view type get this holder back in the else branch below.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // 群聊时，显示接收的消息的发送人的名称
        if (chatType == ChatType.GroupChat && item.direct == Direct.RECEIVE) {
            // In group chats the received row shows the sender id, and a long press on the avatar
            // looks the sender up and logs a tagged event with the sender's alias; returning true
            // consumes the press so no click follows.
            holder.tvUserId.setText(item.getFrom());
            holder.userHead.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    IMUser senderUser = AccountManager.getInstance().getSenderUser(item);

                    if (senderUser != null) {
                        com.elririo.cydarex20.event.Logger.logTaggedData("ChatActivity.EVT_AT", senderUser.getFromAlias());
                    }
                    return true;
                }
            });
        }

        // Receipt views are looked up on every bind, not only at inflation. A read receipt shows
        // tvAck and hides tvDelivered; without it, tvDelivered follows isDelivered. Layouts
        // lacking tv_ack skip all of this.
        if (item.direct == Direct.SEND && chatType != ChatType.GroupChat) {
            // 设置已发送和已读
            holder.tvAck = (TextView) convertView.findViewById(R.id.tv_ack);
            holder.tvDelivered = (TextView) convertView.findViewById(R.id.tv_delivered);
            if (holder.tvAck != null) {
                if (item.isAcked) {
                    if (holder.tvDelivered != null) {
                        holder.tvDelivered.setVisibility(View.INVISIBLE);
                    }
                    holder.tvAck.setVisibility(View.VISIBLE);
                } else {
                    // 显示已发送到服务器
                    holder.tvAck.setVisibility(View.INVISIBLE);
                    if (holder.tvDelivered != null) {
                        if (item.isDelivered) {
                            holder.tvDelivered.setVisibility(View.VISIBLE);
                        } else {
                            holder.tvDelivered.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        } else {
            // Reached by received rows and by sent group rows, but the inner check admits only
            // received one-to-one text and location messages that are not flagged as voice calls.
            // Setting isAcked after the ack means a later rebind does not send it again; received
            // images are acked on click in loadImage instead.
            if (item.getType() == Type.TXT || item.getType() == Type.LOCATION) {
                // 设置为已读msg
                if (!item.isAcked && chatType != ChatType.GroupChat && !item.getBooleanAttribute("is_voice_call", false)) {
                    try {
                        EMChatManager.getInstance().ackMessageRead(item.getFrom(), item.getMsgId());
                        // 设置为已读
                        item.isAcked = true;
                    } catch (Exception e) {
                        L.e(e);
                    }
                }
            }
        }
        // Runs before the type-specific bind and before the avatar click listener below, which
        // replaces the one bindUserInfo may set.
        bindUserInfo(item, holder.userHead, holder.tvUserId);
        // VIDEO and FILE rows get no type-specific binding here, only avatar, receipts and
        // timestamp.
        switch (item.getType()) {
            // 根据消息type显示item
            case LOCATION: // 位置消息
                bindLocationMessage(item, holder, position, convertView);
                break;
            case IMAGE: // 图片消息
                bindImageMessage(item, holder, position, convertView);
                break;
            case VOICE: // 语音消息
                bindVoiceMessage(item, holder, position, convertView);
                break;
            case TXT:
                bindTextMessage(item, holder, position);
                break;
        }
        if (item.direct == Direct.SEND) {
            View statusView = convertView.findViewById(R.id.msg_status);
            // 重发按钮点击事件
            statusView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
        // The first row has no earlier message to compare with, so it always shows its time; later
        // rows compare with the message directly above them.
        if (position == 0) {
            timestamp.setText(DateUtils.getTimestampString(new Date(item.getMsgTime())));
            timestamp.setVisibility(View.VISIBLE);
        } else {
            // 两条消息时间离得如果稍长，显示时间
            if (DateUtils.isCloseEnough(item.getMsgTime(), conversation.getMessage(position - 1).getMsgTime())) {
                timestamp.setVisibility(View.GONE);
            } else {
                timestamp.setText(DateUtils.getTimestampString(new Date(item.getMsgTime())));
                timestamp.setVisibility(View.VISIBLE);
            }
        }

        // 点击头像事件
        holder.userHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies to own and others' avatars alike; a message without the fromUserId
                // attribute opens the profile for id 0.
                AppNavigator.openOtherUserInfo(item.getIntAttribute("fromUserId", 0), chatActivity);
            }
        });
        return convertView;
    }

    private void bindUserInfo(EMMessage item, ImageView imageView, TextView tv_nikename) {
        if (item.direct == Direct.SEND) {
            // 显示自己头像
            if (currentUser != null) {
                ImageLoader.getInstance().displayImage(currentUser.getLogo(), imageView);
            }
        } else {
            // 显示对方头像
            if (item.getChatType() == ChatType.GroupChat) {
                //群聊显示昵称
                tv_nikename.setVisibility(View.VISIBLE);
            } else {
                tv_nikename.setVisibility(View.GONE);
            }
            IMUser senderUser = AccountManager.getInstance().getSenderUser(item);
            if (null != senderUser) {
                ImageLoader.getInstance().displayImage(senderUser.getFromLogo(), imageView, defaultOptions);
                tv_nikename.setText(senderUser.getFromAlias());
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.login_me, imageView);
                tv_nikename.setText("");
            }
        }
    }

    /**
     * Shared by all rows: each bind sets it just before building a MyLongClickListener, which
     * copies it as that listener's focusable flag. Image rows always set it false.
     */
    private boolean hasLiveMessage;

    /**
     * First resets the gift, type and comment views, then shows exactly one of them, then renders
     * either a content card or plain text, and finally updates send status. Each branch writes
     * every view it toggles, so a recycled row loses the previous message's state.
     */
    private void bindTextMessage(EMMessage item, final Holder holder, final int position) {
        int liveFlag = 0;
        // An empty liveType, the default when the attribute is missing, means a plain text
        // message.
        String liveType = item.getStringAttribute("liveType", "");
        L.d("liveType=%s", liveType);
        holder.rlComment.setVisibility(View.GONE);
        holder.tvGift.setVisibility(View.GONE);
        holder.tvType.setVisibility(View.GONE);
        if (item.direct == Direct.RECEIVE) {
            holder.ivNotWatch.setVisibility(item.isListened() ? View.GONE : View.VISIBLE);
        }
        // Gift is checked first, so a gift message whose kind is also "1" shows only in tvGift.
        // The expression pattern matches "[" followed by 0 or 1 and two digits, so "[012" and
        // "[199" match while "[200" does not.
        if ("gift".equals(AccountManager.getInstance().getMessageExtra(item).getIsGift())) {
            TextMessageBody txtBody = (TextMessageBody) item.getBody();
            SpannableString span = ExpressionUtil.getExpressionString(chatActivity,
                    txtBody.getMessage(),
                    "\\[(0|1)[0-9]{2}");
            holder.tvGift.setText(span);
            holder.tvGift.setVisibility(View.VISIBLE);
        } else if ("1".equals(AccountManager.getInstance().getMessageKind(item))) {
            TextMessageBody txtBody = (TextMessageBody) item.getBody();
            SpannableString span = ExpressionUtil.getExpressionString(chatActivity,
                    txtBody.getMessage(),
                    "\\[(0|1)[0-9]{2}");
            holder.tvType.setText(span);
            holder.tvType.setVisibility(View.VISIBLE);
        } else if ("2".equals(AccountManager.getInstance().getMessageKind(item))) {
            TextMessageBody txtBody = (TextMessageBody) item.getBody();
            SpannableString span = ExpressionUtil.getExpressionString(chatActivity,
                    txtBody.getMessage(),
                    "\\[(0|1)[0-9]{2}");
            holder.tvType.setText(span);
            holder.tvType.setVisibility(View.VISIBLE);
        } else {
            // Messages that are neither gift nor kind "1" or "2" show the comment container
            // instead.
            holder.rlComment.setVisibility(View.VISIBLE);
        }

        // A non-empty liveType turns the row into a card carrying an id, a picture, a caption and
        // the message text.
        if (!Strings.isEmpty(liveType)) {
            // 机型
            hasLiveMessage = true;
            holder.llLive.setVisibility(View.VISIBLE);
            String liveId = item.getStringAttribute("liveId", "");
            // An empty liveId ends binding here, leaving the card with no click listener and
            // skipping the send status handling below.
            if (liveId.equals("")) {
                L.w("liveId == null");
                return;
            }
            // Long.parseLong throws NumberFormatException for a non-numeric liveId, and nothing in
            // this method catches it.
            holder.llLive.setOnClickListener(new JiXingClickListener(Long.parseLong(liveId), liveType, item, holder));

            String livePic = item.getStringAttribute("livePic", "");
            ImageLoader.getInstance().displayImage(livePic, holder.ivLiveCapture, CommonUtils.createImageOptions(R.drawable.iv_video_image_bg));

            String liveContent = item.getStringAttribute("liveContent", "");
            holder.tvLiveContent.setText(liveContent);
            TextMessageBody txtBody = (TextMessageBody) item.getBody();
            SpannableString span = ExpressionUtil.getExpressionString(chatActivity,
                    txtBody.getMessage(),
                    "\\[(0|1)[0-9]{2}");
            holder.tvContent.setText(span);

            // Card rows always hide the read receipt in one-to-one chats, while plain rows further
            // down hide it only when the message has not been acked.
            if (item.direct == Direct.SEND) {
                if (item.getChatType() != ChatType.GroupChat) {
                    holder.tvAck.setVisibility(View.INVISIBLE);
                }
            }

            holder.llLive.setOnLongClickListener(new MyLongClickListener(item, hasLiveMessage, holder.llLive, holder));

            // Marks the row as a card so the status switch below hides both the spinner and the
            // failure icon for it.
            liveFlag = 1;
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.llLive.setVisibility(View.GONE);
            hasLiveMessage = false;

            TextMessageBody txtBody = (TextMessageBody) item.getBody();
            SpannableString span = ExpressionUtil.getExpressionString(chatActivity,
                    txtBody.getMessage(),
                    "\\[(0|1)[0-9]{2}");
            holder.tvContent.setText(span);

            if (item.direct == Direct.SEND) {
                if (item.getChatType() != ChatType.GroupChat && !item.isAcked) {
                    holder.tvAck.setVisibility(View.INVISIBLE);
                }
            }

            holder.tvContent.setOnLongClickListener(new MyLongClickListener(item, hasLiveMessage, holder.tvContent, holder));
        }

        // 如果是发送的消息，可能失败了，需要重发
        if (item.direct == Direct.SEND) {
            // For FAIL and INPROGRESS, plain rows show the failure icon or spinner and card rows
            // show neither. Any status other than the three listed starts sending through
            // sendMsgInBackground.
            switch (item.status) {
                case SUCCESS:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.GONE);
                    break;
                case FAIL:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    if (liveFlag == 1) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.statusIcon.setVisibility(View.GONE);
                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                    }
                    break;
                case INPROGRESS:
                    if (liveFlag == 1) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.statusIcon.setVisibility(View.GONE);
                    } else {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.statusIcon.setVisibility(View.GONE);
                    }
                    break;
                default:
                    sendMsgInBackground(item, holder);
            }
        }
    }

    private void bindImageMessage(EMMessage item, Holder holder, int position, View convertView) {
        hasLiveMessage = false;
        // The position tag lets the polling Timer below tell whether this progress bar still
        // belongs to the message it was started for.
        holder.progressBar.setTag(position);
        holder.ivPicture.setOnLongClickListener(new MyLongClickListener(item, hasLiveMessage, holder.ivPicture, holder));

        if (item.direct == Direct.RECEIVE) {
            // A received image still downloading shows the default image and gets a download
            // callback; a finished one loads its thumbnail, keyed by the remote URL, but only when
            // a local URL exists.
            if (item.status == Status.INPROGRESS) {
                holder.ivPicture.setImageResource(R.drawable.default_image);
                showImageProgress(item, holder);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);

                holder.ivPicture.setImageResource(R.drawable.default_image);
                ImageMessageBody imgBody = (ImageMessageBody) item.getBody();
                if (imgBody.getLocalUrl() != null) {
                    L.d("===========================>imgBody.getLocalUrl() :" + imgBody.getLocalUrl());
                    String key = ImagePathUtil.getCacheKey(imgBody.getRemoteUrl());
                    String thumbnailUrl = ImagePathUtil.resolvePath(imgBody.getThumbnailUrl());
                    loadImage(thumbnailUrl, holder.ivPicture, key, imgBody.getRemoteUrl(), item, position);
                }
            }
        } else {
            String filePath = ((ImageMessageBody) item.getBody()).getLocalUrl();
            // When the sender's local file exists no full-size path is passed; otherwise IMAGE_DIR
            // is passed so the loader has a directory for the full-size file.
            if (filePath != null && new File(filePath).exists()) {
                String key = filePath;
                loadImage(ImagePathUtil.resolvePath(filePath), holder.ivPicture, key, null, item, position);

            } else {
                String key = filePath;
                loadImage(ImagePathUtil.resolvePath(filePath), holder.ivPicture, key, IMAGE_DIR, item, position);
            }

            switch (item.status) {
                case SUCCESS:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.tvContent.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.GONE);
                    break;
                case FAIL:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.tvContent.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    holder.statusIcon.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.tvContent.setVisibility(View.VISIBLE);

                    // A timer already exists for this message, so rebinding must not schedule
                    // another one.
                    if (timers.containsKey(item.getMsgId()))
                        return;

                    final Timer timer = new Timer();
                    timers.put(item.getMsgId(), timer);
                    // The timer fires at once and then every 500 ms. It hops to the UI thread,
                    // shows the progress that is stored on the message while the row still
                    // belongs to this position, and cancels itself once
                    // the status becomes SUCCESS or FAIL.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Example: the timer started for position 4, then the view was
                                    // recycled for position 9, so the tag reads 9. Ticks then
                                    // leave that row alone but still cancel the timer once the
                                    // upload finishes.
                                    if (!Integer.valueOf(position).equals(holder.progressBar.getTag())) {
                                        if (item.status == Status.SUCCESS || item.status == Status.FAIL) {
                                            timer.cancel();
                                        }
                                        return;
                                    }
                                    holder.progressBar.setVisibility(View.VISIBLE);
                                    holder.tvContent.setVisibility(View.VISIBLE);
                                    // Shows the message's own progress field, updated by the send
                                    // running elsewhere, e.g. "40%".
                                    holder.tvContent.setText(item.progress + "%");
                                    if (item.status == Status.SUCCESS) {
                                        holder.progressBar.setVisibility(View.GONE);
                                        holder.tvContent.setVisibility(View.GONE);
                                        timer.cancel();
                                    } else if (item.status == Status.FAIL) {
                                        holder.progressBar.setVisibility(View.GONE);
                                        holder.tvContent.setVisibility(View.GONE);
                                        holder.statusIcon.setVisibility(View.VISIBLE);
                                        ToastUtils.showToast(chatActivity, "\u53d1\u9001\u5931\u8d25, \u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u5019\u91cd\u8bd5");
                                        timer.cancel();

                                    }
                                }
                            });
                        }
                    }, 0, 500);
                    break;

                default:
                    // Any status other than the three listed starts the send with percent
                    // progress.
                    sendTextWithProgress(item, holder);
            }
        }
    }

    private void bindVoiceMessage(EMMessage item, Holder holder, int position, View convertView) {
        VoiceMessageBody voiceBody = (VoiceMessageBody) item.getBody();
        // The voice length is followed by a double quote, so a length of 7 shows as 7".
        holder.tvContent.setText(voiceBody.getLength() + "\"");

        // A new play listener is attached on every bind, carrying the message, the icon, the
        // unread marker, this adapter and the chat username.
        holder.ivPicture.setOnClickListener(new VoicePlayClickListener(item, holder.ivPicture, holder.ivUnreadVoice, this, activity, chatUsername));
        // 播放动画
        if (((ChatActivity) activity).playMsgId != null && ((ChatActivity) activity).playMsgId.equals(item.getMsgId())
                && VoicePlayClickListener.isPlaying) {
            if (item.direct == Direct.RECEIVE) {
                holder.ivPicture.setImageResource(R.anim.voice_from_icon);
            } else {
                holder.ivPicture.setImageResource(R.anim.voice_to_icon);
            }
            AnimationDrawable voiceAnimation = (AnimationDrawable) holder.ivPicture.getDrawable();
            voiceAnimation.start();
        } else {
            if (item.direct == Direct.RECEIVE) {
                holder.ivPicture.setImageResource(R.drawable.chatfrom_voice_playing);
            } else {
                holder.ivPicture.setImageResource(R.drawable.chatto_voice_playing);
            }
        }

        if (item.direct == Direct.RECEIVE) {
            if (item.isListened()) {
                // 隐藏语音未听标志
                holder.ivUnreadVoice.setVisibility(View.INVISIBLE);
            } else {
                holder.ivUnreadVoice.setVisibility(View.VISIBLE);
            }
            System.err.println("it is receive msg");
            // While a received voice is downloading, its callback hides the spinner; on success it
            // also redraws the list so the row rebinds with the finished status.
            if (item.status == Status.INPROGRESS) {
                holder.progressBar.setVisibility(View.VISIBLE);
                System.err.println("!!!! back receive");
                ((FileMessageBody) item.getBody()).setDownloadCallback(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                holder.progressBar.setVisibility(View.INVISIBLE);
                                notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String message) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                holder.progressBar.setVisibility(View.INVISIBLE);

                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                });
            } else {
                holder.progressBar.setVisibility(View.INVISIBLE);
            }
            // Received voice rows end here, so they never reach the send switch.
            return;
        }

        // until here, deal with send voice msg
        switch (item.status) {
            case SUCCESS:
                holder.progressBar.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);
                break;
            case FAIL:
                holder.progressBar.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.VISIBLE);
                break;
            case INPROGRESS:
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.GONE);
                break;
            default:
                sendMsgInBackground(item, holder);
        }
    }

    private void bindLocationMessage(EMMessage item, Holder holder, int position, View convertView) {
        // The location view is looked up on every bind rather than taken from the holder.
        TextView locationView = ((TextView) convertView.findViewById(R.id.tv_location));
        LocationMessageBody locBody = (LocationMessageBody) item.getBody();
        locationView.setText(locBody.getAddress());
        LatLng loc = new LatLng(locBody.getLatitude(), locBody.getLongitude());
        // The click opens the map screen with the message's coordinates and address.
        locationView.setOnClickListener(new MapClickListener(loc, locBody.getAddress()));

        // Received locations need no status handling.
        if (item.direct == Direct.RECEIVE) {
            return;
        }

        // deal with send message
        switch (item.status) {
            case SUCCESS:
                holder.progressBar.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);
                break;
            case FAIL:
                holder.progressBar.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.VISIBLE);
                break;
            // Unlike the other types, INPROGRESS here only shows the spinner and leaves the status
            // icon as it was.
            case INPROGRESS:
                holder.progressBar.setVisibility(View.VISIBLE);
                break;
            default:
                sendMsgInBackground(item, holder);
        }
    }

    /**
     * Shows the spinner, then sends asynchronously. Success and error both go to
     * refreshMessageStatus, whose full redraw lets the bind methods show the final status read
     * from the message.
     */
    public void sendMsgInBackground(final EMMessage message, final Holder holder) {
        holder.statusIcon.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
        final long start = System.currentTimeMillis();
        // 调用sdk发送异步发送方法
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

            @Override
            public void onSuccess() {
                refreshMessageStatus(message, holder);
            }

            @Override
            public void onError(int code, String error) {
                refreshMessageStatus(message, holder);
            }

            @Override
            public void onProgress(int progress, String status) {
            }

        });

    }

    /**
     * Shows spinner and percent, then registers a download callback. Progress writes the percent
     * on the UI thread for images. Success hides both views and redraws so the row rebinds as
     * finished and loads its thumbnail.
     */
    private void showImageProgress(final EMMessage message, final Holder holder) {
        System.err.println("!!! show download image progress");
        FileMessageBody fileMessageBody = (FileMessageBody) message.getBody();
        if (holder.progressBar != null)
            holder.progressBar.setVisibility(View.VISIBLE);
        if (holder.tvContent != null) {
            holder.tvContent.setVisibility(View.VISIBLE);
        }
        // onError hides the progress and percent views when a download fails.
        fileMessageBody.setDownloadCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (message.getType() == Type.IMAGE) {
                            holder.progressBar.setVisibility(View.GONE);
                            holder.tvContent.setVisibility(View.GONE);
                        }
                        notifyDataSetChanged();
                    }
                });

            }

            @Override
            public void onError(int code, String message) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.tvContent.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onProgress(final int progress, String status) {
                if (message.getType() == Type.IMAGE) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.tvContent.setText(progress + "%");

                        }
                    });
                }

            }
        });
    }

    /**
     * Starts at "0%" and sends asynchronously. Each progress callback updates the percent on the
     * UI thread; success hides spinner and percent, and failure also shows the failure icon and a
     * toast. The try block catches exceptions thrown while starting the send.
     */
    private void sendTextWithProgress(final EMMessage message, final Holder holder) {
        try {
            String to = message.getTo();

            holder.statusIcon.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText("0%");

            final long start = System.currentTimeMillis();
            // 调用sdk发送异步发送方法
            EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

                @Override
                public void onSuccess() {
                    L.d("send image message successfully");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.progressBar.setVisibility(View.GONE);
                            holder.tvContent.setVisibility(View.GONE);
                            // 发送成功
                        }
                    });

                }

                @Override
                public void onError(int code, String error) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.progressBar.setVisibility(View.GONE);
                            holder.tvContent.setVisibility(View.GONE);
                            holder.statusIcon.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(chatActivity, "\u53d1\u9001\u5931\u8d25, \u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u5019\u91cd\u8bd5");
                        }
                    });
                }

                @Override
                public void onProgress(final int progress, String status) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.tvContent.setText(progress + "%");

                        }
                    });

                }
            });
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * Always hops to the UI thread because SDK callbacks may arrive elsewhere. Video rows lose
     * their percent text, FAIL shows the failure toast, and every call ends in a full redraw so
     * rows reflect the new status.
     */
    final void refreshMessageStatus(final EMMessage message, final Holder holder) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (message.getType() == Type.VIDEO) {
                    holder.tvContent.setVisibility(View.GONE);
                }
                System.out.println("message status : " + message.status);

                if (message.status == Status.SUCCESS) {

                } else if (message.status == Status.FAIL) {
                    ToastUtils.showToast(chatActivity, "\u53d1\u9001\u5931\u8d25, \u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u5019\u91cd\u8bd5");

                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * load image into image view, from the cache or in the background
     *
     * @param message
     * @param position
     * @return always true
     */
    private boolean loadImage(final String thumbernailPath,
                              final ImageView iv, final String cacheKey, final String localFullSizePath,
                              final EMMessage message, final int position) {
        // first check if the thumbnail image already loaded into cache
        Bitmap bitmap = BitmapCache.getInstance().get(thumbernailPath);
        // A cached thumbnail is shown at once with a click that opens the image pager; a cache
        // miss hands everything, including the click data, to an ImageLoadTask.
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
            iv.setClickable(true);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.err.println("image view on click");
                    Intent intent = new Intent(activity, ImagePagerActivity.class);
                    // j counts the image messages before this position, giving this image's index
                    // in the URL list. For example, with text, image, text, image at positions 0
                    // to 3, the image at 3 gets j = 1.
                    int j = 0;
                    imageUrls = getImgUrl();
                    for (int i = 0; i < position; i++) {
                        if (conversation.getMessage(i).getType() == Type.IMAGE) {
                            j++;
                        }
                    }

                    // image_urls carries every image URI in the conversation and image_index the
                    // place of this image among them.
                    intent.putExtra("image_urls", getImgUrl());
                    intent.putExtra("image_index", j);

                    // Opening a received one-to-one image counts as reading it, so the read ack is
                    // sent here once and isAcked stops repeats.
                    if (message != null && message.direct == Direct.RECEIVE && !message.isAcked
                            && message.getChatType() != ChatType.GroupChat) {
                        try {
                            EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                            message.isAcked = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    activity.startActivity(intent);
                }
            });

        } else {
            // Same index calculation as in the click handler, so the task can open the pager at
            // the right image.
            int j = 0;
            for (int i = 0; i < position; i++) {
                if (conversation.getMessage(i).getType() == Type.IMAGE) {
                    j++;
                }
            }

            new ImageLoadTask().execute(thumbernailPath, cacheKey, localFullSizePath, message
                            .getChatType(), iv, activity, message, getImgUrl(), j);
        }

        return true;
    }

    /**
     * Shows the message popup above the pressed view. Every instance shares the adapter's single
     * popup, which the first instance creates. focusable is copied from hasLiveMessage when the
     * listener is built.
     */
    class MyLongClickListener implements OnLongClickListener {
        private EMMessage message;
        private boolean focusable;
        private View anchorView;
        private Holder holder;

        public MyLongClickListener(EMMessage message, boolean focusable, View anchorView, final Holder holder) {
            this.message = message;
            this.anchorView = anchorView;
            this.holder = holder;
            this.focusable = focusable;
            if (popup == null) {
                // 创建弹层
                popup = new ChatPopu(chatActivity);
                popup.setAnimationStyle(R.style.PopupAnimation);
                popup.update();
            }

        }

        /**
         * Returns true to consume the press. Example: anchor at (100, 800) with a 200 by 120
         * popup: a card anchor shows it at (300, 680), shifted right by the popup width, and any
         * other anchor at (100, 680).
         */
        @Override
        public boolean onLongClick(View v) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            if (anchorView.equals(holder.llLive)) {
                // 机型
                popup.showAtLocation(message, focusable, anchorView, Gravity.NO_GRAVITY, location[0] + popup.getWidth(), location[1] - popup.getHeight());
            } else {
                // 其他
                popup.showAtLocation(message, focusable, anchorView, Gravity.NO_GRAVITY, location[0], location[1] - popup.getHeight());
            }
            return true;
        }
    }

    /**
     * Keeps the coordinates and address of one location message until the row is clicked.
     */
    class MapClickListener implements View.OnClickListener {

        LatLng location;
        String address;

        public MapClickListener(LatLng loc, String address) {
            location = loc;
            this.address = address;

        }

        /**
         * Opens the map screen with latitude, longitude and address as extras.
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(chatActivity, BaiduMapActivity.class);
            intent.putExtra("latitude", location.latitude);
            intent.putExtra("longitude", location.longitude);
            intent.putExtra("address", address);
            activity.startActivity(intent);
        }

    }

    /**
     * Opens the target of a content card based on liveType. Every known type marks the message
     * listened and hides the unread marker before navigating, and an unknown type does nothing.
     * The unread marker is taken from the holder when the listener is built.
     */
    class JiXingClickListener implements View.OnClickListener {

        EMMessage message;
        Long liveId;
        String liveType;
        ImageView imageView;

        public JiXingClickListener(long liveId, String liveType, EMMessage message, final Holder holder) {
            this.message = message;
            this.liveId = liveId;
            this.liveType = liveType;
            this.imageView = holder.ivNotWatch;
        }

        @Override
        public void onClick(View v) {
            if (liveType.equals("share")) {
                // 即兴
                EMChatManager.getInstance().setMessageListened(message);
                imageView.setVisibility(View.GONE);
                AppNavigator.openImpromptuPlayer(liveId, chatActivity);
            } else if (liveType.equals("activity")) {
                // 活动
                EMChatManager.getInstance().setMessageListened(message);
                imageView.setVisibility(View.GONE);
                AppNavigator.openActivityPlayer(liveId, chatActivity);
            } else if (liveType.equals("smallmovie")) {
                // 微电影
                EMChatManager.getInstance().setMessageListened(message);
                imageView.setVisibility(View.GONE);
                AppNavigator.openMiniMovie(liveId, chatActivity);
            } else if (liveType.equals("star")) {
                EMChatManager.getInstance().setMessageListened(message);
                imageView.setVisibility(View.GONE);
                AppNavigator.openActivityPlayerDaka(liveId, chatActivity);
            } else if (liveType.equals("movie")) {
                EMChatManager.getInstance().setMessageListened(message);
                imageView.setVisibility(View.GONE);
                AppNavigator.openMoviePlayer(liveId, chatActivity);
            } else if (liveType.equals("topic")) {
                EMChatManager.getInstance().setMessageListened(message);
                imageView.setVisibility(View.GONE);
                AppNavigator.openTopic(liveId, chatActivity);
            } else if (liveType.equals("dating")) {
                EMChatManager.getInstance().setMessageListened(message);
                imageView.setVisibility(View.GONE);
                AppNavigator.openDating(liveId, chatActivity);
            } else if (liveType.equals("tribe")) {
                EMChatManager.getInstance().setMessageListened(message);
                imageView.setVisibility(View.GONE);
                AppNavigator.openTribe(liveId, chatActivity);
            } else if (liveType.equals("forum")) {
                EMChatManager.getInstance().setMessageListened(message);
                imageView.setVisibility(View.GONE);
                AppNavigator.openBar(liveId, chatActivity);
            } else if ("thread".equals(liveType)) {
                EMChatManager.getInstance().setMessageListened(message);
                imageView.setVisibility(View.GONE);
                AppNavigator.openThread(liveId, chatActivity);
            } else if (liveType.equals("tribeTop")) {
                EMChatManager.getInstance().setMessageListened(message);
                imageView.setVisibility(View.GONE);
                AppNavigator.openCheckTop(liveId, "tribe", chatActivity);
            } else if (liveType.equals("forumTop")) {
                EMChatManager.getInstance().setMessageListened(message);
                imageView.setVisibility(View.GONE);
                AppNavigator.openCheckTop(liveId, "bar", chatActivity);
            } else if ("axis".equals(liveType)) {
                // 时间轴
                EMChatManager.getInstance().setMessageListened(message);
                imageView.setVisibility(View.GONE);
                String livePic = message == null ? "" : message.getStringAttribute("livePic", "");
                TextMessageBody body = message == null ? null : (TextMessageBody) message.getBody();
                String livedec = body == null ? "" : body.getMessage();
                if (!"".equals(livedec)) {
                    int position = livedec.indexOf("的观影史");
                    if (position >= 0) {
                        livedec = livedec.substring(0, position);
                    }
                }
                OtherInfoUser oiu = new OtherInfoUser();
                oiu.setId(liveId.intValue());
                oiu.setLogo(livePic);
                oiu.setAlias(livedec);
                Intent intent = new Intent(chatActivity, TimeLineActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("user", oiu);
                intent.putExtras(mBundle);
                chatActivity.startActivity(intent);
            }
        }

    }

    /**
     * View references for one row. getView fills only the fields its message type's layout uses
     * and leaves the rest null, so each bind method touches only its own type's fields; tvAck and
     * tvDelivered are filled on every bind instead.
     */
    public class Holder {
        LinearLayout llLive;
        ImageView ivNotWatch;
        TextView tvContent;

        TextView tvGift;
        TextView tvType;
        RelativeLayout rlComment;

        ProgressBar progressBar;
        ImageView ivPicture;
        ImageView statusIcon;
        CircleImageView userHead;
        /**
         * 用户名的textView用于区分谁的消息
         */
        TextView tvUserId;

        TextView tvLiveContent;
        ImageView ivUnreadVoice;
        TextView tvAck;
        TextView tvDelivered;

        LinearLayout llLocation;

        ImageView ivLiveCapture;

        final ChatAdapter adapter;

        public Holder(ChatAdapter chatAdapter) {
            adapter = chatAdapter;
        }
    }

    /**
     * Created lazily by the first MyLongClickListener and shared by every row.
     */
    ChatPopu popup;
}
