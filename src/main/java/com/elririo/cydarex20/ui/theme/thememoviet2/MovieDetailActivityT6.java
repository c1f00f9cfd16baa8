package com.elririo.cydarex20.ui.theme.thememoviet2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MovieApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.movie.MovieDetail;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 影单详情：海报、片名、简介，下面是全部、看好、唱衰三类影评
 */
public class MovieDetailActivityT6 extends BaseActivity {

	@InjectView(id = R.id.iv_capture)
	private ImageView ivCapture;
	@InjectView(id = R.id.tv_name)
	private TextView tvName;
	@InjectView(id = R.id.tv_summary)
	private TextView tvSummary;
	@InjectView(id = R.id.tv_qb, click = true)
	private TextView tvQb;
	@InjectView(id = R.id.tv_kd, click = true)
	private TextView tvKd;
	@InjectView(id = R.id.tv_cd, click = true)
	private TextView tvCd;
	@InjectView(id = R.id.fl_pages)
	private FrameLayout flPages;

	private long movieId;
	private MovieYingpingqbPageView qbPage;
	private MovieYingpingkdPageView kdPage;
	private MovieYingpingcdPageView cdPage;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_movie_detail_t6);
	}

	@Override
	protected void initView() {
		movieId = getIntent().getLongExtra("id", 0);
		qbPage = new MovieYingpingqbPageView(this);
		kdPage = new MovieYingpingkdPageView(this);
		cdPage = new MovieYingpingcdPageView(this);
		qbPage.fillData(movieId);
		kdPage.fillData(movieId);
		cdPage.fillData(movieId);
		showPage(qbPage);
		MovieApi.requestDetail(movieId);
	}

	private void showPage(BasePageView page) {
		flPages.removeAllViews();
		flPages.addView(page.getPageView());
	}

	@Override
	protected void onHandleClick(View v) {
		if (v == tvQb) {
			showPage(qbPage);
		} else if (v == tvKd) {
			showPage(kdPage);
		} else if (v == tvCd) {
			showPage(cdPage);
		}
	}

	@ReceiveEvents(name = "MovieService.EVT_GET_MOVIE_DETAIL")
	private void onDetail(String evt, Object data) {
		LogMessage msg = (LogMessage) data;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
			return;
		}
		Result result = (Result) msg.getData();
		if (!"RESULT_OK".equals(result.getResult())) {
			ToastUtils.showToast(this, ApiConfig.getResultMessage(result.getResult()));
		} else if (result.getValue() != null) {
			MovieDetail detail = (MovieDetail) result.getValue();
			tvName.setText(detail.getName());
			tvSummary.setText(detail.getSummary());
			ImageLoader.getInstance().displayImage(detail.getVerticalPoster(), ivCapture);
		}
	}
}
