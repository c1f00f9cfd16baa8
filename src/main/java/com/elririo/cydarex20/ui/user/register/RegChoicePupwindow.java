/*
 * Small popup offering two choices; tapping either one posts RegEvt.NAN or RegEvt.NV through
 * Logger.logMessage and then dismisses the popup. Its views are injected from the layout returned
 * by setPopview.
 */
package com.elririo.cydarex20.ui.user.register;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elririo.cydarex20.BasePopupWindow;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.event.Logger;

import org.droidparts.annotation.inject.InjectView;

public class RegChoicePupwindow extends BasePopupWindow {

    @InjectView(id = R.id.tv_man, click = true)
    private TextView tvMan;
    @InjectView(id = R.id.tv_nv, click = true)
    private TextView tvNv;

    @Override
    public int setPopview() {
        return R.layout.popup_reg_sex;
    }

    public RegChoicePupwindow(Context context) {
        super(context);
        // Sized to its content and made focusable so it takes input focus while shown.
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
    }

    @Override
    public void onClick(View v) {
        if (v == tvMan) {
            Logger.logMessage(RegEvt.NAN);
            dismiss();
        } else if (v == tvNv) {
            Logger.logMessage(RegEvt.NV);
            dismiss();
        }
    }

}
