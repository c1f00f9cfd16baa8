/*
 * Bundles an ad list, a hot group list and one page of movie entries into one result, with Lombok
 * accessors.
 */
package com.elririo.cydarex20.bean.movie;

import com.elririo.cydarex20.bean.Ad.Ad;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.social.Group;

import java.util.List;

import lombok.Data;

@Data
public class MovieResult {
    List<Ad> adList;
    List<Group> hotGroupList;
    Page<MovieInfo> moviePage;
}
