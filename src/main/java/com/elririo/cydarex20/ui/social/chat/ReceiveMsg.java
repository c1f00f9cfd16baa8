/*
 * Holds one received chat message: sender id, name and logo, text body and time. Lombok's @Data
 * generates its accessors.
 */
package com.elririo.cydarex20.ui.social.chat;

import java.io.Serializable;

import lombok.Data;

/**
 * 收到的消息
 */
@Data
public class ReceiveMsg implements Serializable {
	/**
	 * A fixed version id keeps serialized instances, such as those read back from intent extras,
	 * compatible.
	 */
	private static final long serialVersionUID = 847198869296245091L;
	int userId;
    String body;
    String userName;
    String userLogo;
    long time;

    public ReceiveMsg(int userId, String body, String userName, String userLogo, long time) {
        this.userId = userId;
        this.body = body;
        this.userName = userName;
        this.userLogo = userLogo;
        this.time = time;
    }
}
