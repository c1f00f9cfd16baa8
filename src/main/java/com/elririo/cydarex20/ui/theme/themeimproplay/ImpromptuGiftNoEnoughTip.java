/*
 * Prompt fragment that the gift panel shows when the owned count is too low. fillDataTip sets the
 * title, message and both button labels; it writes into the injected views, so the fragment's
 * views must already exist. Ensure opens the exchange screen for the gift currently selected in
 * the gift panel's adapter and then hides this prompt; cancel only hides it.
 */
package com.elririo.cydarex20.ui.theme.themeimproplay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.gift.GiftNew;
import com.elririo.cydarex20.ui.mine.mygift.MyGiftQdd2GiftExchangeActivity;

import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class ImpromptuGiftNoEnoughTip extends BaseFragment {
    @InjectParentActivity
    ImpromptuVideoPlayerActivity activity;

    @InjectView(id = R.id.btn_cancle, click = true)
    private Button btnCancle;

    @InjectView(id = R.id.btn_ensure, click = true)
    private Button btnEnsure;

    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;

    @InjectView(id = R.id.tv_tip)
    private TextView tvTip;

    @Override
    public View onPreCreateView(Bundle savedInstanceState, LayoutInflater li, ViewGroup container) {
        // The view is inflated without a parent, so layout parameters from the container are not
        // applied to its root.
        return li.inflate(R.layout.fragment_show_tip, null);
    }


    /**
     * Texts are set on each call, so the same instance can be reused with different wording.
     */
    public void fillDataTip(String title, String tip, String ensure, String cancle) {
        tvTitle.setText(title);
        tvTip.setText(tip);
        btnEnsure.setText(ensure);
        btnCancle.setText(cancle);

    }

    @Override
    public void onHandleClick(View view) {
        if (view == btnEnsure) {// 购买
            Intent i = new Intent(activity, MyGiftQdd2GiftExchangeActivity.class);

            // The selection is read through the activity from the gift fragment's adapter and
            // passed under the "giftNew" extra, the same key PlayGiftHolder uses.
            GiftNew g = activity.getFmImpromptu_gift().adapter.mGiftNew;
            i.putExtra("giftNew", g);
            activity.startActivity(i);

            activity.setFragmentVisible(false, this);
        } else if (view == btnCancle) { // 取消
            activity.setFragmentVisible(false, this);
        } else {
            L.w("unknown view, %s", view.toString());
        }
    }
}
