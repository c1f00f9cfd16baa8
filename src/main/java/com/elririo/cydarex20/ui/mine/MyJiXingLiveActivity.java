/*
 * Lists the user's own live entries, fetched through UserBusiness.getUserJiXingLive, in a
 * pull-to-refresh list with page-by-page loading. Each reply replaces the list on pull-down or
 * appends to it on pull-up. A long press asks for confirmation and then deletes the entry. The
 * entry is kept in the activityInfo field until the EVT_DELETE_LIVE reply removes it from data. On
 * resume, the view and praise counts of the session's current ActivityInfo are copied into the
 * matching row. The first non-empty pull-down shows a one-time tip popup, and the back key closes
 * that popup before it closes the screen.
 */
package com.elririo.cydarex20.ui.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.user.UserBusiness;
import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.ui.activity.play.VideoPlayActivity;
import com.elririo.cydarex20.ui.common.JiXingLiveLvAdapter;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;
import com.elririo.cydarex20.ui.common.LongClickDelTipPopu;
import com.elririo.cydarex20.util.LoginUtil;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 *	我发起的即兴直播 Activity
 */
public class MyJiXingLiveActivity extends BaseActivity implements OnItemClickListener, OnItemLongClickListener, OnRefreshListener2<ListView>, OnLoadingRefresh{

	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.lv_my_jixing_live)
	private QKListView lvMyJXLive;
	@InjectView(id = R.id.loading_ui)
	private LoadingUI loadingUI;
	
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;
	
	/**
	 * The adapter is handed data after every change to it, whether from loading, deleting or
	 * syncing counters.
	 */
	private JiXingLiveLvAdapter adapter;
	private List<ActivityInfo> data;
	private Page<ActivityInfo> page;
	private boolean isPullDown;
	
	/**
	 * Created only the first time the tip has to be shown.
	 */
	private LongClickDelTipPopu longClickDelTipPopu;
	
	ActivityInfo activityInfo;//==点击长按删除时使用========
	
	public MyJiXingLiveActivity() {
		
		data = new ArrayList<ActivityInfo>();
		isPullDown = true;
	}

	@Override
	public void onPreInject() {
		
		super.setContentView(R.layout.activity_my_jixing_live);
	}

	@Override
	protected void initView() {
		
		tvTitle.setText(getString(R.string.mine_jixing_live));
		loadingUI.setOnLoadingRefresh(this);
		lvMyJXLive.initPullRefresh(this, Mode.BOTH, this);
		
		adapter = new JiXingLiveLvAdapter(this);
		lvMyJXLive.setAdapter(adapter);
		lvMyJXLive.setOnItemClickListener(this);
		// The long-click listener goes on the inner ListView that getRefreshableView returns,
		// while item clicks go through the wrapper.
		lvMyJXLive.getRefreshableView().setOnItemLongClickListener(this);
		
		isPullDown = true;
		getJiXingLive(1);
	}
	
	
	@Override
	protected void onResume() {
		
		// Counters are synced before super.onResume, so returning to this screen shows counts
		// updated in the session.
		sysncVideoCounter();
		super.onResume();
	}

	
	private void sysncVideoCounter(){
		
		// This local hides the field of the same name, so the deletion target is left untouched.
		ActivityInfo activityInfo = AppSession.getInstance().getCurrentActivityInfo();
		
		if(activityInfo == null)
			return;
		
		for(ActivityInfo info : data){
			
			// Rows are matched by id, and only the first match is updated; if no row matches, the
			// adapter is not refreshed.
			if(info.getId() == activityInfo.getId()){
				
				info.getVideo_counter().setAccess_count(activityInfo.getVideo_counter().getAccess_count());
				info.getVideo_counter().setPraise_count(activityInfo.getVideo_counter().getPraise_count());
				adapter.refreshData(data);
				break;
			}
		}
	}

	
	private void getJiXingLive(final int pageIndex){
		
		BackgroundExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				
				// The page to load is passed as the second argument.
				UserBusiness.getUserJiXingLive(0, pageIndex);
			}
		});
	}
	
	
	@ReceiveEvents(name = "UserBusiness.EVT_GET_JIXING_LIVE")
	@SuppressWarnings("unchecked")
	private void onGetJiXingLive(String evtName, Object evtData){
		
		// Ends the pull indicator for every reply, based on page and isPullDown as they stood
		// before this reply.
		lvMyJXLive.completeRefresh(this, lvMyJXLive, page, isPullDown);
		CydarexEvent responseEvent = (CydarexEvent) evtData;
		
		if(responseEvent.getStatus().equals("HTTP_RESPONSE_FAIL")){
			
			ToastUtils.show(this, responseEvent.getMessage());
			// The fail state covers the screen only when the list is empty; otherwise only the
			// toast appears.
			if(adapter.getCount() == 0)
				loadingUI.loadingResult("fail");
		}else{
			
			Result result = (Result) responseEvent.getData();
			String resultCode = result.getResult();
			
			if("RESULT_OK".equals(resultCode)){
				
				page = (Page<ActivityInfo>) result.getValue();
				List<ActivityInfo> ticketList = page.getData();
				
				if(ticketList == null || ticketList.isEmpty()){
					
					// An empty page after a pull-up leaves the current rows; after a pull-down, it
					// shows the empty-state message.
					if(isPullDown)
						loadingUI.loadingResult("您还未进行过即兴直播, 赶紧尝试一下吧~");
				}else{
					
					if(isPullDown){
						
						loadingUI.loadingResult("ok");
						data.clear();
						data.addAll(ticketList);
						
						// The tip shows at most once: LoginUtil records it under the key "jixing",
						// so later loads skip this block.
						if (!LoginUtil.isTipShown(this, "jixing")) {// 显示提示
							if (longClickDelTipPopu == null) {
								longClickDelTipPopu = new LongClickDelTipPopu(this, "jixing");
							}
							longClickDelTipPopu.showAtLocation(lvMyJXLive, Gravity.CENTER, 0, 0);
							LoginUtil.setTipShown(this, "jixing");
						}
					}else{
						data.addAll(page.getData());
					}
					
					adapter.refreshData(data);
				}
			}else{
				
				ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
			}
		}
	}
	

	private void deleteJiXing(ActivityInfo activityInfo){
		
		// Kept in the field because onDeleteJiXing has to remove this same object from data when
		// the reply arrives.
		MyJiXingLiveActivity.this.activityInfo = activityInfo;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The positive button, labelled cancel, only dismisses; the negative button, labelled
		// confirm, starts the delete.
		builder.setTitle("提示")
		.setMessage("您确定要删除 \""+this.activityInfo.getDescription()+"\" ?")
		.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
			}
		})
		.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// The loading dialog stays up until onDeleteJiXing dismisses it.
				loadingDialog.show();
				BackgroundExecutor.getInstance().execute(new Runnable() {
					
					@Override
					public void run() {
						
						UserBusiness.deleteLive(MyJiXingLiveActivity.this.activityInfo.getId(), "jixing");
					}
				});
				dialog.dismiss();
			}
		})
		.show();
	}
	
	
	@ReceiveEvents(name = "UserBusiness.EVT_DELETE_LIVE")
	private void onDeleteJiXing(String evtName, Object evtData){
		
		if(loadingDialog.isShowing())
			loadingDialog.dismiss();
		
		CydarexEvent responseEvent = (CydarexEvent) evtData;
		if(responseEvent.getStatus().equals("HTTP_RESPONSE_FAIL")){
			
			ToastUtils.show(this, responseEvent.getMessage());
		}else{
			
			Result result = (Result) responseEvent.getData();
			String resultCode = result.getResult();
			
			if("RESULT_OK".equals(resultCode)){
				
				// Removes the stored object by equality. page is left unchanged, so a later
				// pull-up goes on from the same page index.
				data.remove(activityInfo);
				adapter.refreshData(data);
				ToastUtils.show(this, "删除成功");
			}else{
				
				ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
			}
		}
	}
	
	
	@Override
	public void onHandleClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_back:
			close();
			break;

		default:
			break;
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Intent intent = new Intent(this, VideoPlayActivity.class);
		intent.putExtra("isGetDetail", false);
		// isGetDetail false passes the list's ActivityInfo to the player instead of asking it to
		// load details.
		intent.putExtra("activityInfo", data.get(position));
		startActivity(intent);
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		isPullDown = true;
		getJiXingLive(1);
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		isPullDown = false;
		if(page ==null || page.getPage_index() >= page.getPage_total())
			lvMyJXLive.completeRefresh(this, lvMyJXLive, page, isPullDown);
		else{
			// Example: with page_index 1 of page_total 2, this requests page 2; at 2 of 2 the
			// branch above only ends the refresh.
			getJiXingLive(page.getPage_index() + 1);
		}
	}

	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		
		deleteJiXing(data.get(position));
		// Returning true consumes the long press, so the item click for the same press does not
		// also start playback.
		return true;
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back dismisses a showing tip popup first and only otherwise closes the screen; back is
		// always consumed, and other keys return false.
		if(keyCode== KeyEvent.KEYCODE_BACK){
			if(longClickDelTipPopu!=null && longClickDelTipPopu.isShowing()){
				longClickDelTipPopu.dismiss();
			} else {
				close();
			}
			return true;
		}
		return false;
	}
	
	
	@Override
	public void onRefreshTry() {
		
		// Retry asks for page 1 again, with isPullDown as it was last set.
		getJiXingLive(1);
	}
}
