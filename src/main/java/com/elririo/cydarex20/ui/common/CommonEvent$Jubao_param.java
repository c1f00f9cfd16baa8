package com.elririo.cydarex20.ui.common;

/**
 * Report payload. type is ACTIVITY, JIXING or USER. The two-argument constructor leaves isComment
 * false and comment null.
 */
public class CommonEvent$Jubao_param {
	public static final int ACTIVITY=1,JIXING=2,USER=3;
	public int userid;
	public boolean isComment;
	public int type;
	public String comment;
	public CommonEvent$Jubao_param(int userid, int type) {
		super();
		this.userid = userid;
		this.type = type;
	}
	public CommonEvent$Jubao_param(int userid, int type,boolean isComment,String comment) {
		super();
		this.userid = userid;
		this.type = type;
		this.isComment = isComment;
		this.comment = comment;
	}
	
}
