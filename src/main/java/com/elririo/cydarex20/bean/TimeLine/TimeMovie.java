/*
 * Serializable movie summary holding poster, publish date, name and summary, with Lombok
 * accessors.
 */
package com.elririo.cydarex20.bean.TimeLine;

import com.elririo.cydarex20.bean.movie.Poster;

import lombok.Data;

import java.io.Serializable;

@Data
public class TimeMovie implements Serializable {
    Poster posterJson;
    long pubdate;
    String name;
    String summary;
}
