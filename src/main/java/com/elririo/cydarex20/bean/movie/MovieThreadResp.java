/*
 * Holds two thread lists and two counts, with Lombok-generated accessors.
 */
package com.elririo.cydarex20.bean.movie;

import java.util.List;

import lombok.Data;

@Data
public class MovieThreadResp {
    List<ThreadZ> conThreadList;
    List<ThreadZ> proThreadList;
    int conCount;
    int proCount;
}
