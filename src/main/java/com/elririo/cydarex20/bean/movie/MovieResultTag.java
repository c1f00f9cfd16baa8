/*
 * Wraps a single page of movie tags, with Lombok-generated accessors.
 */
package com.elririo.cydarex20.bean.movie;

import com.elririo.cydarex20.bean.common.Page;

import lombok.Data;

@Data
public class MovieResultTag {
    Page<MovieTag> moviePage;
}
