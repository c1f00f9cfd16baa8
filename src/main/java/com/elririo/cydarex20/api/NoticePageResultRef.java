/*
 * Captures Result<Page<Notice>> so fastjson can rebuild paged notices despite generic type
 * erasure.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.message.Notice;

final class NoticePageResultRef extends TypeReference<Result<Page<Notice>>> {
}
