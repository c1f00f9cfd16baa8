/*
 * Callback told the index of the banner page that was tapped.
 */
package com.elririo.cydarex20.custom.banner;

public interface BannerItemClickListener {

	public void onBannerItemClickListener(int position);
}
