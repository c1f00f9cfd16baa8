package com.elririo.cydarex20.ui.social.pay;

class AliPayWebActivity$1
{
}
