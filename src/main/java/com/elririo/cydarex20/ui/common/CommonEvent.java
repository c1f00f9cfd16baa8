/*
 * Shared constants for the events that the common popups publish through Logger, plus Jubao_param,
 * the payload of report events. Each string constant is a tag that receivers match on, and its
 * text is the qualified constant name. BLACK and ADVANCE_DELETE are plain int codes.
 */
package com.elririo.cydarex20.ui.common;

public class CommonEvent {
	public static final int BLACK = 10;
	public static final int ADVANCE_DELETE = 11;

	/**
	 * Receivers match on the exact text, so changing one of these strings cuts off any receiver
	 * still listening for the old one.
	 */
	public static final String EVT_COPY = "CommonEvent.EVT_COPY";// 被复制
	public static final String EVT_JUBAO = "CommonEvent.EVT_JUBAO";//举报
	public static final String EVT_ATOTHER = "CommonEvent.EVT_ATOTHER";//@TA
	public static final String EVT_PUP_ASK_OK = "CommonEvent.EVT_PUP_ASK_OK";
	public static final String EVT_ASK_OK = "CommonEvent.EVT_ASK_OK";
	public static final String EVT_SHARE = "CommonEvent.EVT_SHARE";
	public static final String EVT_GIFT = "CommonEvent.EVT_GIFT";
	public static final String EVT_VOTE_APPY = "CommonEvent.EVT_VOTE_APPY";
	
	public static final String EVT_MY_POP = "CommonEvent.EVT_MY_POP";
	public static final String EVT_MIDEFY = "CommonEvent.EVT_MIDEFY";// 修改
	public static final String EVT_MIDEFY_DELETE = "CommonEvent.EVT_MIDEFY_DELETE";// 删除
	public static final String EVT_OTHER_INFO_MENU = "CommonEvent.EVT_OTHER_INFO_MENU";
	public static final String EVT_LONG_PRESSTIP = "CommonEvent.EVT_LONG_PRESSTIP";
	public static final String EVT_USERTIP = "CommonEvent.EVT_USERTIP";
	public static final String EVT_OTHER_FLOAT_BAR = "CommonEvent.EVT_OTHER_FLOAT_BAR";
	public static final String EVT_OTHERINFO = "CommonEvent.EVT_OTHERINFO";
	public static final String EVT_DATING_TIME="CommonEvent.EVT_DATING_TIME";// CommonDatingTimePicker
	
	
	/**
	 * Report payload: the reported user id, the target kind (ACTIVITY, JIXING or USER), and for
	 * comments a flag plus the comment text.
	 */
	public static class Jubao_param {
		public static final int ACTIVITY=1,JIXING=2,USER=3;
		public int userid;
		public boolean isComment;
		public int type;
		public String comment;
		/**
		 * Short form for non-comment reports: isComment stays false and comment stays null.
		 */
		public Jubao_param(int userid, int type) {
			super();
			this.userid = userid;
			this.type = type;
		}
		/**
		 * Form used by the comment popups, which always pass USER and true.
		 */
		public Jubao_param(int userid, int type,boolean isComment,String comment) {
			super();
			this.userid = userid;
			this.type = type;
			this.isComment = isComment;
			this.comment = comment;
		}
	
	}
}
