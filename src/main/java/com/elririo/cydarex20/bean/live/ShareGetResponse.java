/*
 * Holds share details with Lombok accessors, plus a shallow clone.
 */
package com.elririo.cydarex20.bean.live;

import org.droidparts.util.L;

import lombok.Data;

@Data
public class ShareGetResponse implements Cloneable {
	
	long id = 0;
	String type = "";
	String name = "";
	String sign = "";
	String shareUrl = "";
	private String rtmp_url = "";
	
	@Override
	public ShareGetResponse clone(){
		// super.clone() copies fields shallowly, which is enough here because every field is a
		// primitive or an immutable String.
		try {
			return (ShareGetResponse)super.clone();
		} catch (CloneNotSupportedException e) {
			L.e(e);
		}
		// Reached only when super.clone() throws; the exception has already been logged.
		return null;
	}
}
