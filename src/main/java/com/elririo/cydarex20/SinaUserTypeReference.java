/*
 * fastjson TypeReference that supplies SinaUser as the target type when SinaUserInfoListener
 * parses the profile.
 */
package com.elririo.cydarex20;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.user.SinaUser;

class SinaUserTypeReference extends TypeReference<SinaUser> {
    final SinaUserInfoListener requestListener;

    SinaUserTypeReference(SinaUserInfoListener listener) {
        super();
        this.requestListener = listener;
    }
}
