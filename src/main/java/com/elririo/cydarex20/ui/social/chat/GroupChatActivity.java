/*
 * Runs a group chat screen on top of a Smack multi-user chat room. The room is joined in onResume
 * and left in onPause, and while joined this activity is the room's packet listener. processPacket
 * parses each packet and posts it under the event name that onProcessMessage listens for.
 * onProcessMessage passes it to refreshData, which builds a ChatMessage, appends it to data and
 * redraws the list. Sending goes through sendMsg, which tries to rejoin first if needed. A
 * six-page expression panel and the soft keyboard share the input area, and the keyboard flag
 * records which one is active.
 */
package com.elririo.cydarex20.ui.social.chat;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.live.LiveShareMsg;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.dao.ChatMessage;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.business.message.ChatBisunes;
import com.elririo.cydarex20.ui.activity.play.CommentHelper;
import com.elririo.cydarex20.ui.group.GroupInfoActivity;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.JsonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.utils.ConfigureManagerUtil;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 群聊界面 (进入界面时加入群聊房间)
 */
public class GroupChatActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener
        , MessageReceiver.OnReceiveMessageListener,PacketListener {

    //标题相关
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    /**
     * Marked click = true; its id is one of the cases switched on in onHandleClick, as are the
     * send and expression buttons.
     */
    @InjectView(id = R.id.btn_back, click = true)
    private ImageButton btnBack;
    @InjectView(id = R.id.btn_info, click = true)
    private ImageButton btnGroupInfo;

    @InjectView(id = R.id.lv_chat_record)
    ListView lvChatRecord;
    @InjectView(id = R.id.edt_input)
    EditText edtInput;
    @InjectView(click = true, id = R.id.btn_send)
    private Button btnSend;
    @InjectView(click = true, id = R.id.btn_expression)
    ImageView btnExpression;

    //表情vp 小圆点 和 虚拟键盘
    @InjectView(id = R.id.vp_expression)
    private ViewPager vpExpression;
    @InjectView(id = R.id.ll_dot)
    private LinearLayout llDot;
    @InjectView(id = R.id.ll_vp)
    LinearLayout llVp;

    private ChatRecordLvAdapter adapter;
    private long groupId;
    private String groupName;
    private int userId;
    private User me;
    /**
     * Six grid pages built in initViewPager; the pager adapter hands out these same instances.
     */
    List<GridView> gvExpressions = new ArrayList<GridView>();
    /**
     * Page indicator views, one per expression page; a page position is used directly as an index
     * here.
     */
    List<View> dots = new ArrayList<View>();
    /**
     * Index of the dot currently drawn as focused, so onPageSelected can reset it.
     */
    int oldPostion = 0;
    CommentHelper commentHelper;
    /**
     * True while the soft keyboard mode is active, false while the expression panel is shown.
     */
    boolean keyboard = true;

    /**
     * Messages received while this activity lives; row positions in the list are indexes into it,
     * which onItemClick relies on.
     */
    private List<ChatMessage> data = new ArrayList<ChatMessage>();
    /**
     * Created lazily once and kept across pauses, so each onResume rejoins the same room object.
     */
    private MultiUserChat chatRoom;
    private int currentPosition;

    @Override
    public void onPreInject() {
        // Sets the layout here, ahead of injection, so the injected view ids resolve against it.
        super.setContentView(R.layout.activity_chat_win);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Defaults to 0 when the caller did not pass a group id.
        groupId = intent.getLongExtra("groupId", 0);
        groupName = intent.getStringExtra("groupName");
        // Must be non-null: its id is used as the room nickname and to tell own messages from
        // received ones.
        me = AppSession.getInstance().getUser();

        tvTitle.setText(groupName);
        btnGroupInfo.setBackgroundResource(R.drawable.chat_info);

        initViewPager();

        // A tap on the input while the expression panel is open switches back to keyboard mode and
        // scrolls to the newest message. A tap while already in keyboard mode does nothing.
        edtInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!keyboard) {
                    llVp.setVisibility(View.GONE);
                    btnExpression.setImageResource(R.drawable.iv_expression);
                    keyboard = true;
                    lvChatRecord.setSelection(lvChatRecord.getCount() - 1);
                }
            }
        });
        // Runs on both gaining and losing focus, each time hiding the panel and resetting to
        // keyboard mode.
        edtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                llVp.setVisibility(View.GONE);
                btnExpression.setImageResource(R.drawable.iv_expression);
                keyboard = true;
                lvChatRecord.setSelection(lvChatRecord.getCount() - 1);
            }
        });

        // Stays disabled until afterTextChanged sees at least one character.
        btnSend.setEnabled(false);
        edtInput.addTextChangedListener(this);

        adapter = new ChatRecordLvAdapter(this, "group");
        lvChatRecord.setAdapter(adapter);
        lvChatRecord.setOnItemClickListener(this);

        // Stores the group timestamp as soon as the screen opens.
        updateGroupTimeStamp();
    }

    /**
     * Creates the room object only once, then joins only when not already joined. The message
     * listener is registered only after a successful join, so a failed join leaves nothing
     * registered.
     */
    private void joinMultiChatRom() {
        if (chatRoom == null) {
            chatRoom = ChatBisunes.createMultiUserChat("" + groupId);
        }
        if (chatRoom != null && !chatRoom.isJoined()) {
            if (ChatBisunes.joinMultiUserChatRoom(groupId, "" + me.getId(), chatRoom)) {
                //注册
                chatRoom.addMessageListener(this);
            }
            else {
                ToastUtils.show(this, "您的网络不给力");
            }
        } else {
            ToastUtils.show(this, "您的网络不给力");
        }
    }

    @Override
    protected void onResume() {
        // Joins on every resume, because onPause always leaves the room.
        joinMultiChatRom();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Leaves the room and unregisters, so no packets arrive while paused, then stores the
        // group timestamp.
        if (chatRoom != null) {
            chatRoom.leave();
            chatRoom.removeMessageListener(this);
            updateGroupTimeStamp();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //更新该群组接收消息最后的时间戳
    private void updateGroupTimeStamp() {
        // Reads the current timestamp from ConfigureManagerUtil and stores it against this
        // groupId.
        long timeStamp = ConfigureManagerUtil.getTimeStamp(this);
        ConfigureManagerUtil.updateGroupInfoTimeStamp(groupId, timeStamp);
    }

    /**
     * The payload is a LogMessage whose data is the ReceiveMsg that processPacket parsed.
     */
    @ReceiveEvents(name = "ChatListenerManager.EVT_RECEIVE_CURRENT_GROUP_CHAT_MESSAGE")
    private void onProcessMessage(String evt, Object result) {
        LogMessage responseEvent = (LogMessage) result;
        refreshData((ReceiveMsg) responseEvent.getData());
    }

    private void sendMsg(String content) {
        // Empty input is rejected with a toast before any network work.
        if (Strings.isEmpty(content)) {
            ToastUtils.show(this, "不能发送空白信息");
        } else {
            // Tries to join once more. If the room is still not joined, it returns with the input
            // text kept so the user can retry.
            if(chatRoom == null ||!chatRoom.isJoined()){
                joinMultiChatRom();
                if (chatRoom == null || !chatRoom.isJoined()) {
                    return;
                }
            }
            ChatBisunes.sendMultiChatMsg(content, chatRoom);
            // Clears the input only after the send call, which also disables the send button
            // through afterTextChanged.
            edtInput.setText("");
        }
    }

    private void refreshData(ReceiveMsg msg) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setTime(msg.getTime());
        // A message counts as received when its sender id differs from the logged-in user's id.
        chatMessage.setReceived(msg.getUserId() != me.getId() ? true : false);
        chatMessage.setGroupId(groupId);
        chatMessage.setUserId(msg.getUserId());
        chatMessage.setUserLogo(msg.getUserLogo());
        chatMessage.setUserName(msg.getUserName());

        String body = msg.getBody();
        if (body.startsWith("qk://share@")) {
            String bodyJson = body.substring(body.indexOf("@") + 1);
            LiveShareMsg shareMsg = null;
            try {
                shareMsg = JsonUtils.fromJson(bodyJson, LiveShareMsg.class);
            } catch (RuntimeException ex) {
                shareMsg = null;
            }
            if (shareMsg == null) {
                chatMessage.setContent(body);
            } else {
                chatMessage.setShareUrl(shareMsg.getShareUrl());
                chatMessage.setShareTitle(shareMsg.getShareTitle());
                chatMessage.setShareContent(shareMsg.getShareContent());
                chatMessage.setShareLogo(shareMsg.getShareLogo());
                // For shares, the sender id in the JSON payload replaces the one from the packet.
                chatMessage.setUserId(shareMsg.getUserId());
                // The share title doubles as the visible text of the row.
                chatMessage.setContent(shareMsg.getShareTitle());
                try {
                    // A null or non-numeric share id throws NumberFormatException and leaves the
                    // share id unset.
                    chatMessage.setShareId(Long.valueOf(shareMsg.getShareId()));
                } catch (NumberFormatException ex) {
                    // 分享id无效时不设置
                }
            }
        } else {
            chatMessage.setContent(body);
        }
        data.add(chatMessage);

        // The whole list goes to the adapter each time, then the view scrolls to the last row.
        adapter.refreshData(data);
        lvChatRecord.setSelection(lvChatRecord.getCount() - 1);

        //刷新群组timestamp
        updateGroupTimeStamp();
    }

    /**
     * The six dot views and the six grid pages must stay equal in number, because onPageSelected
     * indexes dots with page positions.
     */
    private void initViewPager() {
        dots.add(findViewById(R.id.dot_0));
        dots.add(findViewById(R.id.dot_1));
        dots.add(findViewById(R.id.dot_2));
        dots.add(findViewById(R.id.dot_3));
        dots.add(findViewById(R.id.dot_4));
        dots.add(findViewById(R.id.dot_5));
        commentHelper = new CommentHelper(this);
        for (int i = 0; i < 6; i++) {
            gvExpressions.add(getViewPagerGv(i));
        }

        // Pages are never rebuilt: instantiateItem attaches the prebuilt grid and returns it as
        // the page key, which isViewFromObject compares by identity.
        vpExpression.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return gvExpressions.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView(gvExpressions.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(gvExpressions.get(position));
                return gvExpressions.get(position);
            }
        });

        vpExpression.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Resets the previously focused dot, highlights the new one and remembers it for
                // the next change.
                dots.get(oldPostion).setBackgroundResource(R.drawable.dot_normal);
                (dots.get(position)).setBackgroundResource(R.drawable.dot_focused);
                oldPostion = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Builds one expression page from CommentHelper's items for pageIndex, binding each item's
     * "image" entry to the cell's image view. pageIndex is captured so a tap inserts the
     * expression from the right page into edtInput.
     */
    private GridView getViewPagerGv(final int pageIndex) {
        GridView gv = (GridView) getLayoutInflater().inflate(R.layout.expression_gv, null);
        gv.setAdapter(new SimpleAdapter(this, commentHelper.getGridViewItems(pageIndex), R.layout.team_layout_single_expression_cell, new String[]{"image"}, new int[]{R.id.image}));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int clickedPosition, long id) {
                commentHelper.inputContent(edtInput, pageIndex, clickedPosition);
            }
        });
        return gv;
    }

    @Override
    protected void onHandleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                close();
                break;
            case R.id.btn_info:
                Intent intent = new Intent(this, GroupInfoActivity.class);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
                break;
            case R.id.btn_expression:
                // Keyboard mode: hides the keyboard, shows the panel and swaps the icon to a
                // keyboard. Otherwise it does the reverse, using a delayed keyboard show, and
                // scrolls to the newest message.
                if (keyboard) {
                    CommonUtils.hideKeyboard(this, edtInput);
                    llVp.setVisibility(View.VISIBLE);
                    btnExpression.setImageResource(R.drawable.iv_keyboard);
                    keyboard = false;
                } else {
                    CommonUtils.showKeyboardDelayed(this, edtInput);
                    llVp.setVisibility(View.GONE);
                    btnExpression.setImageResource(R.drawable.iv_expression);
                    keyboard = true;
                    lvChatRecord.setSelection(lvChatRecord.getCount() - 1);
                }
                break;
            case R.id.btn_send:
                // Sends the raw text, so leading or trailing spaces are kept.
                sendMsg(edtInput.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceiveMessage(ReceiveMsg msg) {
    }

    /**
     * Smack calls this for each packet of the joined room. The packet is cast to Message, parsed,
     * and posted under the name onProcessMessage receives.
     */
    @Override
    public void processPacket(Packet packet) {
        //刷新界面逻辑
        Logger.logTaggedData("ChatListenerManager.EVT_RECEIVE_CURRENT_GROUP_CHAT_MESSAGE",ChatBisunes.parseXMLMultiMessage((Message) packet));
    }

    /**
     * Enables the send button and uses the active style only when there is text, for example after
     * typing "a". An empty field reverts both.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            btnSend.setEnabled(true);
            btnSend.setBackgroundResource(R.drawable.send_comment_btn_selector);
        } else {
            btnSend.setBackgroundResource(R.drawable.btn_send_pressed);
            btnSend.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes data directly; only rows that carry a share URL open it in a browser.
        String url = data.get(position).getShareUrl();
        if (!Strings.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }
}
