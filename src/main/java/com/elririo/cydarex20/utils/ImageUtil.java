/*
 * Loads, downsizes, rotates and re-encodes photo files from disk. handlerPhoto decodes a file and
 * scales it so its longer side is at most 960 pixels. readPictureDegree turns the EXIF orientation
 * tag into degrees, which handlerRotateImage and rotaingImageView use to rotate the photo at full
 * size. selectPhoto resolves a gallery pick to a file path and copies it into the camera save
 * folder. Both that copy and rotation finish in compress, which lowers JPEG quality step by step
 * and writes the bytes to the target file.
 */
package com.elririo.cydarex20.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.elririo.cydarex20.ConfigureConstants;
import com.elririo.cydarex20.ui.common.PickPicturePopu;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.droidparts.util.L;

public class ImageUtil {
	public static boolean compress=true;
	
	/**
	 * 凭拍照处理图片
	 * 
	 * @param context
	 *            上下文对象
	 * @param imagePath
	 *            图片路径
	 * @return 缩放后的图片
	 */
	public static Bitmap handlerPhoto(Context context,String imagePath) {
		// Both limits are 960, so whichever side is longer ends up bounded by 960 pixels.
		int showWidth = 960;
		int showHeight = 960;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, this decode only fills outWidth and outHeight and allocates
		// no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		// The factor divides the longer side by 960: for a 3000x4000 photo f is about 4.17, giving
		// a 720x960 target. Images already within 960 are clamped to 1 below and returned
		// unscaled.
		float f = options.outHeight > options.outWidth ? options.outHeight / (float) showWidth : options.outWidth / (float) showHeight;
		if(f<1.0f){
			f=1.0f;
		}
		int p_width=(int)((float) options.outWidth / f);
		int p_height=(int) ((float) options.outHeight / f);
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inJustDecodeBounds = true;
		// The full-size bitmap is decoded first and then scaled down in a second step only when f
		// exceeds 1.
		Bitmap resizedBitmap = BitmapFactory.decodeFile(imagePath);
		if (f > 1) {
			Bitmap bm = Bitmap.createScaledBitmap(resizedBitmap, p_width, p_height, true);
			return bm;
			
		}else{
			return resizedBitmap;
		}
	}
	
/**
 * 旋转图片方法
 */
	public static void handlerRotateImage(String fileName) {
		// Reads the orientation of the file held in PickPicturePopu.photoPath and rotates that
		// same file; a degree of zero means no rotation is done.
		int beta = readPictureDegree(PickPicturePopu.photoPath);
		if (beta == 0) {
			// 不需要旋转
		} else {
			rotaingImageView(beta, PickPicturePopu.photoPath);
		}
	}
	
	/**
	 * <p>
	 * 图片的旋转
	 * </p>
	 * @param angle
	 *            旋转角度
	 * @param fileName
	 *            图片路径
	 */
	public static void rotaingImageView(int angle, String fileName) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 小于1时按1算
		options.inSampleSize = 1;
		// A sample size of 1 decodes the full resolution, so the photo is rotated at its original
		// size and written back over the source file.
		Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// Rotation is in degrees; for 90 or 270 the new bitmap's width and height are swapped
		// relative to the source.
		matrix.postRotate(angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, true);
		compress(resizedBitmap, fileName);	
	}

	/**
	 * <p>
	 * 读取图片属性：旋转的角度
	 * </p>
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree 旋转的角度
	 */
	public static int readPictureDegree(String path) {
		// Stays 0 for the normal orientation, for any other tag value such as mirrored
		// orientations, and when the file cannot be read.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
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
	 * 处理相册选择的照片
	 * 
	 * @param context
	 *            上下文对象
	 * @param data
	 * @return 图片路径
	 */
	public static String selectPhoto(Context context, Intent data) {
		// Queries the content resolver for the DATA column of the picked Uri to get a file system
		// path.
		Uri selectedImage = data.getData();
		Cursor cursor = context.getContentResolver().query(selectedImage,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		// Takes the path from the DATA column of the first row of the query result.
		String picturePath = cursor.getString(0);
		cursor.close();
		Bitmap bm = BitmapFactory.decodeFile(picturePath);
		// Keeps the file name after the last separator, so /x/DCIM/a.jpg is written to
		// CAMERA_SAVE_PATH/a.jpg, replacing any file with that name.
		String newPath = ConfigureConstants.CAMERA_SAVE_PATH + File.separator
				+ picturePath.substring(picturePath.lastIndexOf(File.separator) + 1);
		compress(bm, newPath);
		return newPath;
	}

	
	/**
	 * <p>
	 * 压缩图片
	 * </p>
	 * 
	 * @param bitmap
	 *            待压缩的Bitmap
	 * @param fileName
	 *            保存路径
	 */
	public static void compress(Bitmap bitmap, String fileName) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		L.d("压缩前大小"+baos.toByteArray().length/1024);
		// Quality starts at 100 and drops by 30 per pass while the output exceeds 100 KB. The loop
		// stops once options reaches 10, so passes use 100, 70 and 40, and 40 is the lowest
		// quality written even if the result is still above 100 KB.
		int options = 100;
		// 循环判断如果压缩后图片是否大于100kb,大于继续压缩
		while (baos.toByteArray().length / 1024 > 100&&options!=10) {
			// 重置baos即清空baos
			baos.reset();
			// 这里压缩options%，把压缩后的数据存放到baos中
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 30;
		}
		// Only the last encoded buffer is written; each earlier pass is discarded by reset.
		byte[] image = baos.toByteArray();
		BufferedOutputStream baops = null;
		FileOutputStream fileOutputStream = null;
		try {
			File myCaptureFile = new File(fileName);
			// 写入图片
			fileOutputStream = new FileOutputStream(myCaptureFile);
			baops = new BufferedOutputStream(fileOutputStream);
			baops.write(image);
			L.d("压缩后大小"+baos.toByteArray().length/1024);
		} catch (Exception e) {
			L.e(e.getMessage());
		} finally{
			// Each stream is closed only if it was opened, and any close error is logged rather
			// than thrown.
			try {
				  if(baops!=null){
					  	baops.flush();
					  	baops.close();
				  	}
				  if(fileOutputStream!=null){
					  	fileOutputStream.flush();
					  	fileOutputStream.close();
				  	}
				  if(baos!=null){
					  	baos.flush();
					  	baos.close();
				  	}
			} catch (IOException e) {
				L.e(e.getMessage());
			}
		}
	}

}
