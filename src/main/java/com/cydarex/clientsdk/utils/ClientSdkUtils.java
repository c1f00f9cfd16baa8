package com.cydarex.clientsdk.utils;

import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * SDK 工具方法: 时间, 线程休眠, 对象ID, 小端字节序, CPU 和存储卷信息.
 */
public class ClientSdkUtils {
	/** 存储卷下的 SDK 目录 */
	public static final String CYDAREX_30_PATH = "cydarex";

	private static final AtomicLong idCounter = new AtomicLong(0);

	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	public static void sleep(int millis) {
		if (millis <= 0) {
			return;
		}
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** 进程内唯一的递增ID */
	public static long idGenerator() {
		return idCounter.incrementAndGet();
	}

	public static byte[] intToByteArrayLE(int value) {
		return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
	}

	public static byte[] shortToByteArrayLE(short value) {
		return new byte[] { (byte) value, (byte) (value >> 8) };
	}

	public static int getNumCores() {
		return Runtime.getRuntime().availableProcessors();
	}

	/** CPU 最高频率, 单位 kHz; 读不到时为 0 */
	public static long getCpuFrequence() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
			return Long.parseLong(reader.readLine().trim());
		} catch (Exception e) {
			QLog.w("cpu frequence unknown: %s", e);
			return 0;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** 所有存储卷的路径, 主存储在前 */
	public static String[] getVolumePaths() {
		List<String> paths = new ArrayList<String>();
		paths.add(Environment.getExternalStorageDirectory().getPath());
		Context context = AppUtils.getApplicationContext();
		if (context != null) {
			StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			if (storageManager != null) {
				for (StorageVolume volume : storageManager.getStorageVolumes()) {
					File dir = volume.getDirectory();
					if (dir != null && !paths.contains(dir.getPath())) {
						paths.add(dir.getPath());
					}
				}
			}
		}
		return paths.toArray(new String[paths.size()]);
	}

	public static String getVolumeState(String path) {
		return Environment.getExternalStorageState(new File(path));
	}

	/** 存储卷的可用空间, 单位 MB */
	public static long getSDFreeSize(String path) {
		try {
			StatFs statFs = new StatFs(path);
			return statFs.getAvailableBytes() / (1024 * 1024);
		} catch (Exception e) {
			QLog.w(e);
			return 0;
		}
	}

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
