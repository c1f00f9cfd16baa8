/*
 * Captures Result<Page<SimpleActivity>> so getFirstLook pages deserialize into SimpleActivity
 * items.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.activity.SimpleActivity;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;

final class StarLookResultRef extends TypeReference<Result<Page<SimpleActivity>>> {}
