/*
 * Serializable activity summary whose getters, setters, equals, hashCode and toString come from
 * Lombok's @Data; most string fields start as empty strings, not null.
 */
package com.elririo.cydarex20.bean.activity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class SimpleActivity implements Serializable{
	private long id;
	private String name = "";
	private String tag = "";
	private String capture = "";
	private long startTime;
	private long endTime;
	private String userAlias = "";
	private int auditState = 0;
	private ActivityCounter videoCounter = null;
	private double distance;
	private String rtmp_url = "";
	private String logo;
	private int participateType;
	private Integer playState;
	private List<String> tagList;
	private String type = "";//活动类型
	private String addr;
	private int userId;
	private int showLiveLogo = 1;	//显示直播logo
	private int openDirect = 0; //强制开直播
	
	/**
	 * Lombok names this boolean's accessors isFollowed() and setFollowed().
	 */
	private boolean isFollowed;
	private int test;
	private String liveType;
	private long liveStart;
}
