/*
 * Pairs a result string with a Comment list, and Lombok generates accessors, equality and
 * toString.
 */
package com.elririo.cydarex20.bean.activity;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@EqualsAndHashCode
@ToString
public class CommentResponse {
	String result;
	private List<Comment> value;
}
