/*
 * Holds left and right logo bitmaps in three sizes (32, 64, 100) and pushes them to the native
 * live layer through CydarexLiveJni.setLogoInfo. Left logos use slots 0 to 2 and right logos use
 * slots 3 to 5. The setBmpLogo_L and setBmpLogo_R methods download on a background executor and
 * store the results in fields, and setUserLogo later re-encodes whatever is complete and uploads
 * it. For that reason, setUserLogo uploads a side only after its downloads have filled all three
 * fields. The uploadLogo method turns an encoded stream into raw ARGB_8888 pixels for the native
 * call, and clearBmpLogo blanks all six slots.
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

public class LiveHelper {
	private static LiveHelper instance;

	/**
	 * Extension of the most recently started logo32 URL, dot included, such as ".png". Both
	 * download tasks write it, and compressBitmap reads it.
	 */
	String fileExt = "";
	Bitmap leftLogo32 = null;
	Bitmap leftLogo64 = null;
	Bitmap leftLogo100 = null;
	Bitmap rightLogo32 = null;
	Bitmap rightLogo64 = null;
	Bitmap rightLogo100 = null;

	public static LiveHelper getInstance() {
		if (null == instance) {
			instance = new LiveHelper();
		}

		return instance;
	}

	/**
	 * Uploads a raw resource straight into the given slot; failures are only logged.
	 */
	public void setBmpLogo(Context context, int index, int mapId) {
		try {
			uploadLogo(index, context.getResources().openRawResource(mapId));
		} catch (Exception e) {
			Log.e("Live", e.getMessage());
		}
	}
	/**
	 * 从网络获取logo并设置logo
	 */
	public void setBmpLogo_L(final LogoInfo logoInfo) {
		BackgroundExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				// The extension is taken from the last dot, so "a/b.jpg" gives ".jpg".
				fileExt = logoInfo.getLogo32().substring(
						logoInfo.getLogo32().lastIndexOf("."));
				boolean setSuccess = false;
				// Retries all three downloads until at least one of them returns a bitmap, waiting
				// between attempts.
				while (!setSuccess) {
					if (!setSuccess) {
						leftLogo32 = ImageLoader.getInstance().loadImageSync(
								logoInfo.getLogo32());
					}
					leftLogo64 = ImageLoader.getInstance().loadImageSync(
							logoInfo.getLogo64());
					leftLogo100 = ImageLoader.getInstance().loadImageSync(
							logoInfo.getLogo100());
					// A single non-null bitmap ends the loop, so the others may stay null, and
					// setUserLogo then skips this side.
					setSuccess |= leftLogo32 != null;
					setSuccess |= leftLogo64 != null;
					setSuccess |= leftLogo100 != null;
					// An interrupt during the pause ends the task with whatever bitmaps it has.
					if (!setSuccess && !pauseBeforeRetry()) {
						return;
					}
				}
			}
		});

	}

	/**
	 * Same retrying download as setBmpLogo_L, filling the right-side fields.
	 */
	public void setBmpLogo_R(final LogoInfo logoInfo) {
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				fileExt = logoInfo.getLogo32().substring(logoInfo.getLogo32().lastIndexOf("."));
				boolean setSuccess=false;
				while (!setSuccess) {
					if (!setSuccess) {
						rightLogo32 = ImageLoader.getInstance().loadImageSync(logoInfo.getLogo32());
					}
					rightLogo64 = ImageLoader.getInstance().loadImageSync(logoInfo.getLogo64());
					rightLogo100 = ImageLoader.getInstance().loadImageSync(logoInfo.getLogo100());
					setSuccess |= rightLogo32!=null;
					setSuccess |= rightLogo64!=null;
					setSuccess |= rightLogo100!=null;
					if (!setSuccess && !pauseBeforeRetry()) {
						return;
					}
				}
			}
		});
	}
	
	/**
	 * Each side is uploaded only when all three of its bitmaps exist, in 32, 64, 100 order. Each
	 * bitmap is re-encoded by compressBitmap and decoded again in uploadLogo.
	 */
	public void setUserLogo(){
		if (leftLogo32 != null && leftLogo64 != null && leftLogo100 != null) {
			uploadLogo(0, compressBitmap(leftLogo32));
			uploadLogo(1, compressBitmap(leftLogo64));
			uploadLogo(2, compressBitmap(leftLogo100));
		}
		if (rightLogo32!=null&&rightLogo64!=null&&rightLogo100!=null) {
			uploadLogo(3, compressBitmap(rightLogo32));
			uploadLogo(4, compressBitmap(rightLogo64));
			uploadLogo(5, compressBitmap(rightLogo100));
		}
	}

	private void uploadLogo(int logoID, InputStream inputStream) {
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// If the stream cannot be decoded, bmp is null, and the next call throws into the
			// catch below, so nothing is sent.
			Bitmap bmp = BitmapFactory.decodeStream(inputStream, null, opt);
			L.d("setup bmp format: width=%d,height=%d,len=%d,cofmat=%s",
					bmp.getWidth(), bmp.getHeight(), bmp.getByteCount(),
					bmp.getConfig());

			// ARGB_8888 uses 4 bytes per pixel, so a 32x32 logo gives a 4096-byte buffer.
			ByteBuffer buffer = ByteBuffer.allocate(bmp.getByteCount());
			bmp.copyPixelsToBuffer(buffer);
			// The copy advances the position, so it is reset before the bytes are read out.
			buffer.position(0);
			buffer.limit(bmp.getByteCount());
			byte[] rgb = new byte[bmp.getByteCount()];
			buffer.get(rgb, 0, bmp.getByteCount());

			CydarexLiveJni.setLogoInfo(logoID, bmp.getWidth(), bmp.getHeight(),
					rgb, 0, bmp.getByteCount());
			L.d(logoID + " logo设置成功");
			// The pixels already live in rgb, so the bitmap can be released after the native call.
			if (bmp!=null&&!bmp.isRecycled()) {
				bmp.recycle();
			}
		} catch (Exception e) {
			L.w(e);
		} finally {
			// The stream is closed on success and on failure alike.
			IOUtils.closeQuietly(inputStream);
		}
	}

	/**
	 * Sends a width and height of 0 with a one-byte array and length 0 to each of the six slots.
	 */
	public void clearBmpLogo(Context context) {
		byte[] tmp = new byte[1];
		tmp[0] = 0;
		CydarexLiveJni.setLogoInfo(0, 0, 0, tmp, 0, 0);
		CydarexLiveJni.setLogoInfo(1, 0, 0, tmp, 0, 0);
		CydarexLiveJni.setLogoInfo(2, 0, 0, tmp, 0, 0);

		CydarexLiveJni.setLogoInfo(3, 0, 0, tmp, 0, 0);
		CydarexLiveJni.setLogoInfo(4, 0, 0, tmp, 0, 0);
		CydarexLiveJni.setLogoInfo(5, 0, 0, tmp, 0, 0);
	}

	/** Waits a second before the next download attempt; false when the thread is interrupted. */
	private static boolean pauseBeforeRetry() {
		try {
			Thread.sleep(1000);
			return true;
		} catch (InterruptedException e) {
			// The interrupt flag is restored so the thread still reports the interruption.
			Thread.currentThread().interrupt();
			return false;
		}
	}

	/**
	 * Re-encodes at quality 100 into an in-memory stream that uploadLogo closes. Only ".jpg" and
	 * ".JPG" select JPEG, so ".Jpg" is encoded as PNG.
	 */
	private InputStream compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// For any other extension the bitmap is encoded as PNG.
		if (fileExt.equals(".jpg") || fileExt.equals(".JPG")) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
		} else {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
		}
		return new ByteArrayInputStream(outputStream.toByteArray());
	}

}
