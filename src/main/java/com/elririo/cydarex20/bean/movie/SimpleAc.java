/*
 * Lombok data holder pairing a numeric id with capture and name strings.
 */
package com.elririo.cydarex20.bean.movie;

import lombok.Data;

@Data

public class SimpleAc {
    long id;
    String capture;
    String name;
}
