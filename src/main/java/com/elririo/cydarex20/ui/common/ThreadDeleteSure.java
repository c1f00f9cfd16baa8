/*
 * Confirmation popup for deleting a thread, with its views bound through DroidParts @InjectView
 * and clicks routed to onClick. Callers set the message and thread id with fillData, may relabel
 * the buttons with fillYesNo, then show it; OK calls ThreadService.deleteThread with the stored id
 * and Cancel only dismisses.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.BasePopupWindow;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.ThreadService;

import org.droidparts.annotation.inject.InjectView;

/**
 * 删除帖子的确认弹窗
 */
public class ThreadDeleteSure extends BasePopupWindow {


    @InjectView(id = R.id.tv_msg)
    TextView tvMsg;
    @InjectView(id = R.id.tv_ok,click = true)
    TextView tvOk;
    @InjectView(id = R.id.tv_cancel,click = true)
    TextView tvCancel;
    /**
     * Stays 0 until fillData is called; OK deletes with whatever id is stored at that moment.
     */
    long threadId;
    String message;

    public ThreadDeleteSure(Context context) {
        super(context);
    }

    @Override
    public int setPopview() {
        return R.layout.popup_common_ask_sure;
    }

    public void fillData(String msg , long threadId){
        this.threadId = threadId;
        this.message = msg;
        this.tvMsg.setText(msg);
    }
    public void fillYesNo(String yes , String no){
        // A null label keeps the layout's own text for that button.
        if(yes != null)
            this.tvOk.setText(yes);
        if(no != null){
            this.tvCancel.setText(no);
        }
    }

    @Override
    public void onClick(View view) {
        if(view == tvOk){
            //确认
            ThreadService.deleteThread(threadId);
            dismiss();
        }else if(view == tvCancel){
            //取消
            dismiss();
        }else
            L.w("unknown view,%s",view.toString());
    }
}
