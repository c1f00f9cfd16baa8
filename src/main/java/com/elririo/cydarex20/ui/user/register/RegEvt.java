/*
 * Bus event names; RegForgetPwdActivityT2 listens for the TEL value.
 */
package com.elririo.cydarex20.ui.user.register;

public class RegEvt {
    public static final String TEL = "RegEvt.tel";
    public static final String NAN = "RegEvt.nan";
    public static final String NV = "RegEvt.nv";
}
