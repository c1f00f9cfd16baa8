/*
 * Serializable data holder for three poster image strings, with accessors and equality generated
 * by Lombok.
 */
package com.elririo.cydarex20.bean.movie;

import lombok.Data;

import java.io.Serializable;

@Data
public class Poster implements Serializable {
    private String index;
    private String horizontal;
    private String vertical;
}
