/*
 * Searches tribes by keyword and lists the paged results. A search starts from the action button,
 * from onResume when the field holds text, or from pull gestures. TribeService answers
 * asynchronously through the event bus, and onGetSearchTribe either replaces the list (page 1) or
 * appends to it, storing currentPage and totalPages for the next pull-up. The text watcher
 * switches the action button between two labels, and onHandleClick branches on that label, so the
 * two must stay in step.
 */
package com.elririo.cydarex20.ui.tabtwo.tribesearch;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.TribeService;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.thread.Tribe;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class SearchTribeActivity extends BaseActivity implements TextWatcher ,OnRefreshListener2,LoadingUI.OnLoadingRefresh{
	
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_search_tribe);
	}
	
	AdapterTribeSearch adapter;
	@InjectView(id = R.id.edt_search_tribe)
	CustomEditText edtSearch;
	String keyword = "";
	boolean hasExactMatch;

	@InjectView(id = R.id.tv_search_hint)
	private TextView tvHint;
	
	@InjectView(id = R.id.qk_tribe_search)
	private QKListView qkTribe;
	
	@InjectView(id = R.id.loading_ui_tribe)
	private LoadingUI loadingUI;
	
	List<Tribe> tribes = new ArrayList<Tribe>();
	
	@Override
	protected void initView() {
		loadingUI.setOnLoadingRefresh(this);
		loadingUI.loadingResult("ok");
		
		qkTribe.setupPullToRefresh(this, Mode.BOTH, this);
		adapter = new AdapterTribeSearch(this);
		qkTribe.setAdapter(adapter);

		// Only records the keyword for done, send or go actions; returning false leaves the
		// keyboard's default handling in place.
		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
						L.d("actionId" + actionId);
						if (actionId == EditorInfo.IME_ACTION_DONE
								|| actionId == EditorInfo.IME_ACTION_SEND
								|| actionId == EditorInfo.IME_ACTION_GO) {
							keyword = edtSearch.getText().toString().trim();
						}
						return false;
					}
				});
		edtSearch.addTextChangedListener(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen reruns page 1 of the current query, so the results are reloaded
		// each time it resumes.
		if (edtSearch.getText() != null) {
			if (!edtSearch.getText().toString().trim().equals("")) {
				fillData(edtSearch.getText().toString().trim(),1);
			} else {
				fillDefualt();
			}
		} else {
			fillDefualt();
		}
		
	}

	/**
	 * Blank keys are ignored, so no request is made and the list keeps its previous contents.
	 */
	public void fillData(String key,int page) {
		if (!key.equals("")) {
			TribeService.searchTribes(key,page);
		}
	}

	public void fillDefualt() {
	}
	
	/**
	 * Page index and page total of the last page received; onPullUpToRefresh compares them to
	 * decide whether another page exists.
	 */
	int currentPage;
	int totalPages;
	@ReceiveEvents(name = "TribeService.EVT_TRIBE_SEARCH")
	private void onGetSearchTribe(String evtType, Object evtData) {
		LogMessage logMessage = (LogMessage) evtData;
		// A transport failure carries its user message in the category field; otherwise the
		// payload is a Result whose code must be the OK code before its value is read as a page of
		// tribes.
		if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, logMessage.getCategory());
		} else {
			Result result = (Result) logMessage.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
			} else {
				Page<Tribe> page = (Page<Tribe>) result.getValue();
				
				if (null != page && null != page.getData()) {
					currentPage = page.getPage_index();
					totalPages = page.getPage_total();
					if (page.getData().size() == 0 ) {
						ToastUtils.showToast(this, "没有搜索到结果");
						// An empty first page shows the not-found hint; making it visible here
						// also stops the exact-match check below from overwriting it.
						if(page.getPage_index() == 1){
							tvHint.setVisibility(View.VISIBLE);
							tvHint.setText("您搜索的部落不存在哟");
						}
					}
					// Page 1 replaces the list and later pages append, e.g. after page 2 of 3 a
					// pull-up asks for page 3, and once currentPage equals totalPages a pull-up
					// only ends the refresh.
					if (page.getPage_index() == 1) {
						tribes.clear();
						tribes.addAll(page.getData());
						adapter.refreshData(tribes);
						
						// hasExactMatch is only set here and is cleared on each text edit, so it
						// reflects whether any first-page tribe name equals the trimmed query.
						for(Tribe t : tribes){
							if(t != null && edtSearch.getText().toString().trim().equals(t.getName().trim())){
								hasExactMatch =true;
							}
						}
						if(!hasExactMatch && tvHint.getVisibility() == View.GONE){
							tvHint.setVisibility(View.VISIBLE);
							tvHint.setText("哎哟，"+edtSearch.getText().toString()+"部落不存在哟， 你可能还想找：");
						}
					}else{
						tribes.addAll(page.getData());
						adapter.refreshData(tribes);
					}
				}
				loadingUI.loadingResult("ok");
			}
			
		}
	}
	
	@InjectView(click = true, id = R.id.btn_tribe_back)
	private TextView btn_back;

	@Override
	public void onHandleClick(View v) {
		if (v == btn_back) {
			// The label was set by afterTextChanged: non-empty text shows the search label, which
			// runs page 1 and hides the keyboard, otherwise the cancel label closes the screen.
			if(btn_back.getText().toString().equals("搜 索")){
				keyword = edtSearch.getText().toString().trim();
				fillData(edtSearch.getText().toString().trim(),1);
				CommonUtils.hideKeyboard(this,edtSearch);
				
			}else if(btn_back.getText().toString().equals("取 消")){
				close();
			}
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
	public void afterTextChanged(Editable s) {
		if(!edtSearch.getText().toString().equals("")&& edtSearch.getText().toString()!= null){
			btn_back.setText("搜 索");
			btn_back.setTextColor(Color.parseColor("#ff7e3a"));
		}else{
			btn_back.setText("取 消");
			btn_back.setTextColor(Color.parseColor("#999999"));
					
		}
		// Any edit hides the previous hint and clears the exact-match flag, so the next result set
		// is judged afresh.
		tvHint.setVisibility(View.GONE);
		hasExactMatch= false;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		fillData(edtSearch.getText().toString().trim(),1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The next page is requested only while currentPage is below totalPages; else the refresh ends.
		if (currentPage < totalPages) {
			fillData(edtSearch.getText().toString().trim(),currentPage + 1);
		} else {
			qkTribe.onRefreshComplete();
		}
	}
	
	@Override
	public void onRefreshTry() {
		
	}
}
