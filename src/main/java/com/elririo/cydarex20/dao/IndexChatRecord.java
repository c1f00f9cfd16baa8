/*
 * Plain entity for one chat index row: ids, alias, logo, date, latest message text, unread count
 * and read flag, with a getter and setter per field. DaoSession registers IndexChatRecordDao for
 * this class.
 */
package com.elririo.cydarex20.dao;

public class IndexChatRecord {

    /**
     * Boxed Long, so it can be null; every other field is a primitive or a String.
     */
    private Long id;
    private int useId;
    private int chatId;
    private String alias;
    private String logo;
    private long date;
    private String lastestMsg;
    private int noReadNum;
    private boolean isRead;

    /**
     * Leaves the id and strings null, the numbers 0 and isRead false.
     */
    public IndexChatRecord() {
    }

    /**
     * Sets only the id; the other fields keep the defaults of the no-argument constructor.
     */
    public IndexChatRecord(Long id) {
        this.id = id;
    }

    /**
     * Takes every field in declaration order and assigns each unchanged.
     */
    public IndexChatRecord(Long id, int useId, int chatId, String alias, String logo, long date, String lastestMsg, int noReadNum, boolean isRead) {
        this.id = id;
        this.useId = useId;
        this.chatId = chatId;
        this.alias = alias;
        this.logo = logo;
        this.date = date;
        this.lastestMsg = lastestMsg;
        this.noReadNum = noReadNum;
        this.isRead = isRead;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUseId() {
        return useId;
    }

    public void setUseId(int useId) {
        this.useId = useId;
    }

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getLastestMsg() {
        return lastestMsg;
    }

    public void setLastestMsg(String lastestMsg) {
        this.lastestMsg = lastestMsg;
    }

    public int getNoReadNum() {
        return noReadNum;
    }

    public void setNoReadNum(int noReadNum) {
        this.noReadNum = noReadNum;
    }

    /**
     * Named getIsRead rather than isRead, matching the setter setIsRead.
     */
    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

}
