/*
 * Pop-up for one comment that offers three actions: @TA, copy and report. showAtLocation stores
 * the comment and shows the window only when the comment is non-null. Each tap dismisses the
 * window, then either posts the Atta or Jubao tagged event through Logger for other code to
 * handle, or copies the comment text to the clipboard.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elririo.cydarex20.BasePopWindow;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

/**
 * 评论的操作弹窗：@TA、复制、举报
 */
public class CommentMiniPopwindow extends BasePopWindow
{
    /**
     * These are the tags of the events posted by onClick: the Atta event carries the sender name,
     * and the Jubao event carries a CommonEvent.Jubao_param.
     */
    public static final String Atta = "CommentMiniPopwindow.Atta";
    public static final String Jubao = "CommentMiniPopwindow.Jubao";

    @InjectView(id = R.id.tv_atta, click = true)
    private TextView tvAtta;

    @InjectView(id = R.id.tv_copy, click = true)
    private TextView tvCopy;

    @InjectView(id = R.id.tv_jubao, click = true)
    private TextView tvJubao;


    public CommentMiniPopwindow(Context context)
    {
        super(context);
        // onInit uses tvAtta, so it runs only after the superclass constructor has finished.
        onInit();
    }

    Comment comment;


    public void showAtLocation(Comment comment, View parent, int gravity, int x, int y)
    {
        this.comment = comment;
        // A null comment is logged and the window is not shown, so onClick only ever works on the
        // comment passed here.
        if (this.comment == null) {
            L.d("mComment == null");
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
    }


    public void onInit()
    {
        tvAtta.setText("@TA");
        this.setWidth((int) getContext().getResources().getDimension(R.dimen.comment_popu_width));
        // The height is the dimension in pixels plus 40; both casts drop the fractional part.
        this.setHeight((int) getContext().getResources().getDimension(R.dimen.comment_popu_height) + 40);
        this.setOutsideTouchable(true);
    }


    @Override
    public View setPopview()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = null;
        v = inflater.inflate(R.layout.popup_comment, null);
        return v;
    }


    @Override
    public void onClick(View v)
    {
        // The window is dismissed first on every tap, including a tap on an unknown view.
        dismiss();
        if (v == tvAtta) {
            Logger.logTaggedData(Atta, (Object) comment.getSender_name());
        }
        else if (v == tvCopy) {
            copyToClipboard(comment.getMsg());
        }
        else if (v == tvJubao) {
            Logger.logTaggedData(Jubao, new CommonEvent.Jubao_param(comment.getSender_uid(), 3, true, comment.getMsg()));
        }
        else {
            L.w("unknown view,%s", v.toString());
        }
    }

    /**
     * 复制内容到剪切板.
     */
    private void copyToClipboard(String text)
    {
        // 获取剪切板，并把内容设置到剪切板中
        ClipboardManager cm = (ClipboardManager) this.getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
        // This is the android.text ClipboardManager, whose setText replaces the current clip with
        // plain text.
        cm.setText(text);
        ToastUtils.show(this.getContext(), "复制成功");
    }
}
