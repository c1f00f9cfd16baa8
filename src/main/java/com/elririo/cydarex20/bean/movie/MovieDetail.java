/*
 * Holds a full movie record: release and rating data, poster and playback addresses, cast lists,
 * and the linked group, topics and related items. Lombok's @Data generates accessors, equals,
 * hashCode and toString over all fields.
 */
package com.elririo.cydarex20.bean.movie;

import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.topic.SimpleTopic;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class MovieDetail {
    long              id;
    String            name;
    long              pubdate;
    String            summary;
    String            horizontalPoster;
    String            verticalPoster;
    /**
     * rating is a boxed Float and may be null, unlike the primitive long fields such as id,
     * groupId or topicId, which read 0 when never set.
     */
    Float             rating;
    long              groupId;
    Date              createTime;
    String            detail;
    String            viewUrl;
    String            hlsUrl;
    List<MoviePersion> directors;
    List<MoviePersion> actors;
    Group             groupInfo;
    List<SimpleTopic> topicList;
    List<Group>       groupList;
    Poster            poster;
    List<SimpleAc>    relateStarActivity;
    long              topicId;
    String            topicName;
    long              accessCount;
    String            shopUrl;
    String            videoUrl;
    String            videoType;
    List<String>      classificationList;
}
