/*
 * Shows one dating as a card: fillData loads the creator's logo into the round image through the
 * shared ImageLoader, sets the creator alias and the applicant count followed by a fixed suffix,
 * and keeps the Dating for later taps. fillData must run before any tap, since onHandleClick reads
 * the stored dating's id.
 */
package com.elririo.cydarex20.ui.tabone;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.dating.Dating;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.inject.InjectView;

public class FunDatePageView extends BasePageView
{
	@InjectView( id = R.id.tv_name)
	private TextView tvName;
	@InjectView( id = R.id.tv_num)
	private TextView tvNum;
	@InjectView( id = R.id.iv_capture, click = true )
	private RoundRectImageView ivCapture;
	
	Dating dating;
	
	public FunDatePageView(Context context)
	{
		super(context);
	}

	@Override
	public int setPageViewR()
	{
		return R.layout.item_hl_date;
	}
	
	public void fillData(Dating dating)
	{
		this.dating = dating;
		
		ImageLoader.getInstance().displayImage(dating.getCreator().getLogo(), ivCapture, CommonUtils.createImageOptions(R.drawable.other_bg));
		tvName.setText(dating.getCreator().getAlias());
		tvNum.setText(dating.getApplyNum()+"人应约");
	}

	@Override
	public void onPostStart()
	{
	}

	@Override
	public void onHandleClick(View v)
	{
		// Views are compared by identity; only the image opens the dating, and other clicks do
		// nothing.
		if (v== ivCapture)
			AppNavigator.openDating(dating.getId(), getContext());
	}
}
