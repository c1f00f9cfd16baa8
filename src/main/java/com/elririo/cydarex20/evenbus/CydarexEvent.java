/*
 * Mutable payload carried with a named bus event: a name (what), a status string (result), an
 * object and int, string and long arguments. The constructor is private, so instances come only
 * from createEvent; senders fill fields by setters, and receivers read them back through the field
 * getters or through the alias getters, several of which return the same field.
 */
package com.elririo.cydarex20.evenbus;

/**
 * 封装要传递的事件对象
 * 
 */
public class CydarexEvent{

    /**
     * Strings start empty and obj starts null, so getResult().equals(...) works even when no
     * result was set.
     */
    private String what = "";
    private String result = "";
    private Object obj = null;
    private int argInt = 0;
    private String argStr = "";
    private long argLong = 0L;

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    private CydarexEvent() {

    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public int getArgInt() {
        return argInt;
    }

    public void setArgInt(int argInt) {
        this.argInt = argInt;
    }

    public String getArgStr() {
        return argStr;
    }

    public void setArgStr(String argStr) {
        this.argStr = argStr;
    }

    public long getArgLong() {
        return argLong;
    }

    public void setArgLong(long argLong) {
        this.argLong = argLong;
    }


    /**
     * The names the older receivers read a response event by: the status (HTTP_RESPONSE_SUCCESS/FAIL), the
     * data (a Result) and, for a failure, its text.
     */
    public String getStatus() {
        return result;
    }

    public Object getData() {
        return obj;
    }

    public Object getValue() {
        return obj;
    }

    public Object getResponse() { return obj; }

    public String getMessage() {
        // obj wins when present, otherwise argStr: for example, obj null and argStr "timeout" give
        // "timeout".
        return obj == null ? argStr : String.valueOf(obj);
    }

    public String getErrorMessage() { return getMessage(); }

    public String getType() { return result; }

    public static CydarexEvent createEvent() {
        return new CydarexEvent();
    }
}
