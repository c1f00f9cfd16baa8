package com.elririo.cydarex20.ui.theme.themeactivity;

import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Danmaku config for the fragment. parse() returns a new Danmakus instance on every call.
 */
class ActivityVideoFragment$3 extends BaseDanmakuParser {
    final ActivityVideoFragment fragment;

    ActivityVideoFragment$3(ActivityVideoFragment fragment)
    {
        this.fragment=fragment;
    }

    @Override
    protected IDanmakus parse() {
        return createRenderer();
    }

    protected Danmakus createRenderer() {
        return new Danmakus();
    }
}
