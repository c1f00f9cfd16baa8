package com.elririo.cydarex20.custom.photoview;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.elririo.cydarex20.R;

import java.util.ArrayList;

/**
 * Pages through a list of image URLs passed in the "image_urls" intent extra, starting at
 * "image_index" or at the saved position after recreation. It builds a UrlPagerAdapter over the
 * list, hooks the back image and the page indicator, and saves the current page on state save.
 */
public class ImagePagerActivity extends FragmentActivity {
	
	private int currentIndex;	
	HackyViewPager pager;
	TextView indicator;
	
	private ImageView backButton;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		
		currentIndex = getIntent().getIntExtra("image_index", 0);
		// The URL list comes only from the intent; this activity does no conversation lookup.
		ArrayList<String> thumbnailUrls = getIntent().getStringArrayListExtra("image_urls");
		
		pager = (HackyViewPager) findViewById(R.id.pager);
		UrlPagerAdapter mAdapter = new UrlPagerAdapter(
				this, getSupportFragmentManager(), thumbnailUrls);
		pager.setAdapter(mAdapter);
		
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(new CloseClickListener(this));
		
		indicator = (TextView) findViewById(R.id.indicator);
		// Shows page 1 of the adapter's count before any page change fires.
		CharSequence text = getString(R.string.viewpager_indicator, 1, pager
				.getAdapter().getCount());
		indicator.setText(text);
		pager.setOnPageChangeListener(new UrlPageChangeListener(this));
		// Saved state wins over the intent so recreation returns to the same page.
		if (savedInstanceState != null) {
			currentIndex = savedInstanceState.getInt("STATE_POSITION");
		}
		
		pager.setCurrentItem(currentIndex);		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the key onCreate reads back.
		outState.putInt("STATE_POSITION", pager.getCurrentItem());
	}
	

}
