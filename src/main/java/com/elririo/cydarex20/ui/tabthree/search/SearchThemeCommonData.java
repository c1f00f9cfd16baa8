package com.elririo.cydarex20.ui.tabthree.search;

import lombok.Data;

/**
 * 搜索 专 页面综合数据类  部落、话题、电影、吧  都需要的
 */
@Data
public class SearchThemeCommonData {

    long id;
    String capture;
    String title;//标题简介
    /**
     * A value of 0 means no time; SearchThemeAdapter then shows empty text.
     */
    long time;
}
