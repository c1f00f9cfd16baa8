package com.elririo.cydarex20.ui.tabone;

import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.bean.Ad.Ad;
import com.elririo.cydarex20.custom.banner.BannerItemClickListener;
import com.elririo.cydarex20.util.AppNavigator;

/**
 * Opens the tapped banner ad. The index must lie within the adapter's ads list.
 */
class FunMovieAdapter$1
    implements BannerItemClickListener
{
    final FunMovieAdapter movieAdapter;

    FunMovieAdapter$1(FunMovieAdapter funmovieadapter)
    {
        super();
        movieAdapter = funmovieadapter;
    }

    @Override
    public void onBannerItemClickListener(int i)
    {
        Ad ad = (Ad)movieAdapter.ads.get(i);
        if(ad != null){
            QKApplication.getInstance();
            // The ad's id is saved under "ad" before navigating.
            QKApplication.contactStore.save("ad", Long.toString(ad.getId().intValue()), "");
            AppNavigator.openAd((Ad)movieAdapter.ads.get(i), movieAdapter.context);
        }
    }
}
