/*
 * Pools YuvData holders and preview byte arrays behind one static lock so the camera callback and
 * the encoder thread can reuse memory. createFrameData returns a pooled holder or a new one, and
 * createPreviewData returns a pooled array unless it is shorter than needed. release() puts the
 * holder and its array back, and each pool keeps at most six entries.
 */
package com.cydarex.clientsdk.live.codec;

import android.util.LongSparseArray;

import com.cydarex.clientsdk.cache.CachedObj;
import com.cydarex.clientsdk.utils.QLog;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class YuvData extends CachedObj {
	
	/**
	 * The most entries each pool keeps; anything released beyond that is left for the garbage
	 * collector.
	 */
	private static final int RECYCLED_DATA_MAX_LEN=6;
	
	/**
	 * Keyed by the CachedObj id, which lets a second release of the same holder be detected.
	 */
	private static LongSparseArray<YuvData> frameDataPool=new LongSparseArray<YuvData>();
	private static List<byte []> byteArrayRecover=new LinkedList<byte[]>();
	private static ReentrantLock myLock=new ReentrantLock();

	public int yuvLen;
	public long timestamp;
	public byte[] yuvData=null;
	
	private YuvData() {
	}
	
	public static YuvData createFrameData(){
		try{
			myLock.lock();
			return _createFrameData();
		}finally{
			myLock.unlock();
		}
	}

	
	public static void clearCache(){
		try{
			myLock.lock();
			frameDataPool.clear();
			byteArrayRecover.clear();
		}finally{
			myLock.unlock();
		}
	}
	
	public static byte [] createPreviewData(int len){
		try{
			myLock.lock();
			return _createPreviewData(len);
		}finally{
			myLock.unlock();
		}
	}

	@Override
	public void release() {
		try{
			myLock.lock();
			_recycleFrameData();
		}finally{
			myLock.unlock();
		}
	}
	
	private static YuvData _createFrameData(){
		YuvData value=null;
		
		if(frameDataPool.size()==0){
			value=new YuvData();
		}else{
			// LongSparseArray keeps its keys sorted, so this takes the holder with the smallest
			// id.
			value=frameDataPool.get(frameDataPool.keyAt(0));
			frameDataPool.removeAt(0);
		}

		return value;
	}
	
	private static byte [] _createPreviewData(int len){
		byte [] value=null;
		if(byteArrayRecover.size()==0){
			value=new byte [len];
		}else{
			value=byteArrayRecover.remove(0);
			// A pooled array that is too short is discarded. A longer one is returned as it is, so
			// the result may be bigger than len.
			if(value.length<len){
				value=new byte [len];
			}
		}
		return value;
	}
	
	private void _recycleFrameData(){
		// A second release is logged and ignored, so the same holder can never sit in the pool
		// twice.
		if(frameDataPool.indexOfKey(getId())>=0){
			QLog.w("ERROR, obj cached,id=%d", getId());
			return;
		}
		// The array goes to its own pool and not along with the holder, so a reused holder starts
		// with yuvData set to null.
		if(this.yuvData!=null){
			if(byteArrayRecover.size()<RECYCLED_DATA_MAX_LEN){
				byteArrayRecover.add(this.yuvData);
			}
			this.yuvData=null;
		}
		if(frameDataPool.size()<RECYCLED_DATA_MAX_LEN){
			frameDataPool.put(getId(), this);
		}
	}
}
