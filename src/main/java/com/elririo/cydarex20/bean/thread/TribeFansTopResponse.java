/*
 * Fan ranking response pairing the tribe and its sort value with the caller's tribe info and one
 * member page.
 */
package com.elririo.cydarex20.bean.thread;

import com.elririo.cydarex20.bean.common.Page;

import lombok.Data;

/**
 * 粉丝排行榜返回的参数
 */
@Data
public class TribeFansTopResponse {
    Tribe tribe;
    int tribeSort;
    UserTribeInfo userTribeInfo;
    Page<TribeMember> pageInfo;//鼎级粉丝的数据
}
