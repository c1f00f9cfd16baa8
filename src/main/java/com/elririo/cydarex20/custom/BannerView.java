package com.elririo.cydarex20.custom;

import android.content.Context;

import com.elririo.cydarex20.bean.Ad.Ad;
import com.elririo.cydarex20.bean.activity.Banner;
import com.elririo.cydarex20.custom.banner.BannerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity tab's banner: banner.BannerView fed with the index's Banner beans. A tap reports the
 * Banner shown; pause and resume stop and restart the auto-play.
 */
public class BannerView extends com.elririo.cydarex20.custom.banner.BannerView implements BannerItemClickListener {

	private List<Banner> banners = new ArrayList<Banner>();
	private OnBannerItemClickListener listener;

	public BannerView(Context context) {
		super(context);
		setBannerItemClickListener(this);
	}

	public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
		this.listener = listener;
	}

	public void setBanners(List<Banner> banners) {
		this.banners = banners;
		List<Ad> ads = new ArrayList<Ad>();
		for (Banner banner : banners) {
			Ad ad = new Ad();
			ad.setImage(banner.getImage());
			ad.setEventVal(banner.getEvent_val());
			ads.add(ad);
		}
		setAds(ads);
	}

	public void pause() {
		setAutoPlay(false, 0);
	}

	public void resume() {
		// With no pages a tick would have no page to show.
		if (!banners.isEmpty())
			setAutoPlay(true, 5000);
	}

	@Override
	public void onBannerItemClickListener(int position) {
		if (listener != null && position < banners.size())
			listener.onBannerItemClick(banners.get(position));
	}
}
