/*
 * Pairs a SimpleActivity with an Ad in one Lombok data object.
 */
package com.elririo.cydarex20.bean.live;

import com.elririo.cydarex20.bean.Ad.Ad;
import com.elririo.cydarex20.bean.activity.SimpleActivity;

import lombok.Data;

/**
 *  广告回调
 */

@Data
public class LiveInfoWithAd {

    SimpleActivity simpleActivity;
    Ad ad;
}
