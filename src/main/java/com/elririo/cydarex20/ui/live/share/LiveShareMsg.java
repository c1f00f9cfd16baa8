/*
 * Plain data holder for a live share message, with accessors, equals, hashCode and both
 * constructors generated by Lombok.
 */
package com.elririo.cydarex20.ui.live.share;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LiveShareMsg {

	int userId;
	String shareLogo;
	String shareTitle;
	String shareContent;
	String shareUrl;
	private long shareId;

	public boolean canEqual(Object other) {
		return other instanceof LiveShareMsg;
	}

}
