/*
 * Counts how many times one kind of event, named by a what key, occurred for one user, tagged with
 * a system name that defaults to android. The constants supply the what keys. A counter starts at
 * 0, and addCount raises it by one per call.
 */
package com.elririo.cydarex20.bean.common;

public class OperateCount {
    private String what;
    private int count = 0;
    private String system = "android";

    private int userId;

    /**
     * Keys meant for the what field, for example new OperateCount(id, WHAT_LOGIN_USERS).
     */
    public static String WHAT_LOGIN_USERS = "login_users";
    public static String WHAT_SHARE_VIEW_USERS = "share_view_users";

    public static String WHAT_ACTIVITY_CITY_USERS = "activity_city_users";
    public static String WHAT_ACTIVITY_HOT_USERS = "activity_hot_users";
    public static String WHAT_PLAZA_USERS = "plaza_users";
    public static String WHAT_24H_USERS = "24h_users";


    public OperateCount() {
    }

    /**
     * Sets only userId and what. count stays 0 and system keeps its default.
     */
    public OperateCount(int userId, String what) {
        this.userId = userId;
        this.what = what;
    }

    public boolean canEqual(Object other) {
        return other instanceof OperateCount;
    }

    /**
     * count takes part in both equality and the hash. Two counters for the same user and key
     * therefore differ once one has been incremented, and an instance stored as a HashMap key or
     * HashSet member must not be incremented while stored, or lookups will miss it.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof OperateCount)) return false;
        OperateCount other = (OperateCount) o;
        if (!other.canEqual(this)) return false;
        String this$what = this.getWhat();
        String other$what = other.getWhat();
        if (this$what == null ? other$what != null : !this$what.equals(other$what)) return false;
        if (this.getCount() != other.getCount()) return false;
        String this$system = this.getSystem();
        String other$system = other.getSystem();
        if (this$system == null ? other$system != null : !this$system.equals(other$system)) return false;
        if (this.getUserId() != other.getUserId()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        String $what = this.getWhat();
        result = result * PRIME + ($what == null ? 0 : $what.hashCode());
        result = result * PRIME + this.getCount();
        String $system = this.getSystem();
        result = result * PRIME + ($system == null ? 0 : $system.hashCode());
        result = result * PRIME + this.getUserId();
        return result;
    }

    @Override
    public String toString() {
        return "OperateCount(what=" + this.getWhat() + ", count=" + this.getCount() + ", system=" + this.getSystem() + ", userId=" + this.getUserId() + ")";
    }

    /**
     * Adds one per call. Past Integer.MAX_VALUE, the int wraps to Integer.MIN_VALUE.
     */
    public void addCount(){
        this.count ++;
    }

    public String getWhat() {
        return this.what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSystem() {
        return this.system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
