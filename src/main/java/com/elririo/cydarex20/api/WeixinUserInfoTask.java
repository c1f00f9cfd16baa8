/*
 * Fetches a WeixinUserInfo with a plain GET to the path as given and reports it to Logger on
 * UserService.EVT_QUERY_WEIXIN_USERINFO. Unlike the other tasks, its event is fixed and it parses
 * with JsonUtils.fromJson straight into the class, not into a Result wrapper.
 */
package com.elririo.cydarex20.api;

import com.elririo.cydarex20.bean.user.WeixinUserInfo;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.net.ApiResponse;
import com.elririo.cydarex20.util.JsonUtils;

final class WeixinUserInfoTask implements Runnable{
    final String path;
    
    WeixinUserInfoTask(String path){
        super();
        
        this.path = path;
    }
    
    @Override
    public void run() {
        // No toFullUrl prefix is added here, so path must already be a complete URL.
        final ApiResponse response = BaseService.newHttpClient().sendGet(path);
        
        if (response.getResponseCode() >= 300) {
            Logger.logTaggedMessageWithData(
                    "UserService.EVT_QUERY_WEIXIN_USERINFO",
                    "HTTP_RESPONSE_FAIL",
                    response.getResult());
        } else {
            final String parsedString = response.getResult();
            
            try {
                final WeixinUserInfo wxUser = JsonUtils.fromJson(parsedString, WeixinUserInfo.class);
                
                Logger.logTaggedMessageWithData(
                        "UserService.EVT_QUERY_WEIXIN_USERINFO", 
                        "HTTP_RESPONSE_SUCCESS", 
                        wxUser);
            } catch (Exception e) {
                // If the body does not map to WeixinUserInfo, it is reported as a Result<String>
                // success on the same event, and an exception from that parse is not caught.
                BaseService.logParsedResult("UserService.EVT_QUERY_WEIXIN_USERINFO", parsedString);
            }
        }
    }
}
