/*
 * Search screen with one text box, three tab labels (people, group, activity) and a back button
 * whose label switches between search and cancel. Choosing a tab runs changeState, which hides all
 * four fragments, highlights the chosen label and shows one fragment. That fragment then either
 * searches page 1 with the current text or loads its default list. The IME action and the search
 * button both send a page-1 search to the fragment chosen by tabType. Fragments read the shared
 * keyword back through getKeyWord when the user pulls to refresh. afterTextChanged sets the button
 * label, and onHandleClick later reads that label to choose between searching and closing.
 */
package com.elririo.cydarex20.ui.tabthree.search;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.inject.InjectFragment;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

/**
 * 
 * <li>Filename: SearchNewActivity.java <li>Description: 搜索页
 */
public class SearchNewActivity extends BaseActivity implements TextWatcher {
	/**
	 * 搜索页的三个tab
	 */
	public static final int TAB_TYPE_PEOPLE = 0;
	/**
	 * The click handler and initView pass the literals 0, 1 and 2, which match these values.
	 */
	public static final int TAB_TYPE_GROUP = 1;
	public static final int TAB_TYPE_ACTIVITY = 2;

	/**
	 * 四个fragment
	 */
	@InjectFragment(id = R.id.fm_search_group)
	SearchGroupFragment fmSearch_group;

	@InjectFragment(id = R.id.fm_search_activity)
	private SearchActivityFragment FmSearchActivity;

	@InjectFragment(id = R.id.fm_search_people)
	SearchQuPeopleFragment fmSearchPeople;
	@InjectFragment(id = R.id.fm_search_theme)
	SearchThemeFragment FmSearchTheme;
	
	  public CustomEditText getEdtSearch() {
		return edtSearch;
	}

	/**
	 * 控件初始化
	 */
	@InjectView(id = R.id.edt_search)
	CustomEditText edtSearch;
	/**
	 * Its text doubles as state: afterTextChanged writes either the search or the cancel label,
	 * and onHandleClick branches on it.
	 */
	@InjectView(click = true, id = R.id.btn_back)
	private TextView btn_back;//返回
	/**
	 * Bound to the same view id as edtSearch but with click delivery enabled. Its clicks reach
	 * onHandleClick, where no branch matches it.
	 */
	@InjectView(click = true, id = R.id.edt_search)
	private CustomEditText edtearch;//搜索框
	@InjectView(click = true, id = R.id.ll_search)
	private LinearLayout llSearch;
	
	@InjectView(click = true, id = R.id.tv_activity)
	private TextView tvActivity;//活动
	
	@InjectView(click = true, id = R.id.tv_group)
	private TextView tvGroup;//群组
	
	@InjectView(click = true, id = R.id.tv_quke)
	private TextView tvQuke;//趣客
	
	/**
	 * Starts empty. changeState stores the raw box text, while the IME action and the search
	 * button store it trimmed.
	 */
	String keyword = "";
	/**
	 * Selects which fragment receives searches: 0 goes to people, 1 to group, and 2 to the theme
	 * fragment.
	 */
	int tabType;
	public String getKeyWord(){
		return keyword;
	}
	
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_search_new);
	}

	@Override
	protected void initView() {
		// Opens the people tab at start. With the box still empty, this loads that fragment's
		// defaults instead of searching.
		switchTab(0);
		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				L.d("actionId" + actionId);
				// These are the EditorInfo actions Done (6), Go (2) and Send (4). Other keyboard
				// actions do not search.
				if (actionId == 6 || actionId == 2 || actionId == 4) {
					keyword = edtSearch
							.getText().toString().trim();
					if (tabType == 0) {
						fmSearchPeople.fillData(1,keyword);
					}else if (tabType == 2) {
						FmSearchTheme.fillData(1,keyword);
					}else if (tabType == 1) {
						fmSearch_group.fillData(1,keyword);						
					}
				}
				// Returning false leaves the event unconsumed, so the keyboard's default handling
				// still runs.
				return false;
			}
		});

		edtSearch.addTextChangedListener(this);

	}

	/**
	 * 让fragment不可见
	 */
	public void setFragmentInvisible() {
		// Hides every search fragment, so exactly one is made visible again by changeState.
		setFragmentVisible(false, fmSearchPeople, FmSearchActivity, fmSearch_group,FmSearchTheme);
	}

	
	 public void changeState(int type) { 		 
		                  // Read before any fragment switch so the newly shown tab reuses whatever
		                  // text is in the box.
		                  keyword = edtSearch.getText().toString();
		 				  tabType = type;				 
		                  setFragmentInvisible();
		                  // All labels are reset to grey first, and only the selected label is
		                  // then set to white.
		                  tvQuke.setTextColor(Color.parseColor("#cccccc"));
		                  tvGroup.setTextColor(Color.parseColor("#cccccc"));
		                  tvActivity.setTextColor(Color.parseColor("#cccccc"));			
		  if (type == TAB_TYPE_PEOPLE) {
		               edtSearch.setHint("关键词");
		               llSearch.setBackgroundResource(R.drawable.b_search_left);
		               tvQuke.setTextColor(Color.parseColor("#ffffff"));
		               setFragmentVisible(true, fmSearchPeople);
		              if(!keyword.equals("")){
		               fmSearchPeople.fillData(1,keyword);
		             }else{
		            	 fmSearchPeople.fillDefualt();
		             }
		  		   } else if (type == TAB_TYPE_GROUP) {		
				       edtSearch.setHint("群名称/群号");
		               llSearch.setBackgroundResource(R.drawable.b_search_middle);
		               tvGroup.setTextColor(Color.parseColor("#ffffff"));
		               setFragmentVisible(true, fmSearch_group);
		              if(!keyword.equals("")){
		               fmSearch_group.fillData(1,keyword);
		           }else{
		             fmSearch_group.fillDefualt();
		            }		
		  		   } else if (type == TAB_TYPE_ACTIVITY) {		  			 
		              edtSearch.setHint("直播/电影/话题");
		              llSearch.setBackgroundResource(R.drawable.b_search_right);
		              tvActivity.setTextColor(Color.parseColor("#ffffff"));
		              setFragmentVisible(true,FmSearchActivity);
		              if(!keyword.equals("")){
		              FmSearchTheme.fillData(1,keyword);
		            }else{
		              FmSearchActivity.fillDefaultData(); 
		             }      		
				  }		
	 
	 }
	
	private void switchTab(int tabType) {
		// Only delegates to changeState, which does the work of switching tabs.
		changeState(tabType);
	}


	@Override
	public void onHandleClick(View v) {
		if (v == tvQuke) {
			switchTab(0);
		} else if (v == tvGroup) {
			switchTab(1);
		} else if (v == tvActivity) {
			switchTab(2);
		} else if (v == btn_back) {// 返回
			// This label is set only when the box is non-empty. In that case a tracking event is
			// sent with category user, all or group, and then the page-1 search.
			if( btn_back.getText().toString().equals("搜 索")){
				keyword = edtSearch.getText()
						.toString().trim();
				if(tabType == 0){
					QKApplication.getInstance();
					QKApplication.contactStore.trackEvent("search", "user", "");
				   fmSearchPeople.fillData(1,keyword);
				}else if(tabType==2){
					QKApplication.getInstance();
					QKApplication.contactStore.trackEvent("search", "all", "");
					FmSearchTheme.fillData(1,keyword);
				}else if(tabType==1){
					QKApplication.getInstance();
					QKApplication.contactStore.trackEvent("search", "group", "");			
					fmSearch_group.fillData(1,keyword);
				}
				// The keyboard is hidden only on this button path, not after an IME-action search.
				CommonUtils.hideKeyboard(this, edtSearch);
			}else if( btn_back.getText().toString().equals("取 消")){
				close();
			}
		}
	}

	
	/*
	 * 判断输入框是否有字体，有字体则搜索，无字体则取消
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		// The text is not trimmed here: a single space already shows the orange search label,
		// which then searches with an empty trimmed keyword.
		if(edtSearch.getText().toString().equals("")||edtSearch.getText().toString() == null){
			 btn_back.setText("取 消");
			 btn_back.setTextColor(Color.parseColor("#999999"));
		}else{
			 btn_back.setText("搜 索");
			 btn_back.setTextColor(Color.parseColor("#ff7e3a"));
			}		
		}

}
