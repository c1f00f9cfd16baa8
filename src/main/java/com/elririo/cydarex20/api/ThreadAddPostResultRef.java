/*
 * Type token for a Result holding a Post, used by addPost.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.thread.Post;

final class ThreadAddPostResultRef extends TypeReference<Result<Post>> {
}
