/*
 * Serializable bean describing one live session: ids, name, time, state, location, capture, share
 * and push URLs, counters, and duration and audience figures, with Lombok-generated accessors,
 * equality and toString.
 */
package com.elririo.cydarex20.bean.activity;

import com.elririo.cydarex20.bean.live.VideoCounter;

import java.io.Serializable;
import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class LiveDetail implements Serializable {
    @Setter @Getter
    private long id;

    @Setter @Getter
    private int userId;

    @Setter @Getter
    private int liveUserId;

    @Setter @Getter
    private String name = "";

    @Setter @Getter
    private Date liveTime;

    @Setter @Getter
    private int liveState;

    /**
     * These defaults ("share", 1, 1, 0) hold until a setter overwrites them.
     */
    @Setter @Getter
    private String liveType = "share";

    @Setter @Getter
    private int watchState = 1;

    @Setter @Getter
    private int showLiveLogo = 1;

    @Setter @Getter
    private Address locationInfo;

    @Setter @Getter
    private String capture;

    @Setter @Getter
    private String shareUrl;

    @Setter @Getter
    private String streamPushUrl;

    @Setter @Getter
    private int openDirect = 0;

    @Setter @Getter
    private VideoCounter counter;

    /**
     * Package-private, yet Lombok still generates public accessors for it.
     */
    @Setter @Getter
    int disableLive;
    /**
     * The annotations cover all three int fields declared on this line, and each starts at zero.
     */
    @Setter @Getter private int during, concurrentNum, retention;
}
