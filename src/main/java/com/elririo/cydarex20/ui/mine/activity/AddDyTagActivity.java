/*
 * Lets the user pick movie tags. Tags passed in under "tagList" are shown as selected. A page of
 * hot tags is then requested from MovieApi and arrives later, through the event bus, in
 * onMovieInfo, which passes it to fillData to render. Tapping a hot tag, or returning a non-empty
 * "tag" extra under request code 292, adds that tag through TagViews.addTag. The complete button
 * returns selectedTags under "tagList" with RESULT_OK.
 */
package com.elririo.cydarex20.ui.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MovieApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.movie.MovieResultTag;
import com.elririo.cydarex20.bean.movie.MovieTag;
import com.elririo.cydarex20.custom.FlowLayout;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.TagViews;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

public class AddDyTagActivity extends BaseActivity {
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;
	
	@InjectView(id = R.id.fl_selected_tag)
	FlowLayout flSelectedTag;
	/**
	 * Holds the current selection and is the list returned to the caller; every add path passes it
	 * to TagViews.addTag along with flSelectedTag.
	 */
	ArrayList<String> selectedTags = new ArrayList<String>();
	
	@InjectView(id = R.id.fl_hot_tag)
	private FlowLayout flHotTag;
	private List<MovieTag> hotTags = new ArrayList<MovieTag>();
	Page<MovieTag> moviePage = new Page<MovieTag>();
	/**
	 * Replaced in initView by the caller's "tagList" extra, which may be null; fillData reads it
	 * to decide whether to preselect hot tags.
	 */
	ArrayList<String> initialTags = new ArrayList<String>();
	
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_modify_tag);
	}
	
	@Override
	protected void initView() {
		tvTitle.setText("电影标签");
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText(R.string.complete);
		
		initialTags = getIntent().getStringArrayListExtra("tagList");
		if(initialTags != null && !initialTags.isEmpty()) {
			for (String initialTag : initialTags) {
				TagViews.addTag(this, selectedTags, initialTag, flSelectedTag);
			}
		}
		// The reply is not returned here but delivered later to onMovieInfo, so the hot-tag row
		// stays empty until then.
		MovieApi.requestNowMovies(1);
	}
	
	@ReceiveEvents(name = "MovieService.EVT_GET_MOVIE_INFO_NOW_TAG")
	private void onMovieInfo(String eventName, Object data) {
		// A message of "HTTP_RESPONSE_FAIL" marks a network failure, and the category text is
		// shown as the toast.
		LogMessage logMessage = (LogMessage) data;
		// 网络请求失败
		if (logMessage.getMessage().equals(
				"HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, logMessage.getCategory());
		} 
		// 请求成功，解析返回数据
		else {
			Result result = (Result) logMessage.getData();
			String returnCode = result.getResult();
			// Any code other than "RESULT_OK" is turned into user text by
			// ApiConfig.getResultMessage, and nothing is rendered.
			if (!"RESULT_OK".equals(returnCode)) {
				ToastUtils.showToast(this,
						ApiConfig.getResultMessage(returnCode));
			} else {
				// If either the value or its page is missing, the reply is dropped without a
				// message, and fillData never runs.
				if (result.getValue() != null &&  ((MovieResultTag)result.getValue()).getMoviePage() != null) {
					moviePage = ((MovieResultTag)result.getValue()).getMoviePage();
					hotTags.addAll(moviePage.getData());
					fillData();
				}
			}
		}
	}
	
	public void fillData() {
		if(hotTags != null && !hotTags.isEmpty()) {
			for (final MovieTag tag : hotTags) {
				TextView createUnselectedTag = TagViews.createUnselectedTag(this, tag.getName());
				createUnselectedTag.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						TagViews.addTag(AddDyTagActivity.this, selectedTags, tag.getName(), flSelectedTag);
					}
				});
				flHotTag.addView(createUnselectedTag);
				// With no incoming tags, hot tags are preselected while selectedTags holds fewer
				// than two, so hot tags A, B and C normally leave A and B selected.
				if((initialTags == null || initialTags.isEmpty()) && selectedTags.size() < 2) {
					TagViews.addTag(this, selectedTags, tag.getName(), flSelectedTag);
				}
			}
		}
		// The add button is only appended once a successful page arrives, even if that page has no
		// tags.
		flHotTag.addView(TagViews.createAddButton(this));
	}

	@Override
	public void onHandleClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			close();
			break;
		case R.id.tv_title_right:
			// An empty selection shows a toast and keeps the screen open; more than five tags also
			// keeps it open, but with no message.
			if(selectedTags.isEmpty()) {
				ToastUtils.showToastResId(this, R.string.activity_tag_empty);
				break;
			}
			if(selectedTags.size() > 5) {
				break;
			}
			Intent intent = new Intent();
			intent.putStringArrayListExtra("tagList", selectedTags);
			setResult(Activity.RESULT_OK, intent);
			close();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// A tag from request code 292 is added only when Strings.isEmpty(tag) is false; super still runs
			// for every result.
			case 292:
				String tag = data.getStringExtra("tag");
				if (!Strings.isEmpty(tag)) {
					TagViews.addTag(this, selectedTags, tag, flSelectedTag);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
