/*
 * Holds one plaza entry that points by dataId and dataType at a live post or a topic, and can
 * carry the matching LiveInfo or Topic object; Lombok @Data generates the accessors.
 */
package com.elririo.cydarex20.bean.plaza;

import com.elririo.cydarex20.bean.live.LiveInfo;
import com.elririo.cydarex20.bean.topic.Topic;

import java.util.Date;

import lombok.Data;

@Data
public class PlazaData {
    public static final byte TYPE_LIVE = 1;
    public static final byte TYPE_TOPIC = 2;
    public static final byte STATE_NORMAL = 0;
    public static final byte STATE_RECOMMEND = 1;
    private Long id;              //广场信息ID
    private Long dataId;          //主题或直播帖子ID
    /**
     * Unless set, an entry is read as TYPE_LIVE.
     */
    private Byte dataType = TYPE_LIVE;     //广场信息数据的类型，livePost or Topic
    private Byte state = STATE_NORMAL;     //精华区，普通广场
    private Date createTime;      //公开时间

    private LiveInfo liveInfo;
    private Topic topic;

}
