/*
 * A serializable summary of one activity or host, with Lombok-generated accessors, equals,
 * hashCode and toString.
 */
package com.elririo.cydarex20.bean.activity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

/**
 *活动基本信息类
 *
 */


@Setter
@Getter
@Data
public class SimpleActivityInfo implements Serializable {

	/**
	 * Fixed serialization id; changing it stops previously serialized instances from being read.
	 */
	private static final long serialVersionUID = 1279706147752065586L;

	private long id;
	/**
	 * Most strings default to empty, but logo and addr start null.
	 */
	private String name = "";
    private String tag="";
    private String capture="";
    /**
     * Boxed, so null when unset, unlike createTime, which defaults to 0.
     */
    private Long startTime;
    private Long endTime;
    private String userAlias="";
    private int auditState = 0;
    private ActivityCounter videoCounter = null;// 录像数量
	private double distance;
	private long createTime;
	private String rtmp_url = "";
	private String logo;
	private int participateType;
	private int playState;
	private List<String> tagList;

	private String type="activity";//SimpleActivityInfo用于表示活动和主播，区分开
	private String addr;
	private ActivityInfo activityInfo;
	private int userId;
}
