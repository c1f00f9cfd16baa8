package com.elririo.cydarex20.ui.tabtwo.tribeinfo;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.TribeService;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.thread.TribeUsersResp;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView.OnLoadMoreListener;
import com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView.PullToRefreshSwipeMenuListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * Member list for one tribe. Rows are laid out as header positions around an admin block followed
 * by members; the swipe menu and item clicks in the $1, $2 and $4 helpers all rely on adminCount
 * and loadedCount to map positions.
 */
public class TribeInfoMemberActivity extends BaseActivity implements OnLoadMoreListener {

    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton ibBack;

    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;

    @InjectView(id = R.id.sl_member)
    private PullToRefreshSwipeMenuListView slMember;

    long tribeId;
    int userType;
    /**
     * The tribe creator, passed as the "user" extra; it may be null when the detail screen had not
     * loaded yet.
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

        slMember.setPullRefreshEnable(true);
        slMember.setPullLoadEnable(true);
        slMember.setXListViewListener(this);
        slMember.setOnMenuItemClickListener(new TribeInfoMemberActivity$1(this));
        slMember.setOnItemClickListener(new TribeInfoMemberActivity$2(this));
        ibBack.setOnClickListener(new TribeInfoMemberActivity$3(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 every time the screen comes to the front, which also picks up admin
        // changes made elsewhere.
        TribeService.getTribeMembers(tribeId, 1);
    }

    @Override
    protected void onHandleClick(View view) {
    }

    int pageIndex = 1;
    int pageTotal = 1;
    /**
     * Size of the last received admin list; kept unchanged when a response has no admin list.
     */
    int adminCount;
    /**
     * Size of the most recent member page only, not the total across pages; the position mapping
     * uses it just to tell whether any members are loaded.
     */
    int loadedCount;
    List<User> adminList = new ArrayList<User>();
    List<User> memberList = new ArrayList<User>();

    @ReceiveEvents(name = "TribeService.EVT_TRIBE_MEMBER")
    private void onMember(String name, Object data) {
        LogMessage logMessage = (LogMessage) data;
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
                        // Page 1 replaces the member list and ends the pull-to-refresh; later
                        // pages append.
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

                    if (memberPage != null) {
                        pageTotal = memberPage.getPage_total();
                        pageIndex = memberPage.getPage_index();
                    }
                }

                // 为SwipeListView设置侧滑菜单样式
                TribeInfoMemberActivity$4 creator = new TribeInfoMemberActivity$4(this);
                // The adapter is set again on every successful response, including responses
                // without tribe data.
                slMember.setAdapter(adapter);
                // 身份为1时可管理管理员，显示侧滑菜单
                if (userType == 1)
                    slMember.setMenuCreator(creator);
            }
        }
    }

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
                // Admin changes are shown by reloading page 1, which also resets the member list
                // to its first page.
                TribeService.getTribeMembers(tribeId, 1);
                ToastUtils.showToast(this, "设置成功");
            }
        }
    }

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

    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts from page 1.
        TribeService.getTribeMembers(tribeId, 1);
    }

    @Override
    public void onLoadMore() {
    }

}
