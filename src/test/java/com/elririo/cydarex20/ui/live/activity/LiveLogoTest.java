package com.elririo.cydarex20.ui.live.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.cydarex.clientsdk.jni.CydarexLiveJni;
import com.cydarex.standin.ShadowCydarexLiveJni;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.user.LogoInfo;
import com.elririo.cydarex20.ui.live.LiveTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The logo overlay: the logos the main tabs load go to the encoder's six slots when a broadcast starts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveLogoTest.RecordingLiveJni.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveLogoTest {

	/** The live SDK stand-in that also notes the logos it is given (slot, width, height, bytes). */
	@Implements(value = CydarexLiveJni.class, isInAndroidSdk = false)
	public static class RecordingLiveJni extends ShadowCydarexLiveJni {
		static final List<int[]> logos = new ArrayList<int[]>();

		@Implementation
		protected static int setLogoInfo(int id, int width, int height, byte[] pixels, int offset, int length) {
			logos.add(new int[] { id, width, height, length });
			return 0;
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String png(String name, int size) throws Exception {
		File file = folder.newFile(name + ".png");
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return "file://" + file.getAbsolutePath();
	}

	private LogoInfo logos(String side) throws Exception {
		LogoInfo info = new LogoInfo();
		info.setLogo32(png(side + "32", 32));
		info.setLogo64(png(side + "64", 64));
		info.setLogo100(png(side + "100", 100));
		return info;
	}

	@Test
	public void loadedLogosGoToTheEncoderWhenTheLiveStarts() throws Exception {
		RecordingLiveJni.logos.clear();
		LiveActivityHelper helper = LiveActivityHelper.getInstance();
		helper.setBmpLogo_L(logos("left"));
		helper.setBmpLogo_R(logos("right"));
		for (int i = 0; i < 500 && (helper.bmpLeft100 == null || helper.bmpRight100 == null); i++) {
			Thread.sleep(10);
		}
		AppRunner runner = new AppRunner();
		LandLiveActivity live = (LandLiveActivity) runner.start(new Intent(runner.app, LandLiveActivity.class)
				.putExtra("activityId", 1L).putExtra("stream_push", "rtmp://127.0.0.1:1/live/1"));
		LiveTestSupport.surfaceReady(live.findViewById(R.id.fl_surface_camera));
		live.findViewById(R.id.btn_video).performClick();

		assertEquals(6, RecordingLiveJni.logos.size());
		int[] sizes = { 32, 64, 100, 32, 64, 100 };
		for (int slot = 0; slot < 6; slot++) {
			int[] logo = RecordingLiveJni.logos.get(slot);
			assertEquals(slot, logo[0]);
			assertEquals(sizes[slot], logo[1]);
			assertEquals(sizes[slot], logo[2]);
			// the decoder keeps 4 bytes a pixel on this Android, whatever config the helper asks for
			assertEquals(sizes[slot] * sizes[slot] * 4, logo[3]);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
