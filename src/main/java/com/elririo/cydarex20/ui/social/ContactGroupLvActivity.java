/*
 * Shows a list of groups fetched with GroupApi.listMyGroups, reloaded on every onResume, on
 * pull-down and on retry from the loading screen; results arrive through the EVT_GROUP_LIST
 * handler. The isShare extra turns on share mode, which shows row checkboxes and a create button.
 * Checkbox changes come back from the adapter through onSelect into selectedIds. A successful
 * EVT_SHARE event calls VideoService.forwardVideo with the intent's activityId and type, then
 * closes. Tapping a row opens that group's chat.
 */
package com.elririo.cydarex20.ui.social;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.api.VideoService;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.tabfive.mygroup.MyGroupCreate;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class ContactGroupLvActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, LoadingUI.OnLoadingRefresh,ContactGroupLvAdapter.OnSelectListener {
	
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.tv_title_right,click=true)
	private TextView tvTitleRight;
    @InjectView(id = R.id.btn_back,click=true)
    private ImageButton btnBack;
	@InjectView(id = R.id.lv_group_chat_lv)
	private QKListView lvGroup;
	@InjectView(id = R.id.loading_ui)
	private LoadingUI loadingUI;
	
	private Intent intent;
	private String  type;
	/**
	 * Stays 0 when the intent lacks the extra; it is only used when forwarding after a share
	 * succeeds.
	 */
	private long activityId;
	
	private ContactGroupLvAdapter adapter;
	private List<Group> groups = new ArrayList<Group>();
	private Page<Group> page;
	private boolean refresh = true;
	private boolean shareMode = false;
	/**
	 * Remembered so the response handler can stop the pull animation. It keeps its last value
	 * afterwards, so later responses, including those from onResume, also call onRefreshComplete
	 * on it.
	 */
	private PullToRefreshBase<ListView> refreshingView;
    /**
     * Group ids in the order they were checked; an id is removed when its box is unchecked.
     */
    private ArrayList<Long> selectedIds = new ArrayList<Long>();

	@Override
	public void onPreInject() {
		setContentView(R.layout.activity_group_chat_lv);
	}

	@Override
	protected void initView() {
		    tvTitle.setText("选择群组");
	        loadingUI.setOnLoadingRefresh(this);
			intent = getIntent();
	        shareMode = intent.getBooleanExtra("isShare",false);
	        activityId=intent.getLongExtra("activityId", 0);
	        type=intent.getStringExtra("type");
	        boolean showCheckBox =false;
	        // Both branches set up pull-to-refresh in BOTH mode; share mode differs only in the
	        // right title button and the checkboxes.
	        if(shareMode){
	              tvTitleRight.setVisibility(View.VISIBLE);
	              tvTitleRight.setText("新建");
	              showCheckBox = true;
	              lvGroup.setupPullToRefresh(this, PullToRefreshBase.Mode.BOTH, this);
	        }else{
	        	  lvGroup.setupPullToRefresh(this, PullToRefreshBase.Mode.BOTH, this);
	        }
	        // Checkbox visibility is fixed here for the adapter's lifetime, since it is read only
	        // when rows are inflated.
	        adapter = new ContactGroupLvAdapter(this, showCheckBox,this);
	        lvGroup.setAdapter(adapter);
	        lvGroup.setOnItemClickListener(this);
	        
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after initView on first start, so the list loads on entry and again
        // whenever the activity returns, for example from MyGroupCreate.
        GroupApi.listMyGroups();
    }
	
	@ReceiveEvents(name = "GroupService.EVT_GROUP_LIST")
    private void onGetContactGroup(String m, Object sender) {
        LogMessage msg = (LogMessage) sender;
        // Done before checking the outcome, so the pull animation stops on failure as well.
        if (refreshingView != null) {
            refreshingView.onRefreshComplete();
        }
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, msg.getCategory());
            //加载失败
            if(adapter.getCount()==0){
                loadingUI.loadingResult("fail");
            }
        } else {
            Result result = (Result) msg.getData();
            String code=result.getResult();
            if (!"RESULT_OK".equals(code)) {
                ToastUtils.showToast(this, ApiConfig.getResultMessage(code));
            }else{

            	if (result.getValue() == null) {
	                L.d("result.getValue() == null");
	                return;
	            }
	            List<Group> list= (List<Group>) result.getValue();
	            // A non-empty list replaces all rows. An empty list shows the empty-state text
	            // while refresh is true; on a pull-up it leaves the rows as they are.
	            if(list!=null&&!list.isEmpty()){
	            	 loadingUI.loadingResult("ok");
	            	 groups.clear();
	            	 groups.addAll(list);
	                 adapter.refreshData(groups);
	            }else if(refresh){
                    loadingUI.loadingResult("您还没有创建或者加入任何群组");
	            }
            }
        }

	}
	
	@Override
    public void onHandleClick(View view) {
        if (view == btnBack) {
            close();
        } else if (view == tvTitleRight) {
        	
        	Intent intent = new Intent(this, MyGroupCreate.class);
            startActivity(intent);
        } else {
            L.w("unknown view,%s", view.toString());
        }
    }

	@ReceiveEvents(name = "ShareService.EVT_SHARE")
	private void onShare(String m, Object sender) {
		LogMessage msg = (LogMessage) sender;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
		} else {
			Result result = (Result) msg.getData();
			String code=result.getResult();
			if (!"RESULT_OK".equals(code)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(code));
			}  else{
				 // Forwarding happens only after the share result is RESULT_OK, and the activity
				 // then closes.
				 VideoService.forwardVideo(activityId,type);
                 ToastUtils.showToast(this, "分享成功");
                 close();
			}
		}

	}
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refresh = true;
        refreshingView = refreshView;
        GroupApi.listMyGroups();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refresh = false;
        // With no page info, or with the last page already loaded, the refresh ends with no
        // request. For example, page_index 3 of page_total 3 stops here, while 2 of 3 asks for
        // page 3.
        if(page==null||page.getPage_index()>=page.getPage_total()){
            refreshView.onRefreshComplete();
            return;
        }
        refreshingView = refreshView;
        MineApi.loadContactGroups(page.getPage_index() + 1);

    }
    
    @Override
	public void onSelect(int position, long groupId,boolean checked) {
		// checked is the inverse of the checkbox's new state
		if (!checked) {
			// A long argument cannot narrow to int, so remove(Object) is chosen below and the id
			// value is removed, not an index. For example, ticking a box gives isChecked true, the
			// adapter passes false, and the id is added; unticking removes it.
			selectedIds.add(groupId);
		} else if (selectedIds.contains(groupId)) {
			selectedIds.remove(groupId);
		}
	}
	
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	    // groups is copied into the adapter in the same order, so the position picks the same
	    // group as the row.
	    AppNavigator.openGroupChat(groups.get(position), this);
	}

    @Override
    public void onRefreshTry() {
        // Retry from the loading screen asks for the group list again.
        GroupApi.listMyGroups();
    }
}
