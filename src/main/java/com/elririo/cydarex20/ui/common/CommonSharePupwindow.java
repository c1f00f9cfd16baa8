/*
 * Shows a share sheet whose rows are injected and clickable. Each share row hands off to
 * UtilCommonShare and then dismisses the popup. fillData shows or hides optional rows based on a
 * caller's source type. showAtLocation records the anchor of the latest show. A report click posts
 * a tagged event through Logger instead of sharing.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.BasePopWindow;

import org.droidparts.annotation.inject.InjectView;

public class CommonSharePupwindow extends BasePopWindow {

    public UtilCommonShare utilCommonShare;

    @InjectView(click = true,id = R.id.ll_weibo)
    private LinearLayout llShare_weibo;
    @InjectView(click = true,id = R.id.ll_weixin)
    private LinearLayout llShare_weixin;
    @InjectView(click = true,id = R.id.ll_pyq)
    private LinearLayout llShare_pengyouquan;
    @InjectView(click = true,id = R.id.ll_qq)
    private LinearLayout llShare_qq;
    @InjectView(click = true,id = R.id.ll_cancle)
    private LinearLayout llCancle;
    @InjectView(click = true,id = R.id.ll_link)
    private LinearLayout llCopy_link;
	@InjectView(click = true,id = R.id.ll_share_fiend)
    private LinearLayout llShare_fiend;
	@InjectView(click = true,id = R.id.ll_report)
    private LinearLayout llReport;
	@InjectView(id = R.id.ll_second_list)
    private LinearLayout llSecond_list;
    
    View anchorView;
    public CommonSharePupwindow(Context context) {
        super(context);
        onInit();
    }


	/**
	 * Only types 4, 6 and 7 change anything, and no branch resets visibility. On a reused popup,
	 * type 4 followed later by type 1 still leaves the second list hidden.
	 */
	public void fillData(int fromType) {
		if(fromType==4){
			llSecond_list.setVisibility(View.GONE);
		}
		if(fromType==6){
			llReport.setVisibility(View.VISIBLE);
		}
		
		if(fromType==7){
			llReport.setVisibility(View.VISIBLE);
            llShare_fiend.setVisibility(View.VISIBLE);
		}
	}

    @Override
    public void showAtLocation(View anchor, int gravity, int x, int y) {
        super.showAtLocation(anchor, gravity, x, y);
        // Set only after the base method shows the popup, so it holds the anchor of the most
        // recent showAtLocation call.
        anchorView = anchor;
    }

    @Override
    public View setPopview() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_common_horizon_share, null);
        return view;
    }

    public void onInit() {
        utilCommonShare = new UtilCommonShare(getContext());
    }

    @Override
    public void onClick(View v) {
        if (v == llShare_weixin) {
            utilCommonShare.share_weixin();
            dismiss();
        } else if (v == llShare_pengyouquan) {
            utilCommonShare.share_pengyouquan();
            dismiss();
        } else if (v == llShare_qq) {
            utilCommonShare.share_qq();
            dismiss();
        } else if (v == llShare_weibo) {
            utilCommonShare.share_weibo();
            dismiss();
        } else if (v == llCopy_link) {
            utilCommonShare.share_copy_link();
            dismiss();
        } else if (v == llReport) {
            // The report row does not share. It posts this event name with an empty payload, and
            // the listener of that name acts on it.
            Logger.logTaggedData("ImpromptuVideoPlayerActivity.EVT_CALL_JUBAO","");
            dismiss();
        } else if (v == llShare_fiend) {
        	utilCommonShare.share_qukanfriend();
            dismiss();
        }
         else if (v == llCancle) {
            dismiss();
        }
        else {
            // Any other clicked view is only logged as a warning, and the popup stays open.
            L.w("unknown view,%s", v.toString());
        }
    }
}
