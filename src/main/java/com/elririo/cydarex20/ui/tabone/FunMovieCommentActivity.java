/*
 * Lets the user rate a movie out of 10 with five tappable stars and write a comment for it. Star
 * taps set rating and redraw all five stars, the score and a description; the submit tap checks
 * the trimmed text, sends the comment with the current location and rating through MovieApi, and
 * shows a loading dialog. The reply arrives as the bus event MovieService.EVT_SET_COMMENT_LIST,
 * which dismisses the dialog and either shows an error or closes the screen.
 */
package com.elririo.cydarex20.ui.tabone;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MovieApi;
import com.elririo.cydarex20.bean.activity.Address;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

public class FunMovieCommentActivity extends BaseActivity implements TextWatcher
{
	@InjectView( id = R.id.iv_star1, click = true )
	private ImageView ivStar1;
	@InjectView( id = R.id.iv_star2, click = true )
	private ImageView ivStar2;
	@InjectView( id = R.id.iv_star3, click = true )
	private ImageView ivStar3;
	@InjectView( id = R.id.iv_star4, click = true )
	private ImageView ivStar4;
	@InjectView( id = R.id.iv_star5, click = true )
	private ImageView ivStar5;
	@InjectView( id = R.id.tv_rate )
	private TextView tvRate;
	@InjectView( id = R.id.tv_zero )
	private TextView tvZero;
	@InjectView( id = R.id.tv_rate_desc )
	private TextView tvRateDesc;
	@InjectView( id = R.id.iv_close, click = true )
	private ImageView ivClose;
	@InjectView( id = R.id.ll_touch, click = true )
	private LinearLayout llTouch;
	@InjectView( id = R.id.et_comment)
	private EditText etComment;
	@InjectView( id = R.id.tv_sub, click = true )
	private TextView tvSub;
	
	/**
	 * Stays 0 until a star is tapped, and that 0 is what gets submitted if no star was chosen.
	 */
	private int rating;
	private long movieId;
	
	@Override
	public void onPreInject()
	{
		super.setContentView(R.layout.activity_rate_comment);
	}

	@Override
	protected void initView()
	{
		// Read from the launching intent; a missing extra gives 0.
		movieId = getIntent().getLongExtra("movieId", 0);
		etComment.addTextChangedListener(this);
	}
	
	@ReceiveEvents(name = "MovieService.EVT_SET_COMMENT_LIST")
	private void onSetComment(String action, Object obj)
	{
		// The dialog was shown by the submit tap; it is dismissed before the outcome is checked so
		// every path leaves it closed.
		if (loadingDialog.isShowing())
			loadingDialog.dismiss();
		
		LogMessage msg = (LogMessage) obj;
    	// An HTTP failure carries its text in the category; otherwise the data is a Result whose
    	// code must be RESULT_OK, and any other code is shown through ApiConfig's message lookup.
    	if (msg.getMessage().equals("HTTP_RESPONSE_FAIL"))
		{
			ToastUtils.showToast(this, msg.getCategory());
			return;
		}
    	else
    	{
    		Result res = (Result)msg.getData();
    		
    		if (!"RESULT_OK".equals(res.getResult()))
    		{
    			ToastUtils.showToast(this, ApiConfig.getResultMessage(res.getResult()));
    			return;
    		}
    		else
    		{
    			// Closing only on success keeps the typed comment on screen after an error so the
    			// user can resend it.
    			close();
    		}
    	}	
	}

	// tapping a star again switches it between half and full
	@Override
	protected void onHandleClick(View v)
	{
		if (v == ivClose)
			close();
		else if (v == ivStar1)
		{
			// Star k gives 2k-1 with a half star unless rating is already 2k-1, which gives 2k
			// with a full star. Example: rating 0, tap star 3 gives 5; tap it again gives 6; a
			// third tap sees 6, not 5, and returns to 5. In both branches stars below k are full
			// and stars above k empty.
			if (rating == 1)
			{
				ivStar1.setImageResource(R.drawable.big_star_full);
				ivStar2.setImageResource(R.drawable.big_star_empty);
				ivStar3.setImageResource(R.drawable.big_star_empty);
				ivStar4.setImageResource(R.drawable.big_star_empty);
				ivStar5.setImageResource(R.drawable.big_star_empty);
				rating = 2;
				tvZero.setText("分");
				tvRate.setVisibility(View.VISIBLE);
				tvRate.setText(""+rating);
				// Each pair of scores shares one description: 1 and 2, 3 and 4, and so on up to 9
				// and 10.
				tvRateDesc.setText("不好看");
			}
			else
			{
				ivStar1.setImageResource(R.drawable.big_star_half);
				ivStar2.setImageResource(R.drawable.big_star_empty);
				ivStar3.setImageResource(R.drawable.big_star_empty);
				ivStar4.setImageResource(R.drawable.big_star_empty);
				ivStar5.setImageResource(R.drawable.big_star_empty);
				rating = 1;
				tvZero.setText("分");
				tvRate.setVisibility(View.VISIBLE);
				tvRate.setText(""+rating);
				tvRateDesc.setText("不好看");
			}	
		}
		else if (v == ivStar2)
		{
			if (rating == 3)
			{
				ivStar1.setImageResource(R.drawable.big_star_full);
				ivStar2.setImageResource(R.drawable.big_star_full);
				ivStar3.setImageResource(R.drawable.big_star_empty);
				ivStar4.setImageResource(R.drawable.big_star_empty);
				ivStar5.setImageResource(R.drawable.big_star_empty);
				rating = 4;
				tvZero.setText("分");
				tvRate.setVisibility(View.VISIBLE);
				tvRate.setText(""+rating);
				tvRateDesc.setText("不推荐");
			}
			else
			{
				ivStar1.setImageResource(R.drawable.big_star_full);
				ivStar2.setImageResource(R.drawable.big_star_half);
				ivStar3.setImageResource(R.drawable.big_star_empty);
				ivStar4.setImageResource(R.drawable.big_star_empty);
				ivStar5.setImageResource(R.drawable.big_star_empty);
				rating = 3;
				tvZero.setText("分");
				tvRate.setVisibility(View.VISIBLE);
				tvRate.setText(""+rating);
				tvRateDesc.setText("不推荐");
			}
		}
		else if (v == ivStar3)
		{
			if (rating == 5)
			{
				ivStar1.setImageResource(R.drawable.big_star_full);
				ivStar2.setImageResource(R.drawable.big_star_full);
				ivStar3.setImageResource(R.drawable.big_star_full);
				ivStar4.setImageResource(R.drawable.big_star_empty);
				ivStar5.setImageResource(R.drawable.big_star_empty);
				rating = 6;
				tvZero.setText("分");
				tvRate.setVisibility(View.VISIBLE);
				tvRate.setText(""+rating);
				tvRateDesc.setText("凑合，可考虑");
			}
			else
			{
				ivStar1.setImageResource(R.drawable.big_star_full);
				ivStar2.setImageResource(R.drawable.big_star_full);
				ivStar3.setImageResource(R.drawable.big_star_half);
				ivStar4.setImageResource(R.drawable.big_star_empty);
				ivStar5.setImageResource(R.drawable.big_star_empty);
				rating = 5;
				tvZero.setText("分");
				tvRate.setVisibility(View.VISIBLE);
				tvRate.setText(""+rating);
				tvRateDesc.setText("凑合，可考虑");
			}
		}
		else if (v == ivStar4)
		{
			if (rating == 7)
			{
				ivStar1.setImageResource(R.drawable.big_star_full);
				ivStar2.setImageResource(R.drawable.big_star_full);
				ivStar3.setImageResource(R.drawable.big_star_full);
				ivStar4.setImageResource(R.drawable.big_star_full);
				ivStar5.setImageResource(R.drawable.big_star_empty);
				rating = 8;
				tvZero.setText("分");
				tvRate.setVisibility(View.VISIBLE);
				tvRate.setText(""+rating);
				tvRateDesc.setText("还不错，推荐");
			}
			else
			{
				ivStar1.setImageResource(R.drawable.big_star_full);
				ivStar2.setImageResource(R.drawable.big_star_full);
				ivStar3.setImageResource(R.drawable.big_star_full);
				ivStar4.setImageResource(R.drawable.big_star_half);
				ivStar5.setImageResource(R.drawable.big_star_empty);
				rating = 7;
				tvZero.setText("分");
				tvRate.setVisibility(View.VISIBLE);
				tvRate.setText(""+rating);
				tvRateDesc.setText("还不错，推荐");
			}		
		}
		else if (v == ivStar5)
		{
			if (rating == 9)
			{
				ivStar1.setImageResource(R.drawable.big_star_full);
				ivStar2.setImageResource(R.drawable.big_star_full);
				ivStar3.setImageResource(R.drawable.big_star_full);
				ivStar4.setImageResource(R.drawable.big_star_full);
				ivStar5.setImageResource(R.drawable.big_star_full);
				rating = 10;
				tvZero.setText("分");
				tvRate.setVisibility(View.VISIBLE);
				tvRate.setText(""+rating);
				tvRateDesc.setText("强烈推荐");
			}
			else
			{
				ivStar1.setImageResource(R.drawable.big_star_full);
				ivStar2.setImageResource(R.drawable.big_star_full);
				ivStar3.setImageResource(R.drawable.big_star_full);
				ivStar4.setImageResource(R.drawable.big_star_full);
				ivStar5.setImageResource(R.drawable.big_star_half);
				rating = 9;
				tvZero.setText("分");
				tvRate.setVisibility(View.VISIBLE);
				tvRate.setText(""+rating);
				tvRateDesc.setText("强烈推荐");
			}
		}
		else if (v == llTouch)
		{
			// A tap on the touch area asks CommonUtils to bring up the keyboard for the comment
			// box.
			CommonUtils.showKeyboardDelayed(this, etComment);
		}
		else if (v == tvSub) {
			// Trimmed first, so a comment of only spaces counts as empty and is rejected.
			String comment = etComment.getText().toString().trim();
			if (Strings.isEmpty(comment))
			{
				Toast.makeText(this, "请输入评论", Toast.LENGTH_SHORT).show();
				return;
			}
			// The limit counts Java chars of the trimmed text; a comment of exactly 140 passes.
			if (comment.length()>140)
			{
				ToastUtils.showToast(this, "不能超过140个字");
				return;
			}
			
			// Location comes from static fields on QKApplication plus the current city from
			// CommonUtils.
			Address address = new Address(QKApplication.longitude, QKApplication.latitude, QKApplication.cityName, 
					CommonUtils.getCurrentCity());
			// The request goes out before the dialog is shown; its result comes back only through
			// the onSetComment event, not a return value.
			MovieApi.addMovieComment(movieId, AppSession.getInstance().getCurrentUser().getId(), comment, address, 0, rating);
			// Created on the first submit and reused afterwards, so repeated submits show the same
			// dialog.
			if (loadingDialog == null)	loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Tests the raw, untrimmed text, so spaces alone already give the non-empty color even
		// though submit trims them away.
		if (etComment.getText().toString().equals(""))
			tvSub.setTextColor(0xffa0a0a0);
		else
			tvSub.setTextColor(0xffff7e3a);
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}
}
