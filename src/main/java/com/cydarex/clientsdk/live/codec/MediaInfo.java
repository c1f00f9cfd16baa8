/*
 * Plain holder of the source and target video sizes, frame rate, bit rates and audio settings.
 * clone() gives a fully separate copy because every field is a primitive int.
 */
package com.cydarex.clientsdk.live.codec;

import com.cydarex.clientsdk.utils.QLog;

public class MediaInfo implements Cloneable{

	public int videoSrcWidth;
	public int videoSrcHeight;
	public int videoDstWidth;
	public int videoDstHeight;
	public int videoFrameRate;
	public int videoBitRate;
	public int audioBitRate;
	public int audioSampleRate;
	public int audioChannels;
	
	
	@Override
	public MediaInfo clone(){
		MediaInfo ret=null;
		try {
			ret=(MediaInfo) super.clone();
		}catch (CloneNotSupportedException e) {
			QLog.e(e);
		}
		return ret;
	}
}
