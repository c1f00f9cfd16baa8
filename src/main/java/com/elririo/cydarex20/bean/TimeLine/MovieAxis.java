/*
 * Serializable timeline entry tying a user to a watched movie, with description, images and
 * embedded movie details.
 */
package com.elririo.cydarex20.bean.TimeLine;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class MovieAxis implements Serializable{

    private long id;

    private int userId;

    private long movieId;

    private long watchTime;

    private String description;

    private List<String> imgList;

    private long createTime;

    /**
     * Serializing this object requires TimeMovie to be Serializable, which it is.
     */
    private TimeMovie movie;

}
