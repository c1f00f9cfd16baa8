/*
 * Shows the tribe leaderboard with pull-to-refresh at both ends and fetches its pages through
 * TribeService, whose results come back as bus events rather than return values. A page with index
 * 1 replaces the list, and any later page is appended. After each page, pageIndex and pageTotal
 * are taken from the response and decide whether pulling up loads more. A successful join from a
 * row reloads page 1 so the joined flags update.
 */
package com.elririo.cydarex20.ui.tabtwo.starlist;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.TribeService;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.thread.Tribe;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 魅力之星排行榜
 */
public class StarTopActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2 {

	@InjectView(id = R.id.qk_star_top)
	private QKListView qkStarTop;

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle; //标题

	/**
	 * Collects every page loaded so far; the adapter copies from this list on each refresh.
	 */
	List<Tribe> tribes = new ArrayList<Tribe>();
	
	AdapterStarTop starAdapter;
	
	/**
	 * Both start at 1, so pulling up before any response arrives sends no request.
	 */
	int pageIndex = 1; //当前页码
	int pageTotal = 1; // 总页码

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_star_top);
	}

	@Override
	protected void initView() {
		tvTitle.setText("魅力排行榜");
		
		qkStarTop.setupPullToRefresh(this, PullToRefreshBase.Mode.BOTH, this);
		starAdapter = new AdapterStarTop(this);
		qkStarTop.setAdapter(starAdapter);
		TribeService.getTopTribes(1);
	}

	
	@ReceiveEvents(name = "TribeService.EVT_TRIBE_TOP")
    private void onStarThread(String category, Object data) {	
		
    	LogMessage logMessage = (LogMessage)data;
    	// On a failed request the event's category is shown as the toast text, and the payload is
    	// not read.
    	if(logMessage.getMessage().equals("HTTP_RESPONSE_FAIL"))
    	{
    		ToastUtils.showToast(this, logMessage.getCategory()); 
    	}
        else
        {        	        	
        	Result<Page<Tribe>> pages = (Result<Page<Tribe>>) logMessage.getData();
        	// Any server result other than "RESULT_OK" is shown to the user as it is and leaves
        	// the list and paging state unchanged.
        	if (!"RESULT_OK".equals(pages.getResult())) {
        		ToastUtils.showToast(this, pages.getResult()); 
    		} else {
    			Page<Tribe> page = pages.getValue();
    			if(page!=null&&page.getData()!=null){
    				// Example: pulling down requests page 1, which clears and refills the list;
    				// pulling up after page 2 of 5 requests page 3, which is appended.
    				if(page.getPage_index()==1){
    					tribes.clear();
    					tribes.addAll(page.getData());
    					starAdapter.refreshData(tribes);
    				}else{
    					tribes.addAll(page.getData());
    					starAdapter.refreshData(tribes);
    				}
    			}
    			// Paging state is updated even when the page carries no data list.
    			if(page!=null){
					pageTotal = page.getPage_total();
					pageIndex = page.getPage_index();
    			}
    		}
        }
    }
	
	@ReceiveEvents(name = "TribeService.EVT_TRIBE_JOIN")
    private void onJoin(String category, Object data) {	
		
    	LogMessage logMessage = (LogMessage)data;
    	if(logMessage.getMessage().equals("HTTP_RESPONSE_FAIL"))
    	{
    		ToastUtils.showToast(this, logMessage.getCategory()); 
    	}
        else
        {        	        	
        	Result<Boolean> b = (Result<Boolean>) logMessage.getData();
        	if (!"RESULT_OK".equals(b.getResult())) {
        		ToastUtils.showToast(this, b.getResult()); 
    		} else {
    			// The whole first page is fetched again instead of changing one row, and its
    			// arrival clears any pages appended earlier.
    			TribeService.getTopTribes(1);
    		}
        }
	
    }
	
	
	@Override
	protected void onHandleClick(View view) {
		if(view == btnBack){
			close();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		TribeService.getTopTribes(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// After the last page has loaded, pulling up sends no request.
		if(pageIndex < pageTotal){
			TribeService.getTopTribes(pageIndex+1);
		}
	}

}
