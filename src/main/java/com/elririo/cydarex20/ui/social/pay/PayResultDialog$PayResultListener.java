package com.elririo.cydarex20.ui.social.pay;

public interface PayResultDialog$PayResultListener
{

    public abstract void payResult();
}
