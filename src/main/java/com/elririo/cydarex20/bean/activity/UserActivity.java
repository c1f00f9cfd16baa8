/*
 * Groups a user's activities into two separate pages: created and participated.
 */
package com.elririo.cydarex20.bean.activity;

import com.elririo.cydarex20.bean.common.Page;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@EqualsAndHashCode
@ToString
public class UserActivity {
	/**
	 * Both pages stay null until set.
	 */
	Page<SimpleActivityInfo> createPage;
	Page<SimpleActivityInfo> participatePage;
}
