/*
 * Carries the values of a periodic status reply: three int notice counts, two version numbers and
 * three time values. It is a plain bean with getters, setters and value-based equals, hashCode and
 * toString. The field names spell exactly the keys of the sample payload in the block comment
 * below.
 */
package com.elririo.cydarex20.bean.common;

/*
{"notice":22,
        "sys_notice":0,
        "recommend_notice":0,
        "plaza_version_no":56680353,
        "gift_version_no":1,
        "plaza_new_data_time":0,
        "system_time":1443767535334,
        "movie_talk_new_data_time":0}*/

public class KeepALiveResponse{
    /**
     * Primitive fields default to 0, so a field that is never set reads the same as one set to 0.
     */
    int notice;
    int sys_notice;
    int recommend_notice;
    /**
     * The explicit 0l initialisers change nothing, since long fields already start at 0.
     */
    long plaza_version_no=0l;//资讯版本号
    long gift_version_no=0l;
    long plaza_new_data_time;
    long system_time;//服务器反馈的当前时间
    long movie_talk_new_data_time;
    public KeepALiveResponse() {
    }

    public boolean canEqual(Object other) {
        return other instanceof KeepALiveResponse;
    }

    /**
     * All eight fields are primitives compared with !=, so no null handling is needed. canEqual
     * lets a subclass refuse equality in both directions.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof KeepALiveResponse)) return false;
        KeepALiveResponse other = (KeepALiveResponse) o;
        if (!other.canEqual((Object) this)) return false;
        if (this.getNotice() != other.getNotice()) return false;
        if (this.getSys_notice() != other.getSys_notice()) return false;
        if (this.getRecommend_notice() != other.getRecommend_notice()) return false;
        if (this.getPlaza_version_no() != other.getPlaza_version_no()) return false;
        if (this.getGift_version_no() != other.getGift_version_no()) return false;
        if (this.getPlaza_new_data_time() != other.getPlaza_new_data_time()) return false;
        if (this.getSystem_time() != other.getSystem_time()) return false;
        if (this.getMovie_talk_new_data_time() != other.getMovie_talk_new_data_time()) return false;
        return true;
    }

    /**
     * Same 59-based accumulation as other beans of this kind. The int fields are added as they
     * are, and the long fields are first folded to an int.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getNotice();
        result = result * PRIME + this.getSys_notice();
        result = result * PRIME + this.getRecommend_notice();
        long $plaza_version_no = this.getPlaza_version_no();
        // >>> binds tighter than ^, so the high 32 bits are XOR-ed into the low 32 and the int
        // cast keeps only the low half, the same mix Long.hashCode uses. For example,
        // 0x1_0000_0005 gives 1 ^ 5 = 4.
        result = result * PRIME + (int) ($plaza_version_no >>> 32 ^ $plaza_version_no);
        long $gift_version_no = this.getGift_version_no();
        result = result * PRIME + (int) ($gift_version_no >>> 32 ^ $gift_version_no);
        long $plaza_new_data_time = this.getPlaza_new_data_time();
        result = result * PRIME + (int) ($plaza_new_data_time >>> 32 ^ $plaza_new_data_time);
        long $system_time = this.getSystem_time();
        result = result * PRIME + (int) ($system_time >>> 32 ^ $system_time);
        long $movie_talk_new_data_time = this.getMovie_talk_new_data_time();
        result = result * PRIME + (int) ($movie_talk_new_data_time >>> 32 ^ $movie_talk_new_data_time);
        return result;
    }

    /**
     * Prints all eight fields in the same order that equals checks them.
     */
    public String toString() {
        return "KeepALiveResponse(notice=" + this.getNotice() + ", sys_notice=" + this.getSys_notice() + ", recommend_notice=" + this.getRecommend_notice() + ", plaza_version_no=" + this.getPlaza_version_no() + ", gift_version_no=" + this.getGift_version_no() + ", plaza_new_data_time=" + this.getPlaza_new_data_time() + ", system_time=" + this.getSystem_time() + ", movie_talk_new_data_time=" + this.getMovie_talk_new_data_time() + ")";
    }

    public int getNotice() {
        return this.notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public int getSys_notice() {
        return this.sys_notice;
    }

    public void setSys_notice(int sys_notice) {
        this.sys_notice = sys_notice;
    }

    public int getRecommend_notice() {
        return this.recommend_notice;
    }

    public void setRecommend_notice(int recommend_notice) {
        this.recommend_notice = recommend_notice;
    }

    public long getPlaza_version_no() {
        return this.plaza_version_no;
    }

    public void setPlaza_version_no(long plaza_version_no) {
        this.plaza_version_no = plaza_version_no;
    }

    public long getGift_version_no() {
        return this.gift_version_no;
    }

    public void setGift_version_no(long gift_version_no) {
        this.gift_version_no = gift_version_no;
    }

    public long getPlaza_new_data_time() {
        return this.plaza_new_data_time;
    }

    public void setPlaza_new_data_time(long plaza_new_data_time) {
        this.plaza_new_data_time = plaza_new_data_time;
    }

    public long getSystem_time() {
        return this.system_time;
    }

    public void setSystem_time(long system_time) {
        this.system_time = system_time;
    }

    /**
     * Reads the field without this., which returns the same value as the other getters' style.
     */
    public long getMovie_talk_new_data_time() {
        return movie_talk_new_data_time;
    }

    public void setMovie_talk_new_data_time(long movie_talk_new_data_time) {
        this.movie_talk_new_data_time = movie_talk_new_data_time;
    }

}
