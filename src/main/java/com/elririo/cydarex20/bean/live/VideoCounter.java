/*
 * A serializable group of per-video counters that all start at zero, with Lombok accessors, equals
 * and hashCode.
 */
package com.elririo.cydarex20.bean.live;

import java.io.Serializable;

import lombok.Data;

@Data
public class VideoCounter implements Serializable{
	
	private long access_count = 0;
	private long praise_count = 0;
	private long comment_count = 0;
	private long share_count = 0;
	private long quk_count = 0;
	private long gift_count = 0;
	private long watch_count = 0;
}
