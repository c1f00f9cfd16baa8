/*
 * Handles photo files on Android: picks a gallery image path, downscales on load, fixes EXIF
 * rotation and recompresses to JPEG. decodeScaledBitmap first reads only the bounds and then
 * decodes with a sample rate chosen so the long side is near 960 px. fixImageRotation reads the
 * EXIF angle and, when it is non-zero, rotateImageFile decodes, rotates and writes the result back
 * to the same path via compressAndSave. getImagePathFromIntent resolves a picked Uri to a file
 * path through the MediaStore data column and rejects files over 5 MB.
 */
package com.elririo.cydarex20.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.elririo.cydarex20.AppConfig;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    public static boolean enabled = true;
    /**
     * Target length in pixels for the longer side; it sets the integer sample rate in
     * decodeScaledBitmap.
     */
    private final static int imageSize = 960;

    public static Bitmap decodeScaledBitmap(Context context, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 只获取图片大小

        BitmapFactory.decodeFile(filePath, options);

        // 宽和高较大的一边
        int side = (options.outHeight > options.outWidth ? options.outHeight : options.outWidth);
        // 向下取整,rate表示缩放比例
        int rate = side / imageSize;
        // Example: a 4000x3000 image gives side 4000 and rate 4, so dst is 1000x750; images under
        // 960 px give rate 0, which is clamped to 1 and decoded at full size.
        if (rate < 1) rate = 1;

        // 设置较小的宽和高用于创建较小的Scaled Bitmap
        int dstWidth = options.outWidth / rate;
        int dstHeight = options.outHeight / rate;

        // BitmapFactory rounds inSampleSize down to a power of two, so for rate 3 the decode is at
        // one half; the createScaledBitmap step then reaches the exact dstWidth and dstHeight.
        options.inSampleSize = rate;
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false; // 读取图片内容

        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        // With rate 1 the decoded bitmap already has the requested size, so no second scaling pass
        // is made.
        if (rate > 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
        }
        return bitmap;
    }
    
    /** Adds a photo file to the gallery: a media scan of the file. */
    public static void addToGallery(String path) {
        com.elririo.cydarex20.QKApplication.appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    public static void fixImageRotation(String path){
    	int degree = readExifRotation(path);
    	if(degree!=0){
    		rotateImageFile(degree,path);
    	}
    }
    
    public static void rotateImageFile(int degree,String path){
         Bitmap bm = null;
         BitmapFactory.Options options = new BitmapFactory.Options();
         // Decodes at one eighth of the width and height, and the result overwrites the file at
         // path, so the rewritten photo keeps that reduced resolution.
         options.inSampleSize = 8;
         bm = BitmapFactory.decodeFile(path, options);
         //创建操作图片用的 Matrix 对象
         Matrix matrix = new Matrix();
         matrix.postRotate(degree);

         //创建并返回旋转后的位图对象
         Bitmap rotaBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
         compressAndSave(rotaBitmap, path);
    }
    
    /**
    * 读取图片的EXIF旋转角度
    * @param filepath
    */
    public static int readExifRotation(String filepath){
        int degree = 0;
        try {
            //根据图片的filepath获取到一个ExifInterface的对象
            ExifInterface exif = new ExifInterface(filepath);
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
            // Flipped, transposed and normal orientations all fall through with 0, as does an
            // IOException, so fixImageRotation leaves those files unchanged.
            switch (ori) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
    
    /**
	 * 通过Intent获取照片路径
	 * @param context
	 * @param data
	 * @return String 未找到图片时返回空
	 */
    public static String getImagePathFromIntent(Context context,
			Intent data) {
		String picPath = "";
		Uri originalUri = data.getData(); // 获得图片的uri
		ContentResolver resolver = context.getContentResolver();
		// A null projection returns all columns, which is why the DATA column index is looked up
		// afterwards.
		Cursor cursor = resolver.query(originalUri, null, null, null, null);
		if (cursor == null) {
			ToastUtils.showToast(context, "请选择本地相册中的图片");
			return picPath;
		}
		// 将光标移动至开头; the file path is read from the MediaStore data column.
		int column = cursor.moveToFirst() ? cursor.getColumnIndex(MediaStore.Images.Media.DATA) : -1;
		picPath = column < 0 ? null : cursor.getString(column); // 获取图片路径
		cursor.close();
		if (picPath == null) {
			return "";
		}
		String jpgName = picPath.substring(picPath.lastIndexOf(File.separator) + 1);
		String saveName = AppConfig.photoDir + File.separator + jpgName;
		// 限制头像5M
		File file = new File(picPath);
		// The limit is 5 * 1024 * 1024 = 5,242,880 bytes; File.length() returns 0 for a missing
		// file, so a missing file passes this check.
		if (file != null && file.length() > 5 * 1024 * 1024) {
			ToastUtils.showToast(context, "该图片太大,请重新选择");
			return "";
		}
		return picPath;
	}
	
	/**
	 * 根据Bitmap和文件路径压缩并保存文件
	 * @param image
	 * @param path
	 */
	public static void compressAndSave(Bitmap image, String path) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100; // 压缩比例
		// 把压缩后的数据存放到baos中
		while (baos.toByteArray().length / 1024 > 100 && options != 10) {
			baos.reset(); // 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 30; // 每次减少30
		}
		// photoDir is created only while external storage is mounted; the write below goes to path
		// whatever the outcome here.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File destDir = new File(AppConfig.photoDir);
			boolean is = destDir.exists();
			if (is) {
			} else {
				destDir.mkdirs();
			}
		}
		byte[] bs = baos.toByteArray();

		OutputStream lStream = null;
		OutputStream zStream = null;
		ByteArrayOutputStream bStream = baos;
		try {
			// A failure to open or write is only logged, so callers get no signal that the file
			// was not replaced.
			lStream = new FileOutputStream(new File(path));
			zStream = new BufferedOutputStream(lStream);
			zStream.write(bs);
		} catch (Exception e) {
			org.droidparts.util.L.e(e.getMessage());
		} finally {
			// The buffered stream is flushed and closed before its underlying file stream; closing
			// the ByteArrayOutputStream has no effect on its data.
			try {
				if (zStream != null) {
					zStream.flush();
					zStream.close();
				}
				if (lStream != null) {
					lStream.flush();
					lStream.close();
				}
				if (bStream != null) {
					bStream.flush();
					bStream.close();
				}
			} catch (IOException e) {
				org.droidparts.util.L.e(e.getMessage());
			}
		}
	}
}
