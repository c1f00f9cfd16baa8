/*
 * Base for pooled media frames. It holds the header fields, a body buffer, the count of valid body
 * bytes and an atomic reference count. The create methods in the subclasses add a reference and
 * each release removes one. encodeFrameHeader packs the header fields into the reused 12-byte
 * frameHeader array.
 */
package com.cydarex.clientsdk.frame;

import com.cydarex.clientsdk.cache.CachedObj;
import com.cydarex.clientsdk.utils.ClientSdkUtils;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class FrameData extends CachedObj
{
    protected static final int FRAME_HEADER_LENGHT = 12; //每一帧的头部数据大小 CODEC_TYPE(1) + FRAME_TYPE(1) + REVERSED(2) + TIMESTAMP(4) + WIDTH(2) + HEIGHT(2)

    /**
     * Starts at zero. Both subclass create methods raise it to one before handing out a frame.
     */
    protected AtomicInteger refCounter = new AtomicInteger();
    /**
     * Allocated once per object and rewritten by every encodeFrameHeader call. getFrameHeader
     * returns this same array.
     */
    protected byte[] frameHeader = new byte[FRAME_HEADER_LENGHT];
    protected byte[] frameBody; //帧主体
    /**
     * The number of valid bytes in frameBody. A pooled buffer can be longer than the data it
     * holds, for example 500 bytes holding 320 bytes of audio.
     */
    protected int frameBodyLen;
    protected double frameDuration = 33;  //Unit:ms

    protected byte codecFormat;  //CODEC_TYPE
    protected byte frameType;    //FRAME_TYPE
    protected short reversed; //REVERSED
    protected int timestamp; //TIMESTAMP
    protected short pixelWidth; //WIDTH
    protected short pixelHeight; //HEIGHT

    /**
     * Writes codec at offset 0 and frame type at offset 1. Offsets 2 and 3 are always zero, so the
     * reversed field is not encoded. The timestamp goes to offsets 4 to 7, the width to 8 and 9,
     * and the height to 10 and 11. Call it after the setters, because the header does not update
     * itself.
     */
    public void encodeFrameHeader()
    {
        frameHeader[0] = codecFormat;
        frameHeader[1] = frameType;
        frameHeader[2] = 0; // 根据Sample修改
        frameHeader[3] = 0; // 根据Sample修改

        byte[] temp = ClientSdkUtils.intToByteArrayLE(timestamp);
        System.arraycopy(temp, 0, frameHeader, 4, temp.length);
        temp = ClientSdkUtils.shortToByteArrayLE(pixelWidth);
        System.arraycopy(temp, 0, frameHeader, 8, temp.length);
        temp = ClientSdkUtils.shortToByteArrayLE(pixelHeight);
        System.arraycopy(temp, 0, frameHeader, 10, temp.length);
    }

    /**
     * Returns this so a call can be chained while passing the frame to another holder. Each addRef
     * needs a matching release.
     */
    public FrameData addRef()
    {
        refCounter.incrementAndGet();
        return this;
    }


    public byte[] getFrameHeader()
    {
        return frameHeader;
    }

    public byte[] getFrameBody()
    {
        return frameBody;
    }

    public int getFrameBodyLen()
    {
        return frameBodyLen;
    }

    /**
     * Not checked against frameBody.length, so callers keep the value within the buffer.
     */
    public void setFrameBodyLen(int frameBodyLen)
    {
        this.frameBodyLen = frameBodyLen;
    }

    public double getFrameDuration()
    {
        return frameDuration;
    }

    public void setFrameDuration(double frameDuration)
    {
        this.frameDuration = frameDuration;
    }

    public byte getCodecFormat()
    {
        return codecFormat;
    }

    public void setCodecFormat(byte codecFormat)
    {
        this.codecFormat = codecFormat;
    }

    public byte getFrameType()
    {
        return frameType;
    }

    public void setFrameType(byte frameType)
    {
        this.frameType = frameType;
    }

    public short getReversed()
    {
        return reversed;
    }

    public void setReversed(short reversed)
    {
        this.reversed = reversed;
    }

    public int getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(int timestamp)
    {
        this.timestamp = timestamp;
    }

    public short getPixelWidth()
    {
        return pixelWidth;
    }

    public void setPixelWidth(short pixelWidth)
    {
        this.pixelWidth = pixelWidth;
    }

    public short getPixelHeight()
    {
        return pixelHeight;
    }

    public void setPixelHeight(short pixelHeight)
    {
        this.pixelHeight = pixelHeight;
    }
}
