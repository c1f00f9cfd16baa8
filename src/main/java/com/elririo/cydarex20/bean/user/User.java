/*
 * Serializable, cloneable Lombok data bean for a full user profile, plus int constants for watch
 * states and message kinds.
 */
package com.elririo.cydarex20.bean.user;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class User implements Serializable, Cloneable {

    /**
     * Three watch-state codes from 0 to 2; nothing in this class reads them.
     */
    public final static int NOWATCH = 0;
    public final static int HASWATCH = 1;
    public final static int HASWATCHEACH = 2;

    public final static int ContactMsg = 10;
    public final static int NearPeopleMeg = 11;

    private int id;
    private String alias;
    private String logo;
    private String gender;
    private List<String> photoList;
    private String cydarexNo;
    private int state;
    private int stateValidating = 0;
    private int follow;
    private String sign;
    private List<String> tagList;
    private String telephone;
    private String encodePassword;
    private long wealth;
    private String weixinName = "";
    private boolean canCreateActivity = false;
    private int canCreateGroup;
    private int invited = 0;

    private int joinGroup;
    private Date lastLogin;
    private int activityCount;
    private String latestLiveName;
    protected int qqBind = 0;
    protected int sinaBind = 0;
    List<String> movieList;
    String city;
    private String email;
    private String ofpwd;
    private String background_url;
    private int level;
    /**
     * Transient, so Java serialization drops creator and it reads false after deserializing.
     */
    private transient boolean creator;

    @Override
    public User clone() {
        try {
            // Shallow copy: the clone shares the same photoList, tagList, movieList and lastLogin
            // objects as the original.
            return (User) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Null only after the caught exception, which Object.clone throws just for classes that do
        // not implement Cloneable.
        return null;
    }

}
