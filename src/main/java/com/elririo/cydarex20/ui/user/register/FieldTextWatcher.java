/*
 * Keeps the registration form's look in step with typing. One instance is attached to each of the
 * three text fields. After every edit it copies all three texts into the activity's shared fields,
 * shows or hides the clear icon of the field it watches, and restyles the complete button. It only
 * changes appearance; the input is validated when the button is clicked.
 */
package com.elririo.cydarex20.ui.user.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.elririo.cydarex20.R;

import org.droidparts.util.Strings;

class FieldTextWatcher implements TextWatcher {

    final SetPasswordActivity activity;
    /**
     * The field this watcher was attached to, compared with equals to choose which clear icon to
     * toggle.
     */
    private View view;

    FieldTextWatcher(SetPasswordActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // All three values are reread, not just the edited one, so the button check below always
        // sees the current text of every field.
        activity.nickname = activity.edtNickname.getText().toString();
        activity.pwd = activity.edtPwd.getText().toString();
        activity.comfirmpwd = activity.edtComfirmpwd.getText().toString();

        if (view.equals(activity.edtNickname)) {
            activity.edtNickname.setClearDrawableVisible(activity.nickname.length() >= 1);
        } else if (view.equals(activity.edtComfirmpwd)) {
            activity.edtComfirmpwd.setClearDrawableVisible(activity.comfirmpwd.length() >= 1);
        } else if (view.equals(activity.edtPwd)) {
            activity.edtPwd.setClearDrawableVisible(activity.pwd.length() >= 1);
        }

        // Any empty field gives the disabled-looking style. For example, nickname "ab", password
        // "x" and an empty confirmation keep it grey until the confirmation gets a character.
        if (Strings.isEmpty(activity.nickname) || Strings.isEmpty(activity.pwd) || Strings.isEmpty(activity.comfirmpwd)) {
            activity.btnComplete.setBackgroundResource(R.drawable.detail_no_enable_btn_bg);
            activity.btnComplete.setTextColor(activity.getResources().getColor(R.color.tip_text_color));
        } else {
            activity.btnComplete.setBackgroundResource(R.drawable.register_continu_btn_bg);
            activity.btnComplete.setTextColor(activity.getResources().getColor(R.color.white));
        }

    }

}
