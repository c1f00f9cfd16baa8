/*
 * Type token for a Result of the app's thread bean, used by addTribeThread.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class TribeAddThreadResultRef extends TypeReference<Result<com.elririo.cydarex20.bean.thread.Thread>> {
}
