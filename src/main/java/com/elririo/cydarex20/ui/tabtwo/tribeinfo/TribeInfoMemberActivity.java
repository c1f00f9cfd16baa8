/*
 * Lists a tribe's admins and members and lets the right users act on them. tribeId, userType and
 * the creator arrive as intent extras. onResume, pull-to-refresh and every successful admin change
 * request member page 1 again. EVT_TRIBE_MEMBER stores adminList and memberList, hands them to the
 * adapter and, when userType is 1, installs the swipe menu. The menu's add-admin and cancel-admin
 * actions, and the row tap that lets a userType 0 user send the creator a chat request, both
 * derive list indexes from the row position using adminCount and loadedCount. So any change to the
 * adapter's row layout must be matched in those listeners.
 */
package com.elririo.cydarex20.ui.tabtwo.tribeinfo;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.TribeService;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.thread.TribeUsersResp;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView.MenuCreator;
import com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView.OnLoadMoreListener;
import com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView.OnMenuItemClickListener;
import com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView.PullToRefreshSwipeMenuListView;
import com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView.SwipeMenu;
import com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView.SwipeMenuItem;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.ChatMessageSender;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * Member list for one tribe. Rows are laid out as header positions around an admin block followed
 * by members; the swipe menu and item clicks in AdminMenuClickListener, ApplyAdminClickListener and
 * AdminMenuCreator all rely on adminCount and loadedCount to map positions.
 */
public class TribeInfoMemberActivity extends BaseActivity implements OnLoadMoreListener {

    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton ibBack;

    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;

    @InjectView(id = R.id.sl_member)
    private PullToRefreshSwipeMenuListView slMember;

    /**
     * Defaults to 0 when the extra is missing, and is sent with every member and admin request.
     */
    long tribeId;
    /**
     * Only 1 and 0 are acted on. A value of 1 enables the swipe menu, and 0 enables the apply row
     * tap.
     */
    int userType;
    /**
     * The tribe creator passed from the info page. It may be null, and then no apply message is
     * sent and the creator cannot be shielded from cancelAdmin.
     */
    User user;

    AdapterTribeMember adapter;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_tribe_member);
    }

    @Override
    protected void initView() {
        tribeId = getIntent().getLongExtra("tribeId", 0);
        userType = getIntent().getIntExtra("userType", 0);// 用户身份
        user = (User) getIntent().getSerializableExtra("user");// 创建者
        tvTitle.setText("成员列表");
        adapter = new AdapterTribeMember(this);

        // The listeners are wired once here. Data only arrives later through onMember, so the list
        // starts empty.
        slMember.setPullRefreshEnable(true);
        slMember.setPullLoadEnable(true);
        slMember.setXListViewListener(this);
        slMember.setOnMenuItemClickListener(new AdminMenuClickListener(this));
        slMember.setOnItemClickListener(new ApplyAdminClickListener(this));
        ibBack.setOnClickListener(new BackClickListener(this));
    }

    /**
     * Reloading page 1 on every resume keeps the list current after returning from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        TribeService.getTribeMembers(tribeId, 1);
    }

    @Override
    protected void onHandleClick(View view) {
    }

    /**
     * Copied from the most recent page received.
     */
    int pageIndex = 1;
    int pageTotal = 1;
    /**
     * Size of the last non-null admin list. If a response has no admin list, the previous count
     * and list are kept.
     */
    int adminCount;
    /**
     * Size of the most recently received page only, not of the whole member list. Page 1 with 20
     * users followed by page 2 with 5 leaves it at 5 while memberList holds 25.
     */
    int loadedCount;
    List<User> adminList = new ArrayList<User>();
    List<User> memberList = new ArrayList<User>();

    @ReceiveEvents(name = "TribeService.EVT_TRIBE_MEMBER")
    private void onMember(String name, Object data) {
        LogMessage logMessage = (LogMessage) data;
        // Stopping the refresh first ends the pull indicator on failure as well as on success.
        slMember.stopRefresh();

        if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, logMessage.getCategory());
        } else {
            @SuppressWarnings("unchecked")
            Result<TribeUsersResp> result = (Result<TribeUsersResp>) logMessage.getData();
            if (!"RESULT_OK".equals(result.getResult())) {
                ToastUtils.showToast(this, result.getResult());
            } else {
                TribeUsersResp tribeUsers = result.getValue();
                Page<User> memberPage = null;

                if (tribeUsers != null) {
                    memberPage = tribeUsers.getMemberList();
                    if (tribeUsers.getAdminList() != null) {
                        adminCount = tribeUsers.getAdminList().size();
                        adminList.clear();
                        adminList.addAll(tribeUsers.getAdminList());
                    }

                    if (memberPage != null && memberPage.getData() != null) {
                        // Page 1 replaces the members, and any other page appends to them. Either
                        // way the adapter is given the full admin and member lists again.
                        if (memberPage.getPage_index() == 1) {
                            loadedCount = memberPage.getData().size();
                            memberList.clear();
                            memberList.addAll(memberPage.getData());
                            adapter.refreshMember(adminList, memberList, userType);
                            slMember.stopRefresh();
                        } else {
                            loadedCount = memberPage.getData().size();
                            memberList.addAll(memberPage.getData());
                            adapter.refreshMember(adminList, memberList, userType);
                        }
                    }

                    // Page numbers are taken even when the page has no data list.
                    if (memberPage != null) {
                        pageTotal = memberPage.getPage_total();
                        pageIndex = memberPage.getPage_index();
                    }
                }

                // 为SwipeListView设置侧滑菜单样式
                AdminMenuCreator creator = new AdminMenuCreator(this);
                // The adapter is set again on every OK reply. The swipe menu is installed only for
                // userType 1, so other users get no swipe actions.
                slMember.setAdapter(adapter);
                // 身份为1时可管理管理员，显示侧滑菜单
                if (userType == 1)
                    slMember.setMenuCreator(creator);
            }
        }
    }

    /**
     * After a successful addAdmin, page 1 is reloaded so adminCount, the lists and the row
     * positions match the new admin split.
     */
    @ReceiveEvents(name = "TribeService.EVT_TRIBE_ADMIN")
    private void onTribeAdmin(String name, Object data) {
        LogMessage logMessage = (LogMessage) data;

        if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, logMessage.getCategory());
        } else {
            @SuppressWarnings("unchecked")
            Result<Object> result = (Result<Object>) logMessage.getData();
            if (!"RESULT_OK".equals(result.getResult())) {
                ToastUtils.showToast(this, result.getResult());
            } else {
                TribeService.getTribeMembers(tribeId, 1);
                ToastUtils.showToast(this, "设置成功");
            }
        }
    }

    /**
     * Same reload after cancelAdmin, so the demoted user moves from the admin block to the
     * members.
     */
    @ReceiveEvents(name = "TribeService.EVT_TRIBE_ADMIN_CANCEL")
    private void onTribeAdminCancel(String name, Object data) {
        LogMessage logMessage = (LogMessage) data;

        if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, logMessage.getCategory());
        } else {
            @SuppressWarnings("unchecked")
            Result<Object> result = (Result<Object>) logMessage.getData();
            if (!"RESULT_OK".equals(result.getResult())) {
                ToastUtils.showToast(this, result.getResult());
            } else {
                TribeService.getTribeMembers(tribeId, 1);
                ToastUtils.showToast(this, "取消成功");
            }
        }
    }

    /**
     * Pull-to-refresh always restarts from page 1, which clears the members accumulated from later
     * pages.
     */
    @Override
    public void onRefresh() {
        TribeService.getTribeMembers(tribeId, 1);
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Swipe menu actions. Only index 0 is handled because AdminMenuCreator adds at most one item per
     * row.
     */
    static class AdminMenuClickListener implements OnMenuItemClickListener {
        /**
         * Reads the activity's lists and counters at click time, so it always sees the data from
         * the latest onMember.
         */
        final TribeInfoMemberActivity activity;

        AdminMenuClickListener(TribeInfoMemberActivity tribeinfomemberactivity) {
            activity = tribeinfomemberactivity;
        }

        @Override
        public void onMenuItemClick(int position, SwipeMenu menu, int index) {
            // Example with adminCount 2 and members loaded: positions 1 and 2 cancel adminList[0]
            // and adminList[1], position 3 does nothing, and position 4 adds memberList[4 - 2 - 2]
            // = memberList[0]. With no members loaded, any position from 1 maps to
            // adminList[position - 1]. With no admins, position p maps to memberList[p - 1].
            if (index == 0) {
                if (activity.adminCount > 0) {
                    if (activity.loadedCount > 0) {
                        if (position > 0 && position <= activity.adminCount) {
                            // Bounds and null checks guard every lookup. The creator is excluded
                            // by id, and with a null creator no cancel is sent at all.
                            if (activity.adminList.size() > position - 1 && activity.adminList.get(position - 1) != null && activity.user != null)
                                if (activity.adminList.get(position - 1).getId() != activity.user.getId())
                                    TribeService.cancelAdmin(activity.tribeId, activity.adminList.get(position - 1).getId());
                        } else if (position > activity.adminCount + 1 && activity.memberList.size() > (position - activity.adminList.size()) - 2 && activity.memberList.get((position - activity.adminList.size()) - 2) != null)
                            TribeService.addAdmin(activity.tribeId, activity.memberList.get((position - activity.adminList.size()) - 2).getId());
                    } else if (position > 0 && activity.adminList.size() > position - 1 && activity.adminList.get(position - 1) != null && activity.user != null)
                        if (activity.adminList.get(position - 1).getId() != activity.user.getId())
                            TribeService.cancelAdmin(activity.tribeId, activity.adminList.get(position - 1).getId());
                } else if (activity.loadedCount > 0) {
                    // With no admin block, members start at position 1.
                    if (position > 0 && activity.memberList.size() > position - 1 && activity.memberList.get(position - 1) != null)
                        TribeService.addAdmin(activity.tribeId, activity.memberList.get(position - 1).getId());
                }
            }
        }
    }

    /**
     * Lets an ordinary member (userType 0) ask the creator for admin rights by tapping one row.
     * That row is adminCount + 2 when admins exist, for example 5 when there are 3 admins, and
     * position 1 otherwise. The message is the current user's alias followed by fixed text, sent
     * through ChatMessageSender.
     */
    static class ApplyAdminClickListener implements android.widget.AdapterView.OnItemClickListener {
        final TribeInfoMemberActivity activity;

        ApplyAdminClickListener(TribeInfoMemberActivity tribeinfomemberactivity) {
            activity = tribeinfomemberactivity;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
            // 普通成员点击申请项时向创建者发送管理员申请
            if (activity.userType == 0)
                if (activity.adminCount > 0) {
                    if (i == activity.adminCount + 2) {
                        // Without a creator, nothing is sent and only the failure toast is shown.
                        if (activity.user != null) {
                            ChatMessageSender.sendTextMessage(activity.user, (new StringBuilder()).append(AppSession.getInstance().getCurrentUser().getAlias()).append("\u7533\u8BF7\u6210\u4E3A\u90E8\u843D\u7BA1\u7406\u5458").toString());
                            ToastUtils.showToast(activity, "\u53D1\u9001\u7533\u8BF7\u6210\u529F");
                        } else {
                            ToastUtils.showToast(activity, "\u53D1\u9001\u7533\u8BF7\u5931\u8D25");
                        }
                    }
                } else if (i == 1)
                    if (activity.user != null) {
                        ChatMessageSender.sendTextMessage(activity.user, (new StringBuilder()).append(AppSession.getInstance().getCurrentUser().getAlias()).append("\u7533\u8BF7\u6210\u4E3A\u90E8\u843D\u7BA1\u7406\u5458").toString());
                        ToastUtils.showToast(activity, "\u53D1\u9001\u7533\u8BF7\u6210\u529F");
                    } else {
                        ToastUtils.showToast(activity, "\u53D1\u9001\u7533\u8BF7\u5931\u8D25");
                    }
        }
    }

    /**
     * Closes the activity when the back button is tapped.
     */
    static class BackClickListener implements View.OnClickListener {
        final TribeInfoMemberActivity activity;

        BackClickListener(TribeInfoMemberActivity tribeinfomemberactivity) {
            activity = tribeinfomemberactivity;
        }

        @Override
        public void onClick(View view) {
            activity.close();
        }
    }

    /**
     * Builds the single swipe item per row. The position rules must match
     * AdminMenuClickListener, which maps the same positions to cancelAdmin or addAdmin.
     */
    static class AdminMenuCreator implements MenuCreator {
        /**
         * Reads adminCount and loadedCount each time a row's menu is built, so menus follow the
         * latest onMember data.
         */
        final TribeInfoMemberActivity activity;

        AdminMenuCreator(TribeInfoMemberActivity tribeinfomemberactivity) {
            activity = tribeinfomemberactivity;
        }

        @Override
        public void create(SwipeMenu menu, int position) {
            // One item is created per row but is added only in the branches below. Rows that match
            // none of them get an empty menu.
            SwipeMenuItem myopreItem = new SwipeMenuItem(activity);
            if (activity.adminCount > 0) {
                if (activity.loadedCount > 0) {
                    // With adminCount 3 and members loaded, rows 1 to 3 get the cancel item, row 4
                    // gets none, and row 5 onward get the add item.
                    if (position > 0 && position <= activity.adminCount) {
                        myopreItem.setTitle("\u53D6\u6D88\u7BA1\u7406\u5458");
                        myopreItem.setBackground(new ColorDrawable(Color.rgb(255, 126, 58)));
                        myopreItem.setWidth(CommonUtils.dpToPx(120, activity));
                        myopreItem.setTitleSize(18);
                        myopreItem.setTitleColor(Color.WHITE);
                        menu.addMenuItem(myopreItem);
                    } else if (position > activity.adminCount + 1) {
                        myopreItem.setTitle("\u8BBE\u7F6E\u4E3A\u7BA1\u7406");
                        myopreItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                        myopreItem.setWidth(CommonUtils.dpToPx(120, activity));
                        myopreItem.setTitleSize(18);
                        myopreItem.setTitleColor(Color.WHITE);
                        menu.addMenuItem(myopreItem);
                    }
                } else if (position > 0) {
                    myopreItem.setTitle("\u53D6\u6D88\u7BA1\u7406\u5458");
                    myopreItem.setBackground(new ColorDrawable(Color.rgb(255, 126, 58)));
                    myopreItem.setWidth(CommonUtils.dpToPx(120, activity));
                    myopreItem.setTitleSize(18);
                    myopreItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(myopreItem);
                }
            } else if (activity.loadedCount > 0) {
                if (position > 0) {
                    myopreItem.setTitle("\u8BBE\u7F6E\u4E3A\u7BA1\u7406");
                    myopreItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                    myopreItem.setWidth(CommonUtils.dpToPx(120, activity));
                    myopreItem.setTitleSize(18);
                    myopreItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(myopreItem);
                }
            }
        }
    }
}
