package com.elririo.cydarex20.ui.theme.themeactivity;

import master.flame.danmaku.b.a.a.f;
import master.flame.danmaku.b.a.k;
import master.flame.danmaku.b.b.a_2;

/**
 * Danmaku config for the fragment. b() returns a new f instance on every call.
 */
class ActivityVideoFragment$3 extends a_2 {
    final ActivityVideoFragment fragment;

    ActivityVideoFragment$3(ActivityVideoFragment fragment)
    {
        this.fragment=fragment;
    }

    @Override
    protected k b() {
        return createRenderer();
    }

    protected f createRenderer() {
        return new f();
    }
}
