/*
 * Page-of-threads type token for getCommonThreads; Thread is fully qualified so it isn't
 * java.lang.Thread.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;

final class ThreadCommonPageType extends TypeReference<Result<Page<com.elririo.cydarex20.bean.thread.Thread>>> {
    /* empty */
}
