/*
 * Collects the thumbnail URLs of every image message in one chat conversation and pages through
 * them. The conversation id is the "chatId" extra as text; messages are scanned in order, and
 * those without an image body are skipped. The adapter gets the URL list directly, and
 * IndicatorPageListener reads the pager and indicator fields to update the "page of total" text.
 * The start page comes from the "image_index" extra, or from saved state when the activity is
 * recreated.
 */
package com.elririo.cydarex20.custom.photoview;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.elririo.cydarex20.R;

import java.util.ArrayList;

/**
 * Pager over the images of the chat conversation whose id is chatId (the "chatId" intent extra).
 */
public class ImImagePagerActivity extends FragmentActivity {
	private EMConversation conversation = null;
	
	private int currentIndex;	
	HackyViewPager pager;
	TextView indicator;
	
	private String conversationId = "";
	long chatId;
	
	private ImageView backButton;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);

		//保存当前会话的id
		chatId = getIntent().getLongExtra("chatId", 0);
		// The chat SDK looks conversations up by string id, so the long is joined to an empty
		// string, for example 42 becomes "42".
		conversationId = ""+ chatId;
		
		//从sdk获取当前的聊天会话
		conversation = EMChatManager.getInstance().getConversation(conversationId);

		// Counts every message, images or not; the loop below filters them.
		int count  = conversation.getMsgCount();
		
		ArrayList<String> thumbnailUrls = new ArrayList<String>();
		thumbnailUrls.clear();
		// Pager positions index this image-only list, so an image that is the fifth message but
		// the second image sits at position 1.
		for (int i = 0; i < count; i++) {
			EMMessage msg = conversation.getMessage(i);
			if (!(msg.getBody() instanceof ImageMessageBody)) {
				continue;
			}
			ImageMessageBody imgBody = (ImageMessageBody) msg.getBody();
			thumbnailUrls.add(imgBody.getThumbnailUrl());
		}
		// Read as a position in the image-only list, because that is what setCurrentItem indexes.
		currentIndex = getIntent().getIntExtra("image_index", 0);
		
		pager = (HackyViewPager) findViewById(R.id.pager);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(
				this, getSupportFragmentManager());
		// The adapter's URL field is replaced before setAdapter, so the pager sees the full count
		// from the start.
		mAdapter.urls = thumbnailUrls;
		pager.setAdapter(mAdapter);
		
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(new FinishOnClickListener(this));
		
		indicator = (TextView) findViewById(R.id.indicator);
		// Shows page 1 first; the page listener updates it from then on.
		CharSequence text = getString(R.string.viewpager_indicator, 1, pager
				.getAdapter().getCount());
		indicator.setText(text);
		pager.setOnPageChangeListener(new IndicatorPageListener(this));
		// A saved position overrides the intent's index so rotation keeps the current image.
		if (savedInstanceState != null) {
			currentIndex = savedInstanceState.getInt("STATE_POSITION");
		}
		
		pager.setCurrentItem(currentIndex);		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("STATE_POSITION", pager.getCurrentItem());
	}
	

}
