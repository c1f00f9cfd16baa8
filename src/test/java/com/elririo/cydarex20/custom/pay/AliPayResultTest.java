package com.elririo.cydarex20.custom.pay;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How the pay screens read the answer of the Alipay SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliPayResultTest {

	@Test
	public void readsStatusResultAndMemo() {
		AliPayResult result = new AliPayResult("resultStatus={9000};memo={done};result={partner=\"1\"&out_trade_no=\"42\"}");
		assertEquals("9000", result.getResultStatus());
		assertEquals("partner=\"1\"&out_trade_no=\"42\"", result.getResult());
		assertEquals("done", result.getMemo());
	}
}
