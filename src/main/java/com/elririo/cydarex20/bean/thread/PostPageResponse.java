package com.elririo.cydarex20.bean.thread;

import com.elririo.cydarex20.bean.common.Page;

import lombok.Data;

/**
 *  @description thread  帖子详情。页面response
 *
 *  postPage 分页
 */

@Data
public class PostPageResponse
{
    Thread thread;
    Page<Post> postPage;
}
