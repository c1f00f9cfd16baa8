package com.elririo.cydarex20.bean.activity;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * activityGroupList has no default, so it is null until set.
 */
@ToString
@EqualsAndHashCode
public class IndexResponse2 implements Serializable{
    @Setter @Getter List<IndexResponse2$ActivityGroup> activityGroupList;
}
