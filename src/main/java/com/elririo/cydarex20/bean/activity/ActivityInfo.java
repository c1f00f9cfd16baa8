/*
 * Holds the data of one activity or video entry as a Serializable bean, with Lombok generating
 * getters, setters, equals, hashCode and toString. Most string fields start as empty strings and
 * most counters as zero, so a freshly built object has few nulls. Copies are made through clone,
 * which shares most references but gives each copy its own counter object.
 */
package com.elririo.cydarex20.bean.activity;

import com.elririo.cydarex20.bean.social.Group;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.droidparts.util.L;

@Data
@NoArgsConstructor
public class ActivityInfo implements Serializable,Cloneable{
	public static final String ACTIVITY_TYPE_STR_NEWEST = "首页"; 
	public static final String ACTIVITY_TYPE_STR_MY_ATTENTION= "我的关注"; 
	public static final String ACTIVITY_TYPE_STR_MY_QUKE_COMMENT = "我的趣客圈"; 
	public static final String ACTIVITY_TYPE_STR_WANXIANG = "万象"; 
	public static final String VIDEO_TYPE_UPLOAD = "upload";
	public static final String VIDEO_TYPE_SHARE = "share";
	public static final String VIDEO_TYPE_SEARCH = "search";
	public static final String VIDEO_TYPE_TV = "tv";
	public static final String VIDEO_TYPE_IPC = "ipc";
	public static final String VIDEO_TYPE_JIXING = "jixing";
	public static final String VIDEO_TYPE_ACTIVITY = "activity";
	public static final String VIDEO_TYPE_ACTIVITY_RECORD = "activity_record";
	public static final String VIDEO_TYPE_ACTIVITY_LIVE = "activity_live";
	public static final String VIDEO_TYPE_ACTIVITY_READ = "activity_read";
	public static final String VIDEO_TYPE_ACTIVITY_QUK ="activity_quk";
	public static final String VIDEO_TYPE_SHARE_RECORD= "share_record";
	long id = 0;
	String name = "";
	String description = "";
	String capture = "";
	private String liveUrl = "";
	private String recordUrl = "";
	private String shareUrl = "";
	String cydarexNo = "";
	private String voteUrl;
	String sponsor = "";
	Group group;
	private int activityCount = 0;
	private int userFollowed = 0;
	private int userId = 0;
	/** 地址信息 */
	Address addressInfo;
	/** 参加报名字段，1可以参加，0不可以参加 */
	private int canApply;
	/** 订阅活动字段 */
	private int subscribed;
	/** 是否报名 */
	private int applied;
	/** 是否购买，1已购买，0未购买 */
	private int purchased;
	/** 是否购买门票（活动），1已购买，0未购买 */
	private int purchased2;
	/** 创建者 */
	private String creator = "";
	int isPrivate;
	/** 售价 */
	private double price;
	/** 售价 */
	private double price2;
	/** 是否订阅活动（后端返回的是否订阅活动字段） */
	int isSubscribed;
	ActivityCounter video_counter;
    /** 开始时间 */
	private long startTime;
	/** 截止时间 */
	private long endTime;
	/** 视频类型(后台字段类型) */
	String video_type = VIDEO_TYPE_ACTIVITY;
	private List<String> imgList;
	/** 产品信息 */
	private Goods goods;
	private String sign = "";
	private String contentType = "html";
	private List<String> tagList;
	/**
	 * Starts at 1 unless a value is set.
	 */
	private int share_flag = 1;  
	private String giftIcon = "";
	private String giftUrl = "";
	private boolean interactive = false;
	private String userAlias = "";
	private String userLogo = "";
	
	/**
	 * Object.clone copies each field, so the copy shares the lists, group, address and goods with
	 * this object. Only the counter is cloned again, so changing the copy's counts leaves the
	 * original's alone.
	 */
	@Override  
    public ActivityInfo clone() {  
        ActivityInfo o = null;
        try {
            o = (ActivityInfo)super.clone();
            if(o == null){
            	return null;
            }
            // A null counter stays null in the copy, because the field-by-field copy already set
            // it.
            if(video_counter != null){
            	o.video_counter = video_counter.clone();
            }
        } catch (CloneNotSupportedException e) {
            // The exception is logged and null is returned, since o was never assigned.
            L.e(e);  
        }  
        return o;  
    }  
}
