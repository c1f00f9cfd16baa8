/*
 * Counts the viewer's praise taps, draws one heart per tap, and reports the taps in batches.
 * onResume starts a daemon timer that runs at once and then every 5 seconds. Each tick takes the
 * taps gathered since the last tick, resets them to zero and sends them through
 * LiveApi.praiseLive. onPause cancels that timer 5 seconds later, so taps made just before pausing
 * can still be sent. The shown count can only rise, because setPariseCount keeps the largest value
 * it has seen in mNum.
 */
package com.elririo.cydarex20.ui.theme.themeimproplay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.LiveApi;
import com.elririo.cydarex20.custom.FavorLayout;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class ImpromptuBubbleFragment extends BaseFragment {

	@InjectParentActivity
	ImpromptuVideoPlayerActivity activity;
	@InjectView(id = R.id.tv_praise_count)
	private TextView tvPraise_count;

	@InjectView(click = true, id = R.id.fm_like)
	private FrameLayout fm_startAnim;
	@InjectView(id = R.id.zan)
	private FavorLayout mFavorLayout;
	/**
	 * startTimer replaces timer and timerTask together, and stopTimer cancels and clears both.
	 */
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Taps not yet sent. Each timer tick resets this to zero, while mPraise_Num_total keeps every
	 * tap for the end page.
	 */
	public int mPraise_Num;
	public int mPraise_Num_total;

	/**
	 * The highest count shown so far. setPariseCount never lowers it.
	 */
	public long mNum;
	public long PriaseCount;

	public long getmPraise_TopNum;

	public void setPriaseCount(long priaseCount) {
		this.PriaseCount = priaseCount;
	}

	public void setMPraise_Num(int num) {
		this.mPraise_Num = num;
	}

	public int getMPraise_Num() {
		return mPraise_Num;
	}

	public int getMPraise_Num_total() {
		return mPraise_Num_total;
	}

	@Override
	public View onPreCreateView(final Bundle savedInstanceState,
			final LayoutInflater inflater, final ViewGroup container) {
		return inflater.inflate(R.layout.fragment_impromtu_bubble, container,
				false);
	}

	@Override
	protected void initView() {
		// mNum starts at 0, so this shows the formatted zero until the first real count arrives.
		setPariseCount(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		startTimer();
	}

	@Override
	public void onPause() {
		endPraise();
		super.onPause();
	}

	public void endPraise() {
		// The current timer is captured here, so the cancel 5 seconds later stops this timer even
		// if startTimer has replaced the field by then.
		final Timer oldTimer = timer;
		// The stopper is a daemon timer that cancels itself after its single run.
		final Timer stopper = new Timer(true);
		stopper.schedule(new TimerTask() {
			@Override
			public void run() {
				if (oldTimer != null) {
					oldTimer.cancel();
				}
				stopper.cancel();
			}
		}, 5000);
	}

	public void startTimer() {
		// Stopping first leaves at most one reporting timer running for this fragment.
		stopTimer();
		timerTask = new TimerTask() {
			int count = 0;

			@Override
			public void run() {
				final int num;
				// This takes the same lock as the synchronized dellParise, so a tap cannot fall
				// between reading and resetting the count. For example, 3 pending taps send 3 and
				// leave 0.
				synchronized (ImpromptuBubbleFragment.this) {
					num = mPraise_Num;
					mPraise_Num = 0;
				}
				LiveApi.praiseLive(activity.getLiveId(), num);
			}
		};
		timer = new Timer(true);
		// With a delay of 0 the first report goes out immediately and may carry 0 taps.
		timer.schedule(timerTask, 0, 5000);
	}

	public void stopTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void setPariseCount(long count) {
		// For example, if mNum is 120 and count is 100, the label keeps showing 120.
		if (count > mNum) {
			mNum = count;
		}
		tvPraise_count.setText(CommonUtils.formatCountLong(mNum));
	}

	public void showFavorCount(long count) {
		for (int i = 0; i < count; i++) {
			mFavorLayout.addHeart();
		}
	}

	@Override
	public void onHandleClick(final View v) {
		if (v == fm_startAnim) {
			dellParise();
		} else {
			L.w("unknown view,%s", v.toString());
		}
	}

	public synchronized void dellParise() {
		mPraise_Num++;
		mPraise_Num_total++;
		// The server's count plus the taps not yet sent. For example, praiseCount 50 with 3
		// pending shows 53.
		getmPraise_TopNum = activity.praiseCount + mPraise_Num;
		setPariseCount(getmPraise_TopNum);
		mFavorLayout.addHeart();
	}
}
