package com.elririo.cydarex20.ui.social.pay;

import android.view.View;

import org.droidparts.util.L;

class PayResultDialog$1
    implements android.view.View.OnClickListener
{

    final PayResultDialog dialog;

    @Override
    public void onClick(View view)
    {
        if(view == dialog.okView)
        {
            dialog.listener.payResult();
        } else
        {
            L.w("unknown view,%s", view.toString());
        }
    }

    PayResultDialog$1(PayResultDialog dialog)
    {
        this.dialog = dialog;
    }
}
