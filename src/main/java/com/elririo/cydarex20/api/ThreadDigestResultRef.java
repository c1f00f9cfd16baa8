/*
 * Type token for the payload-less Result of putDigest.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class ThreadDigestResultRef extends TypeReference<Result<Void>> {
}
