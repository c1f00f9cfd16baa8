/*
 * Confirmation popup built from the popup_gongzonghao_apply layout. Tapping tv_ok dismisses it,
 * and GongzongHaoApplyActivity shows it after a submit.
 */
package com.elririo.cydarex20.ui.tabthree.daka;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BasePopupWindow;

import org.droidparts.annotation.inject.InjectView;

public class GongzongHaoApplyPupwindow extends BasePopupWindow {

    @InjectView(click = true, id = R.id.tv_ok)
    private TextView tvOk;

    public GongzongHaoApplyPupwindow(Context c) {
        super(c);
    }

    @Override
    public void onClick(View v) {
        if (v == tvOk) {
            // Other clicks are ignored, so inside the popup only tv_ok closes it.
            dismiss();
        }
    }

    @Override
    public int setPopview() {
        return R.layout.popup_gongzonghao_apply;
    }
}
