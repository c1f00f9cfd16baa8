/*
 * Creates a share popup lazily for one Context and keeps it.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;

import com.elririo.cydarex20.BasePopWindow;

public class CommonShareFactory{

    Context context;
    BasePopWindow sharePopwindow;
    public Context getContext() {
        return context;
    }
    public CommonShareFactory(Context context){
        this.context=context;
    }

    /**
     * The first call builds a CommonSharePupwindow. Later calls return that same instance, so
     * visibility changes made through fillData carry over.
     */
    public BasePopWindow getSharePupwindow(){
        if(sharePopwindow==null){
            sharePopwindow = new CommonSharePupwindow(getContext());
        }
        return sharePopwindow;
    }

}
