/*
 * Requests the live-screen background logo with only session parameters and posts it under
 * LogoService.EVT_LIVE_LOGO, parsed as UserEnabledLogo.
 */
package com.elririo.cydarex20.api;

import com.elririo.cydarex20.net.http.RequestParams;

public class LogoApi extends BaseService{
    /**
     * 直播界面背景logo
     */
    public static void loadLiveLogo(){
        RequestParams params = buildSessionParams();

        // 网络请求
        postAsync("/services/liveLogo", params, "LogoService.EVT_LIVE_LOGO", new LiveLogoType());
    }
}
