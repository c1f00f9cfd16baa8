/*
 * Gathers one result list per category into a single response; tribe documents fill both the tribe
 * and movie-bar lists.
 */
package com.elririo.cydarex20.bean.discovery;

import java.util.List;

import lombok.Data;

@Data
public class SAllResp {
    List<Activity2Doc> activityList;
    List<ImpromptuDoc> impromptuList;
    List<MovieDoc> movieList;
    List<TopicDoc> topicList;
    List<TribeDoc> tribeList;
    List<TribeDoc> movieBarList;
}
