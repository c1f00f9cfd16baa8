/*
 * Lombok data holder for a movie's id, name, poster and pubdate.
 */
package com.elririo.cydarex20.bean.discovery;

import lombok.Data;

@Data
public class MovieDoc {
    private String id;
    private String name;
    private String poster;
    private long pubdate;
}
