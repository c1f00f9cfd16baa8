/*
 * Holds one live item's owner, counters, timing and location; only userGender and movieRating get
 * explicit defaults.
 */
package com.elririo.cydarex20.bean.live;

import com.elririo.cydarex20.bean.activity.Address;

import lombok.Data;

@Data
public class RrbGetResponse {
	long id;
	int user_id;
	String userName;
	String capture;
	String name;
	long liveDuring;
	long praise_count;
	long quk_count;
	/**
	 * Lombok drops the is prefix, so its accessors are isLive() and setLive(boolean).
	 */
	boolean isLive;
	long liveStart;
	long access_count;
	Address location;
	String userGender = "";
	int userState;
	float movieRating = 0;
}
