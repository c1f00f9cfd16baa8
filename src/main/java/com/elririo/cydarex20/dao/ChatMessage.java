package com.elririo.cydarex20.dao;

import java.io.Serializable;

import lombok.Data;

/**
 * A chat message this user sent (a shared live carries its share fields), kept with the chat records.
 */
@Data
public class ChatMessage implements Serializable {
	private long time;
	private boolean read;
	private long toUserId;
	private int fromUserId;
	private String fromImg;
	private String fromName;
	private String content;
	private String shareUrl;
	private String shareTitle;
	private String shareContent;
	private String shareImg;
	private Long shareId;
}
