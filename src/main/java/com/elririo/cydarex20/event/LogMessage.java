package com.elririo.cydarex20.event;

/**
 * 
 * description：日志
 */
public class LogMessage {

    /**
     * A fresh message from create holds empty strings and zeros; only data starts null.
     */
    private String tag = "";
    private String message = "";
    private Object data = null;
    private int level = 0;
    private String category = "";
    private long timestamp = 0;

    /**
     * Private, so instances come only from create().
     */
    private LogMessage() {
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The same as getMessage: the status of a response event (HTTP_RESPONSE_SUCCESS/FAIL).
     */
    public String getStatus() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    /**
     * The same as getData.
     */
    public Object getValue() {
        return data;
    }

    /**
     * The same as getData: the decoded response (a Result).
     */
    public Object getResponse() {
        return data;
    }

    /**
     * The text of a failure: the data where the request tasks put it, else the category.
     */
    public String getErrorMessage() {
        return data instanceof String ? (String) data : category;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public static LogMessage create() {
        return new LogMessage();
    }
}
