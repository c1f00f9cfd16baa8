package com.elririo.cydarex20.db;

/**
 * Description: 某部电影已看到的人人播数量
 */
public class RrbCount {
    private long movieId;
    private int count;

    public RrbCount(long movieId, int count) {
        this.movieId = movieId;
        this.count = count;
    }

    public long getMovieId() {
        return movieId;
    }

    public int count() {
        return count;
    }
}
