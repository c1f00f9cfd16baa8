/*
 * Lombok data holder for a vote on an activity, carrying its options in optList.
 */
package com.elririo.cydarex20.bean.activity;

import java.util.List;

import lombok.Data;

@Data
public class Vote {
	long id;
	long activity_id;
	String title = "";
	String description = "";
	/**
	 * Starts at 1, as choice does.
	 */
	int time = 1;
	int choice = 1;
	long begin_time;
	long end_time;
	long create_time;
	private List<VoteOpt> optList;
	int total_num; 
}
