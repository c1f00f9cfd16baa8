package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;

import java.util.List;

// 获取创建的圈子
final class CreatedGroupType extends TypeReference<Result<List<Group>>> {
}
