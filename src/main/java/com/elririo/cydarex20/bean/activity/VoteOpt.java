/*
 * Lombok data holder for one vote option, tied to its vote through vote_id.
 */
package com.elririo.cydarex20.bean.activity;

import lombok.Data;

@Data
public class VoteOpt {
	private long id;
	private long vote_id;
	private int num;
	private String name;
	private long create_time;
	private boolean voted;
}
