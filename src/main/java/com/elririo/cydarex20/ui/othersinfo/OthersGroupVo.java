/*
 * Holds a section title and its list of Group objects, with equality, hashing and a text form all
 * built from both fields.
 */
package com.elririo.cydarex20.ui.othersinfo;

import com.elririo.cydarex20.bean.social.Group;

import java.util.List;

public class OthersGroupVo {

    public String title;
    public List<Group> groups;

    /**
     * Lets a subclass refuse equality with plain instances. Because equals also asks the other
     * object, the comparison stays symmetric.
     */
    public boolean canEqual(Object o) {
        return o instanceof OthersGroupVo;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OthersGroupVo)) {
            return false;
        }
        OthersGroupVo other = (OthersGroupVo) o;
        if (!other.canEqual(this)) {
            return false;
        }
        String thisTitle = getTitle();
        String otherTitle = other.getTitle();
        // Null-safe comparison: two null titles are equal, but a null title and a non-null title
        // are not.
        if (thisTitle == null ? otherTitle != null : !thisTitle.equals(otherTitle)) {
            return false;
        }
        List<Group> thisGroups = getGroups();
        List<Group> otherGroups = other.getGroups();
        // List equality compares the groups element by element in order, using Group.equals.
        if (thisGroups == null ? otherGroups != null : !thisGroups.equals(otherGroups)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from 1, then for each field multiplies by 59 and adds that field's hash, counting
        // null as 0. With both fields null the result is (1*59+0)*59+0 = 3481.
        int result = 1;
        String thisTitle = getTitle();
        result = result * 59 + (thisTitle == null ? 0 : thisTitle.hashCode());
        List<Group> thisGroups = getGroups();
        result = result * 59 + (thisGroups == null ? 0 : thisGroups.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "OthersGroupVo(title=" + getTitle() + ", groups=" + getGroups() + ")";
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }
}
