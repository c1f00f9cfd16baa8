/*
 * Full-screen management popup for a post inside a tribe, offering pin, digest toggle, delete and
 * cancel. refreshData should be called before showing to store the id and the digest flag, which
 * chooses both the digest button's label and whether a click adds or removes the digest. Pin and
 * digest call ThreadService directly, while delete only logs a tagged event carrying the id; every
 * choice dismisses the popup.
 */
package com.elririo.cydarex20.ui.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.ThreadService;
import com.elririo.cydarex20.event.Logger;

/**
 * 部落中管理帖子（置顶、加精、删除）的pop
 */
public class TribeManagerPop extends PopupWindow implements View.OnClickListener{
    private View rootView;
    private TextView tvPutTop,tvPutDigest,tvThreadDelete,tvCancel;
    private Activity activity;
    /**
     * This value is what putTop, putDigest, cancelDigest and the delete event all receive as their
     * id.
     */
    long tribeId;
    /**
     * 0 means not yet a digest; any other value is treated as already a digest.
     */
    int digestFlag;

    public TribeManagerPop(Activity activity) {
        this.activity = activity;
        initView();
    }

    public void refreshData(long id , int isDigest){
        this.tribeId = id;
        this.digestFlag = isDigest;
        // Any nonzero value, not only 1, shows the cancel label and makes a click call
        // cancelDigest.
        if(isDigest == 0)
            tvPutDigest.setText("加 精");
        else
            tvPutDigest.setText("取消加精");
    }
    protected void initView() {
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        rootView = LayoutInflater.from(activity).inflate(R.layout.pop_tribe_manage, null);
        setContentView(rootView);
        setFocusable(true);
        setOutsideTouchable(true);

        tvPutTop = (TextView)rootView.findViewById(R.id.tv_put_top);
        tvPutDigest = (TextView)rootView.findViewById(R.id.tv_put_digest);
        tvThreadDelete = (TextView)rootView.findViewById(R.id.tv_thread_delete);
        tvCancel = (TextView)rootView.findViewById(R.id.tv_cancel);
        tvPutTop.setOnClickListener(this);
        tvPutDigest.setOnClickListener(this);
        tvThreadDelete.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == tvPutTop){
            ThreadService.putTop(tribeId);
            dismiss();
        }else if(v == tvPutDigest){
            if(digestFlag == 0)
                ThreadService.putDigest(tribeId);
            else
                ThreadService.cancelDigest(tribeId);

            dismiss();
        }else if(v == tvThreadDelete){
            //提交删除
            Logger.logTaggedData("TribeDetailActivity.EVT_THREAD_DELETE_ENSURE",tribeId);
            dismiss();
        }else if(v == tvCancel){
            dismiss();
        }
    }
}
