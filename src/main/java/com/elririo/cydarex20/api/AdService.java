/*
 * Asks for the after-recommend ads on a background task, sending only the session fields; the
 * reply is parsed as a Result holding an AcAd.
 */
package com.elririo.cydarex20.api;

public class AdService extends BaseService {
    public static void queryAfterRecommendAds(){
        postAsync("/services/5/ad/afterRecommend",
                buildSessionParams(),
                "Adservice.EVT_AD_AC_GET",
                new AcAdResultRef());
    }

    /**
     * The same as queryAfterRecommendAds.
     */
    public static void requestActivityAd() {
        queryAfterRecommendAds();
    }
}
