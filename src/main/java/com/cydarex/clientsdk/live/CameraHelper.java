/*
 * Static helpers over the android.hardware.Camera API. They pick the preview size nearest a target
 * area, open the first camera with a given facing, and set focus mode, focus area and zoom on an
 * open camera. Each setter reads the camera's current Parameters, changes them and writes them
 * back with setParameters, so other settings are kept. MySize wraps Camera.Size only so that sizes
 * can be sorted by pixel area.
 */
package com.cydarex.clientsdk.live;

import android.graphics.Rect;
import android.hardware.Camera;

import com.cydarex.clientsdk.utils.QLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * implement some camera method
 */
public class CameraHelper {

	/**
	 * find the best Preview size
	 */
	public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
		QLog.d("getFitSize() called");

		if (sizes == null || sizes.isEmpty())
			return null;

		List<MySize> mysizes = new ArrayList<MySize>();

		for (Camera.Size size : sizes) {
			mysizes.add(new MySize(size));
		}

		// Sorting by ascending area lets the loop stop at the first size whose distance to w*h no
		// longer shrinks, because distances fall up to the closest area and rise after it.
		Collections.sort(mysizes);

		int preOffSet = Integer.MAX_VALUE;
		for (int i = 0; i < mysizes.size(); i++) {
			MySize mysize = mysizes.get(i);
			int offSet = Math.abs(mysize.getWidth() * mysize.getHeight() - w * h);
			if (offSet == 0)
				return mysize.getSize();
			// The distance did not fall, so the previous size was the closest, and on a tie the
			// smaller one wins. Example: target 640x480 = 307200 with sorted areas 76800, 480000
			// and 921600 gives offsets 230400, 172800 and 614400, so 800x600 is returned.
			if (preOffSet <= offSet)
				return mysizes.get(i - 1).getSize();
			preOffSet = offSet;
		}

		// Reached when distances kept falling to the end, meaning the last and largest size was
		// the closest.
		return mysizes.get(mysizes.size() - 1).getSize(); // return the bigger
															// size
	}
	
	

	public static Camera getDefaultBackFacingCameraInstance() {
		return getDefaultCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
	}
	
	public static Camera getDefaultFrontFacingCameraInstance(){  
		return getDefaultCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);  
	}  

	/**
	 * Returns the camera opened at the first index whose facing equals position, or null when no
	 * camera faces that way.
	 */
	private static Camera getDefaultCamera(int position) {
		// Find the total number of cameras available
		int mNumberOfCameras = Camera.getNumberOfCameras();

		// Find the first camera facing the requested position
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		for (int i = 0; i < mNumberOfCameras; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == position) {
				return Camera.open(i);
			}
		}
		return null;
	}

	public static boolean switchCameraSupport() {
		QLog.d("switchCameraSupport() called");

		int mNumberOfCameras = Camera.getNumberOfCameras();
		if (mNumberOfCameras > 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取当前摄像头所支持的对焦模式
	 * 
	 * @param mCamera
	 *            当前使用of摄像头
	 * @return 返回支持of对焦模式
	 */
	public static List<String> getSupportedFocusModes(Camera mCamera) {
		List<String> supportedFocusModeList = null;

		// A null result, not an empty list, signals no camera; LiveContext.switchFocusMode maps it
		// to -1.
		if (null == mCamera) {
			QLog.w("mCamera is NULL");
			return supportedFocusModeList;
		}

		Camera.Parameters parameters = mCamera.getParameters();
		supportedFocusModeList = parameters.getSupportedFocusModes();

		return supportedFocusModeList;
	}
	
	/**
	 * 设置当前摄像头of对焦模式
	 * @param mCamera 当前使用of摄像头
	 * @param bAutoFocusMode true selects continuous-video focus, or auto focus where continuous-video
	 *            focus is not supported; false selects infinity focus
	 */
	public static void setCameraFocusMode(Camera mCamera, boolean bAutoFocusMode) {
		if (null == mCamera) {
			QLog.w("mCamera is NULL");
			return;
		}
		
		try {
			Camera.Parameters parameters = mCamera.getParameters();
			// Continuous-video is the default. Auto is chosen only when the list exists, lacks
			// continuous-video and has auto, so a null list still sets continuous-video.
			if (bAutoFocusMode) {
				List<String> modes = parameters.getSupportedFocusModes();
				if (modes != null && !modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
						&& modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
					parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				} else {
					parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
				}
				mCamera.setParameters(parameters);
				mCamera.autoFocus(null);
			} else {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
				mCamera.setParameters(parameters);
				mCamera.autoFocus(null);
			}		
		} catch (Exception e) {
			// Failures from setParameters or autoFocus are logged and not rethrown.
			QLog.e(e);
		}
	}

	/**
	 * 手动聚焦
	 * 
	 * @param x
	 *            手指触摸点在屏幕上the X坐标点位置
	 * @param y
	 *            手指触摸点在屏幕上the y坐标点位置
	 * @param nWidth
	 *            SurfaceView控件of宽度
	 * @param nHeight
	 *            SurfaceView控件of高度
	 */
	public static void manulFocus(Camera mCamera, float x, float y, int nWidth,
			int nHeight) {
		QLog.d("manulFocus() called");

		if (null == mCamera)
			return;

		Camera.Parameters params = mCamera.getParameters();
		int mm = params.getMaxNumFocusAreas();
		QLog.d("manulFocus() mm=" + mm);
		// Focus areas are set only when the camera supports at least one; otherwise nothing
		// changes.
		if (mm > 0) {
			List<Camera.Area> areas = new ArrayList<Camera.Area>();
			// Maps the touch point from view pixels to the camera area space of -1000..1000,
			// clamped to ±980 so the 40-unit square stays inside. Example: x = 270 on a 1080-wide
			// view gives 270/1080*2000-1000 = -500, so the square spans -520..-480.
			int left = Math.max(-980, Math.min(980, (int) (x / nWidth * 2000 - 1000)));
			int top = Math.max(-980, Math.min(980, (int) (y / nHeight * 2000 - 1000)));
			// 矩形构造AREA
			Rect area = new Rect(left - 20, top - 20, left + 20, top + 20);
			// 1000为最高聚焦，矩形区域聚焦之前先设置聚焦权重
			Camera.Area sysArea = new Camera.Area(area, 1000);
			areas.add(sysArea);
			try {
				params.setFocusAreas(areas);
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				mCamera.setParameters(params);
				// 实现手动聚焦处理
				mCamera.autoFocus(null);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 拉近拉远调焦实现
	 * 
	 * @param value
	 *            输入of 数值of 变化（0-- 最远的焦距; 1—最近的焦距）
	 */
	public static void setZoom(Camera mCamera, double value) {
		QLog.d("setZoom() called");

		if (null == mCamera)
			return;

		Camera.Parameters params = mCamera.getParameters();
		boolean isZoomSupported = params.isZoomSupported();
		int maxZoom = params.getMaxZoom();

		if (isZoomSupported && maxZoom > 0) {
			// value scales the camera's zoom index: with maxZoom 30, a value of 0.5 rounds to 15.
			// The product is passed on as is, so value must stay within 0..1.
			int zoomFinal = (int) Math.round(maxZoom * value);
			params.setZoom(zoomFinal);
			mCamera.setParameters(params);

			QLog.i("set zoom value=" + value);
		} else {
			QLog.i("--------this camera not support zoom");
		}
	}

	/**
	 * add the Camera.Size to a comparable object
	 */
	static class MySize implements Comparable<MySize> {

		private Camera.Size size;

		public MySize(Camera.Size size) {
			this.size = size;
		}

		public int getWidth() {
			return size.width;
		}

		public int getHeight() {
			return size.height;
		}

		public Camera.Size getSize() {
			return this.size;
		}

		@Override
		public int compareTo(MySize another) {
			// Orders by pixel area only, so sizes with equal area compare equal and keep their
			// input order under the stable Collections.sort.
			return getWidth() * getHeight() - another.getWidth()
					* another.getHeight();
		}
	}
	
	private CameraHelper() {
	}
}
