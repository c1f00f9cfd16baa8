/*
 * Prepares logo images for the live stream's native layer. Left and right logos each come in three
 * sizes (32, 64 and 100) and use ids 0–2 and 3–5. Bitmaps are loaded from URLs on a background
 * thread and kept in fields. setUserLogo later re-encodes them and passes each one's raw pixels,
 * width and height to CydarexLiveJni.setLogoInfo through uploadLogo. clearBmpLogo sends zero-size
 * logos for all six ids.
 */
package com.elririo.cydarex20.ui.live.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cydarex.clientsdk.jni.CydarexLiveJni;
import com.elririo.cydarex20.bean.user.LogoInfo;
import com.elririo.cydarex20.util.BackgroundExecutor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

import master.flame.danmaku.danmaku.util.IOUtils;

import org.droidparts.util.L;

public class LiveActivityHelper {
	/**
	 * Created on the first getInstance call and shared afterwards.
	 */
	private static LiveActivityHelper instance;
	/**
	 * Extension of the most recently loaded 32-size URL; both the left and right loaders write it,
	 * and encodeBitmap reads it.
	 */
	String fileExtension = "";
	Bitmap bmpLeft32 = null, bmpLeft64 = null, bmpLeft100 = null,
			bmpRight32 = null, bmpRight64 = null, bmpRight100 = null;

	public static LiveActivityHelper getInstance() {
		if (instance == null) {
			instance = new LiveActivityHelper();
		}
		return instance;
	}

	public void setBmpLogo(Context context, int id, int res) {
		try {
			// uploadLogo catches its own failures and closes the stream, so this catch only sees
			// failures from opening the raw resource.
			uploadLogo(id, context.getResources().openRawResource(res));
		} catch (Exception e) {
			Log.e("Live", e.getMessage());
		}
	}

	/**
	 * Loads the three sizes once on a background thread; a size that fails to load stays null.
	 */
	public void setBmpLogo_L(final LogoInfo info) {
		BackgroundExecutor.getInstance().execute(new Runnable() {
			public void run() {
				// Taken from the last dot, for example ".../logo.png" gives ".png". A URL with no
				// dot makes substring(-1) throw inside the background task, before any bitmap is
				// loaded.
				fileExtension = info.getLogo32().substring(
						info.getLogo32().lastIndexOf("."));
				bmpLeft32 = ImageLoader.getInstance().loadImageSync(
						info.getLogo32());
				bmpLeft64 = ImageLoader.getInstance().loadImageSync(
						info.getLogo64());
				bmpLeft100 = ImageLoader.getInstance().loadImageSync(
						info.getLogo100());
			}
		});
	}

	public void setBmpLogo_R(final LogoInfo info) {
		BackgroundExecutor.getInstance().execute(new Runnable() {
			public void run() {
				fileExtension = info.getLogo32().substring(
						info.getLogo32().lastIndexOf("."));
				bmpRight32 = ImageLoader.getInstance().loadImageSync(
						info.getLogo32());
				bmpRight64 = ImageLoader.getInstance().loadImageSync(
						info.getLogo64());
				bmpRight100 = ImageLoader.getInstance().loadImageSync(
						info.getLogo100());
			}
		});
	}

	public void setUserLogo() {
		// A side is uploaded only when all three of its sizes are loaded. Calling this before the
		// background loads finish skips that side.
		if (bmpLeft32 != null && bmpLeft64 != null && bmpLeft100 != null) {
			uploadLogo(0, encodeBitmap(bmpLeft32));
			uploadLogo(1, encodeBitmap(bmpLeft64));
			uploadLogo(2, encodeBitmap(bmpLeft100));
		}

		if (bmpRight32 != null && bmpRight64 != null && bmpRight100 != null) {
			uploadLogo(3, encodeBitmap(bmpRight32));
			uploadLogo(4, encodeBitmap(bmpRight64));
			uploadLogo(5, encodeBitmap(bmpRight100));
		}
	}

	private void uploadLogo(int id, InputStream is) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// ARGB_4444 is only a preference for the decoder. If honoured, each pixel takes 2
			// bytes, so a 32x32 logo gives 2048 bytes.
			opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
			// If decoding fails and returns null, the next line throws; the catch logs it and
			// nothing is sent for that id.
			Bitmap logo = BitmapFactory.decodeStream(is, null, opts);

			L.d("setup bmp format: width=%d,height=%d,len=%d,cofmat=%s", 
					logo.getWidth(), logo.getHeight(), logo.getByteCount(), logo.getConfig() );
			ByteBuffer buf = ByteBuffer.allocate(logo.getByteCount());
			logo.copyPixelsToBuffer(buf);
			// copyPixelsToBuffer leaves the position at the end, so it is rewound before the bytes
			// are read out into the array.
			buf.position(0);
			buf.limit(logo.getByteCount());
			byte[] array = new byte[logo.getByteCount()];
			buf.get(array, 0, logo.getByteCount());
			CydarexLiveJni.setLogoInfo(id, logo.getWidth(), logo.getHeight(),
					array, 0, logo.getByteCount());
			L.d(id + " logo设置成功");
			if (logo != null && !logo.isRecycled()) {
				logo.recycle();
			}
		} catch (Exception e) {
			L.w(e);
		} finally {
			// The stream is closed on both success and failure.
			IOUtils.closeQuietly(is);
		}
	}

	public void clearBmpLogo(Context context) {
		// A one-byte array with zero width, height and length tells each of the six logo slots to
		// hold no image.
		byte[] array = new byte[1];
		array[0] = 0;
		CydarexLiveJni.setLogoInfo(0, 0, 0, array, 0, 0);
		CydarexLiveJni.setLogoInfo(1, 0, 0, array, 0, 0);
		CydarexLiveJni.setLogoInfo(2, 0, 0, array, 0, 0);
		CydarexLiveJni.setLogoInfo(3, 0, 0, array, 0, 0);
		CydarexLiveJni.setLogoInfo(4, 0, 0, array, 0, 0);
		CydarexLiveJni.setLogoInfo(5, 0, 0, array, 0, 0);
	}

	/**
	 * .jpg/.JPG is encoded as JPEG; .png/.PNG and any other extension are encoded as PNG.
	 */
	private InputStream encodeBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (fileExtension.equals(".jpg") || fileExtension.equals(".JPG")) {
			// Quality 100 is the highest JPEG setting; the PNG encoder ignores the quality value.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		} else {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		return bais;
	}
}
