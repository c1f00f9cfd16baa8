/*
 * Holds two timestamps that start at zero, plus ON and OFF byte constants.
 */
package com.elririo.cydarex20.bean.movie;

public class News {

    private long lastOnTime = 0;
    private long lastOffTime = 0;
    public static final byte ON = 1;
    public static final byte OFF = 2;
}
