/*
 * Feeds logo bitmaps to the native live library. Raw resources or downloaded images are decoded as
 * ARGB_8888, and their pixel bytes are copied into an array and handed to
 * CydarexLiveJni.setLogoInfo under a slot number. Remote logos are fetched on a background thread
 * and re-encoded as JPEG or PNG, chosen by the extension of the first URL, before going through
 * the same decode path. clearBmpLogo empties slots 0 to 2, the slots the download fills.
 */
package com.elririo.cydarex20.ui.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.cydarex.clientsdk.util.Logger;
import com.cydarex.clientsdk.jni.CydarexLiveJni;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.bean.user.LogoInfo;
import com.elririo.cydarex20.util.BackgroundExecutor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class LiveHelper {
	

	/**
	 * 从 raw 资源读取并设置Logo
	 * 
	 * @param context
	 */
	public static void setBmpLogo(final Context context,final int iLogoId ,final int resId) {

		// Any failure, such as a missing resource, is only logged.
		try {
			//获取数据流
			InputStream in = context.getResources().openRawResource(resId);
			
			// The overload closes the stream in its finally block.
			setBmpLogo(iLogoId, in);

		} catch (Exception e) {
			Log.e("Live", e.getMessage());
		}

	}

	/**
	 * 设置Logo，将输入流解码为 Bitmap 后把像素数据传给 CydarexLiveJni.setLogoInfo
	 * 
	 * @param iLogoId
	 * @param in 输入流
	 */
	static void setBmpLogo(int iLogoId, InputStream in) {
		try {

			BitmapFactory.Options opts = new BitmapFactory.Options();
			// ARGB_8888 uses 4 bytes per pixel, so a 32x32 logo gives a byte count of 4096.
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		
			Bitmap bmp = BitmapFactory.decodeStream(in, null, opts);
			
			Logger.info("setup bmp format: width=%d,height=%d,len=%d,cofmat=%s", bmp.getWidth(),
					bmp.getHeight(), bmp.getByteCount(), bmp.getConfig());
			
			
			// Pixels go into a heap buffer and then into a plain array of the same length, which
			// setLogoInfo takes with offset 0 and that length.
			ByteBuffer buf = ByteBuffer.allocate(bmp.getByteCount());
			
			bmp.copyPixelsToBuffer(buf);
			// copyPixelsToBuffer advances the position, so the buffer must be rewound before
			// reading back.
			buf.position(0);
			buf.limit(bmp.getByteCount());
			byte[] array = new byte[bmp.getByteCount()];
	
			buf.get(array,0,bmp.getByteCount());
			
			CydarexLiveJni.setLogoInfo(iLogoId, bmp.getWidth(), bmp.getHeight(), array, 0,
					bmp.getByteCount());

			Logger.info(iLogoId + " logo设置成功");

			// Recycled only after the native call has received the copied bytes.
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}

		} catch (Exception e) {

			// If decodeStream returns null, the first size access throws and ends here, leaving
			// the slot unchanged.
			Logger.error(e);

		} finally {

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// 忽略关闭失败
				}
			}

		}

	}

	/**
	 * Sets slots 0, 1 and 2 to zero size with a one-byte array; slots 3 to 5 from raw resources
	 * stay set. The context is not used.
	 */
	public static void clearBmpLogo(Context context) {
		byte[] array = new byte[1];
		
		CydarexLiveJni.setLogoInfo(0, 0, 0, array, 0, 0);
		CydarexLiveJni.setLogoInfo(1, 0, 0, array, 0, 0);
		CydarexLiveJni.setLogoInfo(2, 0, 0, array, 0, 0);

	}

    /************
     * 
     * 图片下载模块
     * 
     */

    static String exName="";

    /**
     * 异步线程，从后台获取并设置到三个Logo当中
     * 
     * @param logoInfo 路径地址
     */
    public static void setBmpLogo(final LogoInfo logoInfo) {
        // Runs on the background executor so that the blocking synchronous loads and retry sleeps
        // stay off the caller's thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // exName is shared static state taken from the 32 URL, for example ".png" from
                // "a/b.png", and decides the encoding of all three images.
                exName=logoInfo.getLogo32().substring(logoInfo.getLogo32().lastIndexOf("."));
                Bitmap bm1 = null;
                Bitmap bm2 = null;
                Bitmap bm3 = null;
                boolean isEnd = false;
                // The three downloads repeat, with a pause between attempts, until at least one
                // returns a bitmap. The others may still be null.
                do {
                    if (!isEnd) {
                        bm1 = ImageLoader.getInstance().loadImageSync(logoInfo.getLogo32());
                    }
                   
                    bm2 = ImageLoader.getInstance().loadImageSync(logoInfo.getLogo64());
                    bm3 = ImageLoader.getInstance().loadImageSync(logoInfo.getLogo100());

                    if (bm1 != null) {
                        isEnd = true;
                    }
                    if (bm2 != null) {
                        isEnd = true;
                    }
                    if (bm3 != null) {
                        isEnd = true;
                    }
                    if (!isEnd) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            return;
                        }
                    }
                } while (!isEnd);
                // Slots 0, 1 and 2 take the 32, 64 and 100 images; a null image leaves its slot
                // unchanged.
                if (bm1 != null) setBmpLogo(0, bitmap2InputStream(bm1));
                if (bm2 != null) setBmpLogo(1, bitmap2InputStream(bm2));
                if (bm3 != null) setBmpLogo(2, bitmap2InputStream(bm3));

            }
        });
    }
    
    /**
     * Bitmap转成InputStream
     * 
     * @param bm
     * @return InputStream 输入流方式　
     */
    static InputStream bitmap2InputStream(Bitmap bm) {
        // Quality 100 applies to JPEG; PNG compression ignores it.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // jpg in either case is written as JPEG; any other extension is written as PNG.
        if (exName.equals(".jpg")||exName.equals(".JPG")) {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        }else {
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        }
        
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        return is;
    }

}
