/*
 * Development-only screen that shows R.layout.test and nothing more; the view setup and click
 * hooks from BaseActivity are left empty.
 */
package com.elririo.cydarex20.ui.common;

import android.view.View;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;

/**
 * 仅用作测试开发界面
 */
public class TestActivity extends BaseActivity{

    @Override
    public void onPreInject() {
        setContentView(R.layout.test);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onHandleClick(View v) {

    }

}
