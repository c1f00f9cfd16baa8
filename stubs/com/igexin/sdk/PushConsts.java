// Stand-in for the GeTui push SDK (closed, not served): the keys and commands of its push broadcast.
package com.igexin.sdk;

public class PushConsts {

	public static final String CMD_ACTION = "action";
	public static final int GET_MSG_DATA = 1;
}
