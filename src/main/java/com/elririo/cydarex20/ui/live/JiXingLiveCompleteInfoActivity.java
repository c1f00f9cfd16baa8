/*
 * Lets the user finish a live session's description and tags, then sends them. The "shareId" and
 * "tag" extras come from the intent. The default tag is preselected; without one, hot tags are
 * preselected until two are chosen. complete() checks the description and sends it with the tags
 * on a background thread. The reply arrives as an event in onComplete. The title-bar action
 * instead sends a fallback description and closes at once.
 */
package com.elririo.cydarex20.ui.live;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.business.user.LiveBusiness;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.custom.FlowLayout;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.TagViews;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

public class JiXingLiveCompleteInfoActivity extends BaseActivity implements TextWatcher{

	@InjectView(id = R.id.edt_sign)
	private CustomEditText edtSign;//内容简介
	
	@InjectView(click = true, id = R.id.btn_complete)
	private  Button btnComplete;
	
	@InjectView(id = R.id.fl_hot_tag)
	private  FlowLayout flHotTag;
	
	@InjectView(id = R.id.fl_selected_tag)
	FlowLayout flSelectedTag;
	
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;
	
	long shareId;
	
	String jixingDefaultTag;
	
	/**
	 * Selected tags, shared with TagViews.addSelectedTag and sent as is with every update.
	 */
	ArrayList<String> tags = new ArrayList<String>();
	
	private boolean isGiveUp = false;//用户是否已放弃，即更新直播信息返回时，若放弃，则不需要显示成功Toast
	
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_jixing_live_completeinfo);
	}

	@Override
	protected void initView() {
		edtSign.addTextChangedListener(this);
		Intent intent = getIntent();
		// A missing extra leaves shareId at 0.
		shareId = intent.getLongExtra("shareId", 0);
		jixingDefaultTag = intent.getStringExtra("tag");
		if(!Strings.isEmpty(jixingDefaultTag)){
			TagViews.addSelectedTag(this, tags, jixingDefaultTag, flSelectedTag);
		}
		
		flHotTag.addView(TagViews.createTitleView(this, "热门标签"));
		// Without init data only the title and the custom-tag button appear.
		if(AppSession.getInstance().getInitData()!=null){
			final List<String> tagList = AppSession.getInstance().getInitData().getTags();
			if(tagList!=null&&!tagList.isEmpty()){
				for (final String s : tagList) {
					TextView tag = TagViews.createTagView(this, s);
	            	tag.setOnClickListener(new View.OnClickListener() {
	        			public void onClick(View v) {
	        				TagViews.addSelectedTag(JiXingLiveCompleteInfoActivity.this, tags, s, flSelectedTag);
	        			}
	        		});
	            	flHotTag.addView(tag);
	            	
	            	// With no default tag, each hot tag is offered while fewer than two are
	            	// selected; with hot tags A, B and C and each call adding one, A and B are
	            	// preselected.
	            	if(Strings.isEmpty(jixingDefaultTag)){
	            		if(tags.size()<2){
	            			TagViews.addSelectedTag(this, tags, s, flSelectedTag);
	            		}
	            	}
	            }
			}
		}
		//“自定义标签”按钮
		flHotTag.addView(TagViews.createCustomTagButton(this));     
	}
	
	private void complete(){
		
		final String sign = edtSign.getText().toString();
		if(Strings.isEmpty(sign)){
			ToastUtils.show(this, "请先输入内容简介");
			return;
		}
		// Length is checked on the raw text, so spaces count toward the 20-character limit.
		if(sign.length()>20){
			ToastUtils.show(this, "标题不能超过20个字");
			return;
		}
			
		// The network call runs off the main thread, and its outcome returns through onComplete.
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				LiveBusiness.updateJixingLive(shareId, tags, sign);
			}
		});
	}
	
	/**
	 * A transport failure shows its message. Otherwise the data is a Result, and only RESULT_OK
	 * closes the page. Other codes map through ApiConfig.
	 */
	@ReceiveEvents(name = "LiveBusiness.EVT_UPDATE_JIXING_LIVE")
	private void onComplete(String evt, Object data){
		CydarexEvent re = (CydarexEvent)data;
		if(re.getStatus().equals("HTTP_RESPONSE_FAIL")){
			ToastUtils.show(this, re.getMessage());
			return;
		}
		
		Result result = (Result)re.getData();
		String resultCode = result.getResult();
		if("RESULT_OK".equals(resultCode)){
			if(!isGiveUp){//若放弃，则不显示成功Toast
				ToastUtils.show(this, "提交成功");
			}
			close();
		}else{
			ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
		} 
	}

	@Override
	public void onHandleClick(View v) {
		switch(v.getId()){
		case R.id.tv_title_right:
			CommonUtils.hideKeyboard(this, edtSign);
			// Set before sending so the later success response skips its toast. The page closes
			// without waiting for the reply. If the default tag is reported by Strings.isEmpty, an empty
			// description is sent. Otherwise the title is "<alias> 的直播", and nothing is sent when
			// there is no user.
			isGiveUp = true;
			BackgroundExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					if(Strings.isEmpty(jixingDefaultTag)){
						LiveBusiness.updateJixingLive(shareId, tags, "");
					}else{
						User user = AppSession.getInstance().getUser();
						if(user!=null){
							LiveBusiness.updateJixingLive(shareId, tags, user.getAlias()+" 的直播");
						}
					}
				}
			});
			close();
			break;
		case R.id.btn_complete:
			complete();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. A custom tag that comes back empty is ignored.
        if (resultCode == Activity.RESULT_OK) {
	        switch (requestCode) {
	    	// 选择自定义标签
	    	case 292:
	    		String tag = data.getStringExtra("tag");
	    		if (!Strings.isEmpty(tag)) {
	    			TagViews.addSelectedTag(JiXingLiveCompleteInfoActivity.this, tags, tag, flSelectedTag);
	    		}
	    		break;
	        default:
	            break;
	        }
        }
		// super is always called so other result handlers still see the result.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The trimmed text only drives the clear icon and the button look; complete() still does
		// its own checks. Text of only spaces trims to "", so the icon is hidden and the button
		// gets the disabled style.
		String title = edtSign.getText().toString().trim();
		edtSign.setClearDrawableVisible(title.length() >= 1);
		if(Strings.isEmpty(title)){
			btnComplete.setBackgroundResource(R.drawable.detail_no_enable_btn_bg);
			btnComplete.setTextColor(getResources().getColor(R.color.tip_text_color));
		}else{
			btnComplete.setBackgroundResource(R.drawable.register_continu_btn_bg);
			btnComplete.setTextColor(getResources().getColor(R.color.white));
		}
		
	}
}
