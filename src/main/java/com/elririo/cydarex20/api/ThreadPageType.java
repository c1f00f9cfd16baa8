/*
 * Page-of-threads type token for getEssencePosts; the full name keeps Thread from meaning
 * java.lang.Thread.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;

final class ThreadPageType extends TypeReference<Result<Page<com.elririo.cydarex20.bean.thread.Thread>>> {
    /* empty */
}
