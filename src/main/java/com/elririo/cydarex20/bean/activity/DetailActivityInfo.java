package com.elririo.cydarex20.bean.activity;

import com.elririo.cydarex20.bean.movie.MoviePersion;
import com.elririo.cydarex20.bean.social.Group;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * An activity as its detail page shows it.
 */
@Data
public class DetailActivityInfo implements Serializable {
    private long id;
    private String name = "";
    private String description;
    private String summary;
    private String capture;
    private String contentType = "html";
    private String liveUrl;
    private String hdlUrl;
    private String liveProtocol;
    private String recordUrl;
    private String video_url;
    private String shareUrl;
    private int playState;
    private int disableLive;
    private int userId;
    private String userAlias;
    private String userLogo;
    private String userSign;
    private int userFollowed;
    private Group group;
    private Address addressInfo;
    private String cityName;
    private int canApply;
    private int applied;
    private int subscribed;
    private int isPrivate;
    private int guestCount;
    private int activityCount;
    private double price;
    private double price2;
    private long startTime;
    private long endTime;
    private List<String> tagList;
    private ActivityMovie movie;
    private List<MoviePersion> starList;
}
