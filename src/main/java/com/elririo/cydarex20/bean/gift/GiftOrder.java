/*
 * A serializable record of one gift sent from one user to another, carrying the gift and the
 * sender's display data; Lombok @Data supplies the accessors.
 */
package com.elririo.cydarex20.bean.gift;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class GiftOrder implements Serializable {

    private Long id;

    private int formId;//送人的id

    private int toId;//被送礼物人的id

    private Integer giftId;

    private Long liveId;

    private Integer num;

    private Date createTime;

    /**
     * The nested GiftNew is Serializable too, so it travels with the order.
     */
    private GiftNew gift;

    private String fromUserAlias;

    private String  fromUserLogo;

    private String capture;//直播截图
}
