/*
 * Shows the current user's activities in two pager tabs: one for activities joined (type 1) and
 * one for activities created (type 2). Each tab is a pull-to-refresh list with its own loading
 * view, page object, row list and flags. getMyActivity starts a background fetch, and the
 * EVT_GETUSERACTIVITY handler takes the response's tab from a queue of pending requests and passes
 * the page to refreshData, which replaces or appends rows. Switching tabs by radio button or swipe
 * loads a tab only until it has once handled a page; pull-down reloads page 1 and pull-up asks for
 * the next page until the last. Tapping a created activity fetches its detail for a preview, and a
 * long press asks to delete it and removes it from the list once the server confirms.
 */
package com.elririo.cydarex20.ui.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.activity.ActivityBusiness;
import com.elririo.cydarex20.business.user.UserBusiness;
import com.elririo.cydarex20.bean.activity.DetailActivityInfo;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.ListViewViewPager;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.ui.theme.themeactivity.ActivityDetailActivity;
import com.elririo.cydarex20.ui.mine.activity.AuthTipDialog;
import com.elririo.cydarex20.ui.mine.activity.CreateFirstActivity;
import com.elririo.cydarex20.ui.mine.activity.PreviewActivity;
import com.elririo.cydarex20.ui.common.ActivityLvAdapter;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LongClickDelTipPopu;
import com.elririo.cydarex20.util.LoginUtil;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * Acts as its own listener for pager changes, list taps, long presses, pull-to-refresh and the
 * loading view's retry, so each callback relies on the type field to know which tab it serves.
 */
public class MyActivityActivity extends BaseActivity implements OnPageChangeListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, LoadingUI.OnLoadingRefresh {

    /**
     * 返回按钮
     */
    @InjectView(id = R.id.btn_back, click = true)
    private ImageButton btnBack;

    /**
     * 标题
     */
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;

    /**
     * 我参与的活动
     */
    @InjectView(id = R.id.btn_enjoy_activity, click = true)
    private RadioButton rbEnjoyActivity;
    
    /**
     * Adapter over dataEnjoy; it is handed the whole list again after each change.
     */
    private ActivityLvAdapter lvEnjoyAdapter;

    /**
     * 我创建的活动
     */
    @InjectView(id = R.id.btn_created_activity, click = true)
    private RadioButton rbCreatedActivity;
    
    private ActivityLvAdapter lvCreatedAdapter;
    	
    
    /** 右上角按钮 (+创建活动) */
    @InjectView(id=R.id.tv_title_right,click=true)
    private TextView tvTitleRight;

    /**
     * 我参与的活动
     */
    private Page<SimpleActivityInfo> pageEnjoy;

    /**
     * 我创建的活动
     */
    private Page<SimpleActivityInfo> pageCreated;

    /**
     * Rows shown in each tab, accumulated across pages; list positions from taps and long presses
     * index into these lists.
     */
    private List<SimpleActivityInfo> dataEnjoy = new ArrayList<SimpleActivityInfo>();
    private List<SimpleActivityInfo> dataCreated = new ArrayList<SimpleActivityInfo>();

    /**
     * Tab in view or last requested, 1 for joined and 2 for created; taps, pull-to-refresh and
     * retry all act on this tab.
     */
    private int type = 1;
    /**
     * Tabs of requests still waiting for a response, oldest first; onGetMyActivity takes from the
     * front.
     */
    private List<Integer> pendingTypes = new ArrayList<Integer>();
    /**
     * Tab the response being handled belongs to, set in onGetMyActivity before refreshData reads
     * it.
     */
    private int resultType = 1;
    /**
     * True when the next response for the tab should replace its rows (page 1) rather than append
     * to them.
     */
    private boolean isPullDownEnjoy = true;
    private boolean isPullDownCreated = true;
    /**
     * Set once the tab has handled a successful response, so onPageSelected stops reloading it on
     * every swipe.
     */
    private boolean isLoadEnjoy = false;
    private boolean isLoadCreated = false;

    @InjectView(id = R.id.vp_activity)
    private ListViewViewPager vpActivity;

    /**
     * Root views of the two pages, inflated once in getListView and handed to the pager by
     * ViewPagerAdapter.
     */
    View enjoyRootView;
    View createdRootView;
    private QKListView lvEnjoyActivity;
    private QKListView lvCreatedActivity;

    /**
     * Session user read in initView; its id is sent with every list request and its flags decide
     * whether creating is allowed.
     */
    User user;

    @Override
    public void onPreInject() {
        // The layout is set here, ahead of initView, where the injected views are first used.
        super.setContentView(R.layout.activity_my_activity);
    }

    @Override
    protected void initView() {
        // 设置标题
        tvTitle.setText(getString(R.string.my_activity_title));
        //设置右上角
        tvTitleRight.setText("+创建活动");
        tvTitleRight.setVisibility(View.VISIBLE);
        //获取当前用户并初始化列表
        user = AppSession.getInstance().getUser();

        // Runs after user is read, because initListView ends by requesting the first page, which
        // sends the user's id.
        initListView();
    }
    
    private void initListView() {
    	
    	lvCreatedAdapter = new ActivityLvAdapter(this, null, false, true);
    	lvEnjoyAdapter = new ActivityLvAdapter(this, null, false, true);
    	
    	// Both pages are inflated here, before the long-press listener and adapters are attached
    	// to the lists they create and before the pager can ask for its views.
    	getListView(1);
    	getListView(2);
    	lvCreatedActivity.getRefreshableView().setOnItemLongClickListener(this);
    	
    	lvEnjoyActivity.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    	lvCreatedActivity.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    	
    	lvEnjoyActivity.setAdapter(lvEnjoyAdapter);
    	lvCreatedActivity.setAdapter(lvCreatedAdapter);
    	ViewPagerAdapter adapter = new ViewPagerAdapter();
    	vpActivity.setAdapter(adapter);
    	// The listener is attached before the start tab is chosen below.
    	vpActivity.setOnPageChangeListener(this);
    	
    	// The launching intent may pick the start tab with the "type" extra; any value other than
    	// 1 opens the created tab.
    	type = getIntent().getIntExtra("type", 1);
    	
    	if (type == 1) {
    		rbEnjoyActivity.setChecked(true);
    		vpActivity.setCurrentItem(0);
		} else {
			rbCreatedActivity.setChecked(true);
			vpActivity.setCurrentItem(1);
		}
    	
    	// Requests page 1 of the start tab only; the other tab loads when it is first selected.
    	getMyActivity(type, 1);
	}
    
	/**
     * 初始化活动列表视图
     *
     * @param tab 1为我参与的活动 其他为我创建的活动
     */
    private void getListView(int tab) {
        // Both tabs use the same layout, so the branches differ only in which fields receive the
        // inflated views; the activity is the retry, refresh and item-click listener for both.
        if (tab == 1) {

            enjoyRootView = getLayoutInflater().inflate(R.layout.my_activity_lv, null);
            loadingUIEnjoy = (LoadingUI) enjoyRootView.findViewById(R.id.loading_ui);
            loadingUIEnjoy.setOnLoadingRefresh(this);
            lvEnjoyActivity = (QKListView) enjoyRootView.findViewById(R.id.lv_activity);
            lvEnjoyActivity.setupRefresh(this,
                    PullToRefreshBase.Mode.BOTH, this);
            lvEnjoyActivity.setOnItemClickListener(this);
        } else {
            createdRootView = getLayoutInflater().inflate(R.layout.my_activity_lv, null);
            loadingUICreated = (LoadingUI) createdRootView.findViewById(R.id.loading_ui);
            loadingUICreated.setOnLoadingRefresh(this);
            lvCreatedActivity = (QKListView) createdRootView.findViewById(R.id.lv_activity);
            lvCreatedActivity.setupRefresh(this,
                    PullToRefreshBase.Mode.BOTH, this);
            lvCreatedActivity.setOnItemClickListener(this);
        }


    }

    /**
     * 获取我的活动列表
     *
     * @param type  1为我参与过的活动  2为我创建的活动
     * @param page 页码
     */
    private void getMyActivity(final int type, final int page) {
        // The requested tab is queued so each response is applied to the tab it was made for.
        // Page 1 means replace the list; any higher page means append.
        this.type = type;
        pendingTypes.add(type);
        // Example: page 1 sets the tab's flag to true so its rows are replaced; page 3 sets it to
        // false so they are appended.
        if (type == 1) {
           isPullDownEnjoy = page == 1;
        } else {
        	isPullDownCreated = page == 1;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread; the outcome is handled by onGetMyActivity, which is
                // registered for the EVT_GETUSERACTIVITY event.
                ActivityBusiness.getUserActivity(type, page,user.getId());
            }
        });
    }

    @ReceiveEvents(name = "ActivityBusiness.EVT_GETUSERACTIVITY")
    private void onGetMyActivity(String eventName, Object data) {

        // Takes the oldest queued tab, falling back to the tab in view when the queue is empty.
        // Example: fetches for tab 1 then tab 2 give resultType 1 to the first response and 2 to
        // the second.
        resultType = pendingTypes.isEmpty() ? type : pendingTypes.remove(0);
        if (resultType == 1) {
            // updateList gets the tab's current page and flag before the status is checked, so it
            // runs for failed responses too.
            lvEnjoyActivity.updateList(this, lvEnjoyActivity, pageEnjoy, isPullDownEnjoy);
        } else {
            lvCreatedActivity.updateList(this, lvCreatedActivity, pageCreated, isPullDownCreated);
        }

        CydarexEvent response = (CydarexEvent) data;
        if (response.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, response.getMessage());
            // The fail state is shown only when the tab has no rows yet; rows already on screen
            // stay, with just the toast.
            if (resultType == 1 && lvEnjoyAdapter.getCount() == 0) {
                loadingUIEnjoy.loadingResult("fail");
            } else if (resultType == 2 && lvCreatedAdapter.getCount() == 0) {
                loadingUICreated.loadingResult("fail");
            }
        } else {
            Result result = (Result) response.getData();
            String resultCode = result.getResult();
            if ("RESULT_OK".equals(resultCode)) {
                @SuppressWarnings("unchecked")
                Page<SimpleActivityInfo> page= (Page<SimpleActivityInfo>) result.getValue();
                refreshData(page);
            } else {
                // A response that arrived with a non-OK code is only reported as a message; the
                // tab's rows and isLoad flag stay unchanged.
                ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
            }
        }
    }

    /**
     * Applies a successful page to the tab named by resultType, which must already be set.
     */
    private void refreshData(Page<SimpleActivityInfo> page) {
        if (resultType == 1) {

            // The page is kept so onPullUpToRefresh can compare its index with its total.
            pageEnjoy = page;
            List<SimpleActivityInfo> pageData = pageEnjoy.getData();
            if (pageData != null && !pageData.isEmpty()) {
                // On a first page the old rows are cleared before the new ones are added; on later
                // pages they are appended.
                if (isPullDownEnjoy) {
                    loadingUIEnjoy.loadingResult("ok");
                    dataEnjoy.clear();
                    dataEnjoy.addAll(pageData);
                } else {
                    dataEnjoy.addAll(page.getData());
                }
                lvEnjoyAdapter.refreshData(dataEnjoy);
            } else {
               // An empty first page shows the empty-list text in the loading view; an empty later
               // page leaves the rows as they are.
               if(isPullDownEnjoy){
                   loadingUIEnjoy.loadingResult("您还未参与过任何活动,赶紧参与吧");
               }
            }
            // Set even when the page was empty, so an empty tab is not refetched on every swipe.
            isLoadEnjoy = true;

        } else {
            pageCreated = page;
            List<SimpleActivityInfo> pageData = pageCreated.getData();
            if (pageData != null && !pageData.isEmpty()) {
                if (isPullDownCreated) {
                    loadingUICreated.loadingResult("ok");
                    dataCreated.clear();
                    dataCreated.addAll(pageData);
                } else {
                    dataCreated.addAll(pageData);
                }
                lvCreatedAdapter.refreshData(dataCreated);
            } else {
                if(isPullDownCreated){
                    loadingUICreated.loadingResult("您还没有发布过活动\n快创建一个吧");
                }

            }
            // The long-press delete tip appears only on the first response that leaves the created
            // tab with rows, and only if LoginUtil has not recorded it under "my_activity";
            // recording it right after showing keeps it from coming back on later visits.
            if(!dataCreated.isEmpty()&&!isLoadCreated){
                if(!LoginUtil.isTipShown(this,"my_activity")){
                    if(null==longClickDelTipPopu){
                        longClickDelTipPopu=new LongClickDelTipPopu(this,"activity");
                    }
                    longClickDelTipPopu.showAtLocation(lvCreatedActivity, Gravity.CENTER,0,0);
                    LoginUtil.setTipShown(this, "my_activity");
                }
            }
            isLoadCreated = true;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the radio buttons in step with swipes and updates type, so later taps and refreshes
     * use the selected tab.
     */
    @Override
    public void onPageSelected(int i) {
        if (i == 0) {
            rbEnjoyActivity.setChecked(true);
            type = 1;
            if (!isLoadEnjoy) {
                getMyActivity(type, 1);
            }
        } else {
        	rbCreatedActivity.setChecked(true);
            type = 2;
            if (!isLoadCreated) {
                getMyActivity(type, 1);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        // The position indexes the list of the tab in view. Joined activities open their detail
        // screen by id; created ones are fetched first so they can be opened in preview.
        if (type == 1) {
            Intent intent = new Intent(this, ActivityDetailActivity.class);
            intent.putExtra("id", dataEnjoy.get(pos).getId());
            startActivity(intent);
        } else {
            getActivityDetail(dataCreated.get(pos).getId());
        }


    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshableView) {
        // Pull-down always restarts from page 1, which getMyActivity marks as a replace.
        getMyActivity(type, 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshableView) {
        if (type == 1) {
            isPullDownEnjoy = false;
            // No request is sent when no page is loaded yet or the last loaded page is the final
            // one; updateList still gets the page. Example: index 2 of total 3 requests page 3,
            // while index 3 of total 3 stops here.
            if (pageEnjoy == null || pageEnjoy.getPage_index() >= pageEnjoy.getPage_total()) {
                lvEnjoyActivity.updateList(this,lvEnjoyActivity,pageEnjoy,isPullDownEnjoy);
                return;
            }

            getMyActivity(type, pageEnjoy.getPage_index() +1);
        } else {
            isPullDownCreated = false;
            if (pageCreated== null || pageCreated.getPage_index() >= pageCreated.getPage_total()) {
                lvCreatedActivity.updateList(this,lvCreatedActivity,pageCreated,isPullDownCreated );
                return;
            }
            getMyActivity(type, pageCreated.getPage_index() +1);
        }
    }

    @Override
    public void onHandleClick(View view) {
    	
        switch (view.getId()) {
	        case R.id.btn_back:
	            close();
	
	            break;
	        case R.id.tv_title_right:
	            // Creating needs isCanCreateActivity(). Then state -1 shows the real-name
	            // auth tip, 1 opens the create flow, and any other value reports that review is
	            // pending.
	            if(user!= null && user.isCanCreateActivity()){
	            	
	            	int state = user.getState();
                    if (state == -1) {
                    	// The dialog is built once and reused on later taps.
                    	if (authTipDialog == null) {
                    		authTipDialog = new AuthTipDialog(this);
    					}
                    	authTipDialog.show();
                    } else if (state == 1) {
                    	Intent intent = new Intent(this,
                                CreateFirstActivity.class);
                        intent.putExtra("action", "create");
                        startActivity(intent);
                    } else {
                        ToastUtils.show(this,"您的实名认证正在审核中,暂时不能创建活动");
                    }
	            	
	            }else{
	                ToastUtils.show(this, "您不能创建活动");
	            }
	            
	            break;
	        // Only the pager is moved here; the radio check and any first load follow from
	        // onPageSelected.
	        case R.id.btn_enjoy_activity:
	        	vpActivity.setCurrentItem(0);
	            break;
	        case R.id.btn_created_activity:
	        	vpActivity.setCurrentItem(1);
	            break;
	        default:
	            break;
        }
        
    }

    /**
     * ViewPager的适配器
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Exactly two pages: 0 is the joined tab and 1 the created tab.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view leaves the field set, so instantiateItem can add the same view
            // again when the page comes back.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            if (position == 0) {
                container.addView(enjoyRootView);
                return enjoyRootView;
            } else {
                container.addView(createdRootView);
                return createdRootView;
            }

        }
    }
    
    private AuthTipDialog authTipDialog;
    
    

    @Override
    public void onRefreshTry() {
        // Retry from either loading view reloads page 1 of the tab in view.
        getMyActivity(type, 1);
    }

    private void getActivityDetail(final long activityId) {
        // An id of 0 is treated as no activity, and no request is made.
        if (activityId == 0) {
            ToastUtils.show(this, "该活动不存在");
        } else {
            // The dialog is created on first use and reused; onGetActivityDetail dismisses it.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.show(R.string.get_activity_detail_loading);
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ActivityBusiness.getActivityById(activityId,"recommend");
                }
            });

        }
    }

    @ReceiveEvents(name = "ActivityBusiness.EVT_GETACTIVITYDETAIL")
    private void onGetActivityDetail(String event, Object data) {
        // Dismissed before the status check, so it closes on failure as well.
        loadingDialog.dismiss();
        CydarexEvent response = (CydarexEvent) data;
        if (response.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, response.getMessage());
        } else {
            Result result = (Result) response.getData();
            String resultCode = result.getResult();
            if ("RESULT_OK".equals(resultCode)) {

                DetailActivityInfo detailActivity = (DetailActivityInfo) result.getValue();
                Intent intent = new Intent(this, PreviewActivity.class);
                intent.putExtra("from", "myactivity");
                // The full detail object travels in the intent, and "from" marks that the preview
                // was opened from this screen.
                intent.putExtra("activityInfo", detailActivity);
                startActivity(intent);
            } else {
                ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
            }

        }

    }

    private void deleteActivity(SimpleActivityInfo activityInfo){
        // The item is kept in a field so the background delete and onDeleteActivity both refer to
        // it after the dialog closes.
        this.activityInfo=activityInfo;
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage(
                        "您确定要删除 \"" + this.activityInfo.getName()
                                + "\" ?")
                .setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                // This listener starts the delete; the other button's listener
                                // only closes the dialog.
                                loadingDialog.show();
                                BackgroundExecutor.getInstance().execute(
                                        new Runnable() {

                                            @Override
                                            public void run() {
                                                // Sends the stored item's id with the kind
                                                // "activity"; the outcome arrives in
                                                // onDeleteActivity.
                                                UserBusiness.deleteLive(MyActivityActivity.this.activityInfo.getId(),"activity");
                                            }
                                        });
                                dialog.dismiss();
                            }
                        }).show();
    }

    SimpleActivityInfo activityInfo;

    @ReceiveEvents(name = "UserBusiness.EVT_DELETE_LIVE")
    private void onDeleteActivity(String eventName, Object data) {
        // Closes the progress shown when the delete was confirmed.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        CydarexEvent response = (CydarexEvent) data;
        if (response.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, response.getMessage());
        } else {
            Result result = (Result) response.getData();
            String resultCode = result.getResult();
            if ("RESULT_OK".equals(resultCode)) {
                // Removes the stored item from the created rows and rebinds the adapter; the
                // stored page object is not touched.
                dataCreated.remove(activityInfo);
                lvCreatedAdapter.refreshData(dataCreated);
                ToastUtils.show(this, "删除成功");
            } else {
                ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
            }

        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Only the created list has this listener, so the position indexes dataCreated; returning
        // true consumes the press so no tap follows it.
        deleteActivity(dataCreated.get(position));
        return true;
    }
    
    private LongClickDelTipPopu longClickDelTipPopu;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first closes the delete tip if it is open and otherwise closes the screen; either
        // way it is consumed. Other keys return false without passing to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(longClickDelTipPopu !=null && longClickDelTipPopu.isShowing()){
                longClickDelTipPopu.dismiss();
            }else{
                close();
            }
            return true;

        }
        return false;
    }
    
    /**
     * Loading views of the two pages, found in getListView; they show the fail, empty and loaded
     * states set by the list responses.
     */
    private LoadingUI loadingUICreated;

	private LoadingUI loadingUIEnjoy;
}
