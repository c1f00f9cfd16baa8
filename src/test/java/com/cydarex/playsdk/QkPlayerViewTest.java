package com.cydarex.playsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.elririo.cydarex20.ui.theme.player.QkPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The player view's states when the stream cannot be opened: buffering while opening, then stopped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QkPlayerViewTest {

	@Test
	public void streamThatCannotBeOpenedEndsBufferingAndDoesNotPlay() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		QkPlayerView view = new QkPlayerView(app);
		View loading = new View(app);
		loading.setVisibility(View.GONE);
		view.setMediaBufferingIndicator(loading);

		view.setVideoPath("rtmp://127.0.0.1/live/none");
		view.start();
		assertEquals(View.VISIBLE, loading.getVisibility());

		for (int i = 0; i < 200 && loading.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, loading.getVisibility());
		assertFalse(view.isPlaying());
		assertEquals(0, view.getCurrentPosition());
	}
}
