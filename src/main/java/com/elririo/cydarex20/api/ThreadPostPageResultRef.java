/*
 * Type token for a Result holding a PostPageResponse rather than a generic Page.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.thread.PostPageResponse;

final class ThreadPostPageResultRef extends TypeReference<Result<PostPageResponse>> {
}
