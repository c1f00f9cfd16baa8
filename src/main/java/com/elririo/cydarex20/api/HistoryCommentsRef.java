/*
 * Fastjson type reference that parses the comment-history reply into a Result holding a list of
 * Comment.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.bean.common.Result;

import java.util.List;

final class HistoryCommentsRef extends TypeReference<Result<List<Comment>>> {
}
