/*
 * Data holder for one movie entry: text, posters, rating, group, people lists and counters, with
 * getters, setters, equality and string form generated by Lombok.
 */
package com.elririo.cydarex20.bean.movie;

import java.util.List;

import lombok.Data;

@Data
public class MovieInfo {
    long id;
    String name;
    long pubdate;
    long removeTime;
    String summary;
    String horizontalPoster;
    String verticalPoster;
    Poster poster;
    /**
     * Boxed, so it can be null when no rating is set, unlike the primitive counters.
     */
    Float rating;
    long groupId;
    long createTime;
    List<String> directors;
    List<String> actors;
    private long conCount;
    private long proCount;

    int accessCount;
    int liveCount;
    int commentCount;
}
