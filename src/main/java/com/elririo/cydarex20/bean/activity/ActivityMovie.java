/*
 * Lombok @Data value pairing an id and name with a Poster; name and posterJson start null.
 */
package com.elririo.cydarex20.bean.activity;

import com.elririo.cydarex20.bean.movie.Poster;

import lombok.Data;

@Data
public class ActivityMovie{
    long id;
    String name;
    Poster posterJson;

}
