package com.elririo.cydarex20.custom;

import com.elririo.cydarex20.bean.activity.Banner;

/**
 * Told by BannerView which Banner was tapped.
 */
public interface OnBannerItemClickListener {
	void onBannerItemClick(Banner banner);
}
