/*
 * Holds share details with Lombok accessors; every string field except logo starts empty rather
 * than null.
 */
package com.elririo.cydarex20.bean.live;

import lombok.Data;

@Data
public class NewShare  {

	private long id ;
	private int user_id;
	private String cydarex_no = "";
	private String sign = "";
	private String shareUrl = "";
	private String rtmp_url = "";
	private String logo ;
}
