/*
 * Holds start-up settings as one mutable, serializable bean: string settings, four lists, and a
 * string-to-string map, each with a plain getter and setter. equals, hashCode and toString all
 * read every field through the getters in one fixed order, so the three stay in step. A field
 * added to the class must be added to all three, or instances differing only in that field will
 * compare equal and print alike. Most string fields start as empty strings. versionCode, the
 * openfire fields, dm_url, the lists and urlMap start null until set, and download_url and
 * displayName1 start with built-in values.
 */
package com.elririo.cydarex20.bean.common;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Because it implements Serializable, every object held in a field must itself be serializable for
 * an instance to serialize. That depends on the BlockInfo elements and on the actual list and map
 * implementations that callers set.
 */
public class InitData implements Serializable{
    private String versionCode; // '最新版本号',
    /**
     * Empty-string defaults mean these getters return an empty string rather than null until a
     * setter runs. equals and hashCode still cope if a setter later stores null.
     */
    private String cydarex_logo = "";
    private String help_url = "";
    private String user_protocol_url = "";
    /**
     * This field and the others below with no access modifier are package-private, so classes in
     * this package can read or write them directly without going through the setters.
     */
    String html_url_prefix = "";
    /**
     * tags and categories start null, not empty, so code that iterates them must check for null
     * first.
     */
    List<String> tags;
    List<String> categories;

    private String openfireDomain; // openfire域名
    private String openfireGroupDomain; // openfire群聊域名
    private String openfirePort; // openfire端口
    /**
     * Starts null, unlike most of the string fields around it.
     */
    String dm_url;
    List<String> reportReasonList;
    /**
     * Compared with List.equals, so equality of two instances depends on each BlockInfo element's
     * own equals.
     */
    List<BlockInfo> tempBlocks;
    /**
     * Unlike most string fields, this one starts with a fixed value, so getDownload_url returns
     * that value even if nothing ever calls the setter.
     */
    String download_url = "http://download.example/q3/download/app";
    /**
     * Also non-empty by default. Two fresh instances still compare equal, because both carry the
     * same default.
     */
    String displayName1 = "万象";
    String app_logo = "";
    String top_movie_url = "";
    String top_star_url = "";
    String dmReceiverUrl = "";
    /*关于rabbitmq*/
    String rabbitMQIP = "";
    /**
     * The port is held as a String and defaults to empty, so a caller needing a number has to
     * parse it and handle the empty case.
     */
    String rabbitMQPort = "";
    String rabbitMQUsername = "";
    String rabbitMQPassword = "";
    /*字符串到url的映射*/
    Map<String, String> urlMap;

    public InitData() {
    }

    /**
     * equals calls other.canEqual(this). A subclass that overrides this method to accept only its
     * own type therefore prevents a base instance and a subclass instance from being equal in one
     * direction only.
     */
    public boolean canEqual(Object other) {
        return other instanceof InitData;
    }

    /**
     * Compares field by field in the same order hashCode uses and returns false at the first
     * mismatch. A reference field counts as equal when both sides are null or its equals returns
     * true, so a null field never throws here.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof InitData)) return false;
        InitData other = (InitData) o;
        // Run after the instanceof test: this reverse call lets the other object's class veto
        // equality, which keeps a.equals(b) and b.equals(a) in agreement.
        if (!other.canEqual((Object) this)) return false;
        // Fields are read through the getters rather than directly, so a subclass that overrides a
        // getter changes what equality compares.
        String this$versionCode = this.getVersionCode();
        String other$versionCode = other.getVersionCode();
        if (this$versionCode == null ? other$versionCode != null : !this$versionCode.equals(other$versionCode))
            return false;
        String this$cydarex_logo = this.getCydarex_logo();
        String other$cydarex_logo = other.getCydarex_logo();
        if (this$cydarex_logo == null ? other$cydarex_logo != null : !this$cydarex_logo.equals(other$cydarex_logo))
            return false;
        String this$help_url = this.getHelp_url();
        String other$help_url = other.getHelp_url();
        if (this$help_url == null ? other$help_url != null : !this$help_url.equals(other$help_url)) return false;
        String this$user_protocol_url = this.getUser_protocol_url();
        String other$user_protocol_url = other.getUser_protocol_url();
        if (this$user_protocol_url == null ? other$user_protocol_url != null : !this$user_protocol_url.equals(other$user_protocol_url))
            return false;
        String this$html_url_prefix = this.getHtml_url_prefix();
        String other$html_url_prefix = other.getHtml_url_prefix();
        if (this$html_url_prefix == null ? other$html_url_prefix != null : !this$html_url_prefix.equals(other$html_url_prefix))
            return false;
        // List.equals needs the same size and equal elements in the same order, so a list of a
        // then b differs from b then a.
        List<String> this$tags = this.getTags();
        List<String> other$tags = other.getTags();
        if (this$tags == null ? other$tags != null : !this$tags.equals(other$tags)) return false;
        List<String> this$categories = this.getCategories();
        List<String> other$categories = other.getCategories();
        if (this$categories == null ? other$categories != null : !this$categories.equals(other$categories))
            return false;
        String this$openfireDomain = this.getOpenfireDomain();
        String other$openfireDomain = other.getOpenfireDomain();
        if (this$openfireDomain == null ? other$openfireDomain != null : !this$openfireDomain.equals(other$openfireDomain))
            return false;
        String this$openfireGroupDomain = this.getOpenfireGroupDomain();
        String other$openfireGroupDomain = other.getOpenfireGroupDomain();
        if (this$openfireGroupDomain == null ? other$openfireGroupDomain != null : !this$openfireGroupDomain.equals(other$openfireGroupDomain))
            return false;
        String this$openfirePort = this.getOpenfirePort();
        String other$openfirePort = other.getOpenfirePort();
        if (this$openfirePort == null ? other$openfirePort != null : !this$openfirePort.equals(other$openfirePort))
            return false;
        String this$download_url = this.getDownload_url();
        String other$download_url = other.getDownload_url();
        if (this$download_url == null ? other$download_url != null : !this$download_url.equals(other$download_url))
            return false;
        String this$displayName1 = this.getDisplayName1();
        String other$displayName1 = other.getDisplayName1();
        if (this$displayName1 == null ? other$displayName1 != null : !this$displayName1.equals(other$displayName1))
            return false;
        String this$app_logo = this.getApp_logo();
        String other$app_logo = other.getApp_logo();
        if (this$app_logo == null ? other$app_logo != null : !this$app_logo.equals(other$app_logo)) return false;
        String this$dm_url = this.getDm_url();
        String other$dm_url = other.getDm_url();
        if (this$dm_url == null ? other$dm_url != null : !this$dm_url.equals(other$dm_url)) return false;
        List<String> this$reportReasonList = this.getReportReasonList();
        List<String> other$reportReasonList = other.getReportReasonList();
        if (this$reportReasonList == null ? other$reportReasonList != null : !this$reportReasonList.equals(other$reportReasonList))
            return false;
        List<BlockInfo> this$tempBlocks = this.getTempBlocks();
        List<BlockInfo> other$tempBlocks = other.getTempBlocks();
        if (this$tempBlocks == null ? other$tempBlocks != null : !this$tempBlocks.equals(other$tempBlocks))
            return false;
        String this$top_movie_url = this.getTop_movie_url();
        String other$top_movie_url = other.getTop_movie_url();
        if (this$top_movie_url == null ? other$top_movie_url != null : !this$top_movie_url.equals(other$top_movie_url))
            return false;
        String this$top_star_url = this.getTop_star_url();
        String other$top_star_url = other.getTop_star_url();
        if (this$top_star_url == null ? other$top_star_url != null : !this$top_star_url.equals(other$top_star_url))
            return false;
        String this$dmReceiverUrl = this.getDmReceiverUrl();
        String other$dmReceiverUrl = other.getDmReceiverUrl();
        if (this$dmReceiverUrl == null ? other$dmReceiverUrl != null : !this$dmReceiverUrl.equals(other$dmReceiverUrl))
            return false;
        String this$rabbitMQIP = this.getRabbitMQIP();
        String other$rabbitMQIP = other.getRabbitMQIP();
        if (this$rabbitMQIP == null ? other$rabbitMQIP != null : !this$rabbitMQIP.equals(other$rabbitMQIP))
            return false;
        String this$rabbitMQPort = this.getRabbitMQPort();
        String other$rabbitMQPort = other.getRabbitMQPort();
        if (this$rabbitMQPort == null ? other$rabbitMQPort != null : !this$rabbitMQPort.equals(other$rabbitMQPort))
            return false;
        String this$rabbitMQUsername = this.getRabbitMQUsername();
        String other$rabbitMQUsername = other.getRabbitMQUsername();
        if (this$rabbitMQUsername == null ? other$rabbitMQUsername != null : !this$rabbitMQUsername.equals(other$rabbitMQUsername))
            return false;
        String this$rabbitMQPassword = this.getRabbitMQPassword();
        String other$rabbitMQPassword = other.getRabbitMQPassword();
        if (this$rabbitMQPassword == null ? other$rabbitMQPassword != null : !this$rabbitMQPassword.equals(other$rabbitMQPassword))
            return false;
        // Map.equals ignores entry order, so two maps with the same key-value pairs match whatever
        // order they were filled in.
        Map<String, String> this$urlMap = this.getUrlMap();
        Map<String, String> other$urlMap = other.getUrlMap();
        if (this$urlMap == null ? other$urlMap != null : !this$urlMap.equals(other$urlMap)) return false;
        return true;
    }

    /**
     * Starts at 1 and, for each field, computes result = result * 59 + fieldHash, using 0 for a
     * null field. int overflow simply wraps. Example with a first field hashing to 3 and a null
     * second field: 1 * 59 + 3 = 62, then 62 * 59 + 0 = 3658. Equal objects have equal fields, so
     * they get equal values.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        String $versionCode = this.getVersionCode();
        result = result * PRIME + ($versionCode == null ? 0 : $versionCode.hashCode());
        String $cydarex_logo = this.getCydarex_logo();
        result = result * PRIME + ($cydarex_logo == null ? 0 : $cydarex_logo.hashCode());
        String $help_url = this.getHelp_url();
        result = result * PRIME + ($help_url == null ? 0 : $help_url.hashCode());
        String $user_protocol_url = this.getUser_protocol_url();
        result = result * PRIME + ($user_protocol_url == null ? 0 : $user_protocol_url.hashCode());
        String $html_url_prefix = this.getHtml_url_prefix();
        result = result * PRIME + ($html_url_prefix == null ? 0 : $html_url_prefix.hashCode());
        List<String> $tags = this.getTags();
        // A list's hash follows its elements. Changing a list held here after the object is put in
        // a hash-based set or used as a map key changes this hash, and lookups for that object can
        // then miss it.
        result = result * PRIME + ($tags == null ? 0 : $tags.hashCode());
        List<String> $categories = this.getCategories();
        result = result * PRIME + ($categories == null ? 0 : $categories.hashCode());
        String $openfireDomain = this.getOpenfireDomain();
        result = result * PRIME + ($openfireDomain == null ? 0 : $openfireDomain.hashCode());
        String $openfireGroupDomain = this.getOpenfireGroupDomain();
        result = result * PRIME + ($openfireGroupDomain == null ? 0 : $openfireGroupDomain.hashCode());
        String $openfirePort = this.getOpenfirePort();
        result = result * PRIME + ($openfirePort == null ? 0 : $openfirePort.hashCode());
        String $download_url = this.getDownload_url();
        result = result * PRIME + ($download_url == null ? 0 : $download_url.hashCode());
        String $displayName1 = this.getDisplayName1();
        result = result * PRIME + ($displayName1 == null ? 0 : $displayName1.hashCode());
        String $app_logo = this.getApp_logo();
        result = result * PRIME + ($app_logo == null ? 0 : $app_logo.hashCode());
        String $dm_url = this.getDm_url();
        result = result * PRIME + ($dm_url == null ? 0 : $dm_url.hashCode());
        List<String> $reportReasonList = this.getReportReasonList();
        result = result * PRIME + ($reportReasonList == null ? 0 : $reportReasonList.hashCode());
        List<BlockInfo> $tempBlocks = this.getTempBlocks();
        result = result * PRIME + ($tempBlocks == null ? 0 : $tempBlocks.hashCode());
        String $top_movie_url = this.getTop_movie_url();
        result = result * PRIME + ($top_movie_url == null ? 0 : $top_movie_url.hashCode());
        String $top_star_url = this.getTop_star_url();
        result = result * PRIME + ($top_star_url == null ? 0 : $top_star_url.hashCode());
        String $dmReceiverUrl = this.getDmReceiverUrl();
        result = result * PRIME + ($dmReceiverUrl == null ? 0 : $dmReceiverUrl.hashCode());
        String $rabbitMQIP = this.getRabbitMQIP();
        result = result * PRIME + ($rabbitMQIP == null ? 0 : $rabbitMQIP.hashCode());
        String $rabbitMQPort = this.getRabbitMQPort();
        result = result * PRIME + ($rabbitMQPort == null ? 0 : $rabbitMQPort.hashCode());
        String $rabbitMQUsername = this.getRabbitMQUsername();
        result = result * PRIME + ($rabbitMQUsername == null ? 0 : $rabbitMQUsername.hashCode());
        String $rabbitMQPassword = this.getRabbitMQPassword();
        result = result * PRIME + ($rabbitMQPassword == null ? 0 : $rabbitMQPassword.hashCode());
        Map<String, String> $urlMap = this.getUrlMap();
        // Map.hashCode is the sum of its entries' hashes, so entry order does not affect it,
        // matching the order-free comparison in equals.
        result = result * PRIME + ($urlMap == null ? 0 : $urlMap.hashCode());
        return result;
    }

    /**
     * Builds a single line listing every field in the same order as equals. Lists and maps print
     * through their own toString, and null fields print as the word null.
     */
    public String toString() {
        return "InitData(versionCode=" + this.getVersionCode() + ", cydarex_logo=" + this.getCydarex_logo() + ", help_url=" + this.getHelp_url() + ", user_protocol_url=" + this.getUser_protocol_url() + ", html_url_prefix=" + this.getHtml_url_prefix() + ", tags=" + this.getTags() + ", categories=" + this.getCategories() + ", openfireDomain=" + this.getOpenfireDomain() + ", openfireGroupDomain=" + this.getOpenfireGroupDomain() + ", openfirePort=" + this.getOpenfirePort() + ", download_url=" + this.getDownload_url() + ", displayName1=" + this.getDisplayName1() + ", app_logo=" + this.getApp_logo() + ", dm_url=" + this.getDm_url() + ", reportReasonList=" + this.getReportReasonList() + ", tempBlocks=" + this.getTempBlocks() + ", top_movie_url=" + this.getTop_movie_url() + ", top_star_url=" + this.getTop_star_url() + ", dmReceiverUrl=" + this.getDmReceiverUrl() + ", rabbitMQIP=" + this.getRabbitMQIP() + ", rabbitMQPort=" + this.getRabbitMQPort() + ", rabbitMQUsername=" + this.getRabbitMQUsername() + ", rabbitMQPassword=" + this.getRabbitMQPassword() + ", urlMap=" + this.getUrlMap() + ")";
    }

    /**
     * The getters and setters from here on return and store references as given, with no copying
     * or checking. A setter accepts null, and the matching getter then returns null.
     */
    public String getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getCydarex_logo() {
        return this.cydarex_logo;
    }

    public void setCydarex_logo(String cydarex_logo) {
        this.cydarex_logo = cydarex_logo;
    }

    public String getHelp_url() {
        return this.help_url;
    }

    public void setHelp_url(String help_url) {
        this.help_url = help_url;
    }

    public String getUser_protocol_url() {
        return this.user_protocol_url;
    }

    public void setUser_protocol_url(String user_protocol_url) {
        this.user_protocol_url = user_protocol_url;
    }

    public String getHtml_url_prefix() {
        return this.html_url_prefix;
    }

    public void setHtml_url_prefix(String html_url_prefix) {
        this.html_url_prefix = html_url_prefix;
    }

    public List<String> getTags() {
        return this.tags;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to that list show
     * up here, in equals and in hashCode.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getCategories() {
        return this.categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public String getOpenfireDomain() {
        return this.openfireDomain;
    }

    public void setOpenfireDomain(String openfireDomain) {
        this.openfireDomain = openfireDomain;
    }

    public String getOpenfireGroupDomain() {
        return this.openfireGroupDomain;
    }

    public void setOpenfireGroupDomain(String openfireGroupDomain) {
        this.openfireGroupDomain = openfireGroupDomain;
    }

    public String getOpenfirePort() {
        return this.openfirePort;
    }

    public void setOpenfirePort(String openfirePort) {
        this.openfirePort = openfirePort;
    }

    /**
     * Returns the built-in default until setDownload_url replaces it, including when it is
     * replaced with null.
     */
    public String getDownload_url() {
        return this.download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getDisplayName1() {
        return this.displayName1;
    }

    public void setDisplayName1(String displayName1) {
        this.displayName1 = displayName1;
    }

    public String getApp_logo() {
        return this.app_logo;
    }

    public void setApp_logo(String app_logo) {
        this.app_logo = app_logo;
    }

    public String getDm_url() {
        return this.dm_url;
    }

    public void setDm_url(String dm_url) {
        this.dm_url = dm_url;
    }

    public List<String> getReportReasonList() {
        return this.reportReasonList;
    }

    public void setReportReasonList(List<String> reportReasonList) {
        this.reportReasonList = reportReasonList;
    }

    public List<BlockInfo> getTempBlocks() {
        return this.tempBlocks;
    }

    /**
     * Stores the list reference as given; its elements are not inspected or copied.
     */
    public void setTempBlocks(List<BlockInfo> tempBlocks) {
        this.tempBlocks = tempBlocks;
    }

    public String getTop_movie_url() {
        return this.top_movie_url;
    }

    public void setTop_movie_url(String top_movie_url) {
        this.top_movie_url = top_movie_url;
    }

    public String getTop_star_url() {
        return this.top_star_url;
    }

    public void setTop_star_url(String top_star_url) {
        this.top_star_url = top_star_url;
    }

    public String getDmReceiverUrl() {
        return this.dmReceiverUrl;
    }

    public void setDmReceiverUrl(String dmReceiverUrl) {
        this.dmReceiverUrl = dmReceiverUrl;
    }

    public String getRabbitMQIP() {
        return this.rabbitMQIP;
    }

    public void setRabbitMQIP(String rabbitMQIP) {
        this.rabbitMQIP = rabbitMQIP;
    }

    /**
     * Returns a String, empty by default, not a number.
     */
    public String getRabbitMQPort() {
        return this.rabbitMQPort;
    }

    public void setRabbitMQPort(String rabbitMQPort) {
        this.rabbitMQPort = rabbitMQPort;
    }

    public String getRabbitMQUsername() {
        return this.rabbitMQUsername;
    }

    public void setRabbitMQUsername(String rabbitMQUsername) {
        this.rabbitMQUsername = rabbitMQUsername;
    }

    public String getRabbitMQPassword() {
        return this.rabbitMQPassword;
    }

    public void setRabbitMQPassword(String rabbitMQPassword) {
        this.rabbitMQPassword = rabbitMQPassword;
    }

    public Map<String, String> getUrlMap() {
        return this.urlMap;
    }

    /**
     * Replaces the whole map reference; entries from an earlier map are not merged in.
     */
    public void setUrlMap(Map<String, String> urlMap) {
        this.urlMap = urlMap;
    }
}
