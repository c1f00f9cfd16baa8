/*
 * Holds only a tag name, with Lombok-generated accessors, equality and string form.
 */
package com.elririo.cydarex20.bean.movie;

import lombok.Data;

@Data
public class MovieTag {
    String name;
}
