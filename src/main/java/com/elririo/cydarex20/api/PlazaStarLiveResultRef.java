/*
 * Captures Result<Page<SimpleVideo>> so star-video pages deserialize into SimpleVideo items.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.plaza.SimpleVideo;

final class PlazaStarLiveResultRef extends TypeReference<Result<Page<SimpleVideo>>> {

}
