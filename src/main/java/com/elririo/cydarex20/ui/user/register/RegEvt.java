package com.elririo.cydarex20.ui.user.register;

public class RegEvt {
    public static final String TEL = "";
    public static final String NAN = "";
    public static final String NV = "";
}
