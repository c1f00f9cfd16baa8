package com.elririo.cydarex20.dao;

/**
 * 一对一聊天的一条消息 (greenDAO entity, table CHAT_MSG)
 */
public class ChatMsg {

    private Long id;
    private int chatId;
    private int meId;
    private int userId;
    private String name;
    private String profile;
    private String message;
    private long date;
    private boolean isComMeg;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String shareLogo;
    private long shareId;

    public ChatMsg() {
    }

    public ChatMsg(Long id, int chatId, int meId, int userId, String name, String profile, String message, long date, boolean isComMeg, String shareUrl, String shareTitle, String shareContent, String shareLogo, long shareId) {
        this.id = id;
        this.chatId = chatId;
        this.meId = meId;
        this.userId = userId;
        this.name = name;
        this.profile = profile;
        this.message = message;
        this.date = date;
        this.isComMeg = isComMeg;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareLogo = shareLogo;
        this.shareId = shareId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public int getMeId() {
        return meId;
    }

    public void setMeId(int meId) {
        this.meId = meId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean getIsComMeg() {
        return isComMeg;
    }

    public void setIsComMeg(boolean isComMeg) {
        this.isComMeg = isComMeg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareLogo() {
        return shareLogo;
    }

    public void setShareLogo(String shareLogo) {
        this.shareLogo = shareLogo;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

}
