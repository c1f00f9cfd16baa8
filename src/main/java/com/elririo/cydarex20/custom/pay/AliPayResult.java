package com.elririo.cydarex20.custom.pay;

import android.text.TextUtils;

/**
 * The answer of the Alipay SDK, "resultStatus={9000};memo={...};result={...}", read into its three
 * parts ("9000" is a payment done, "8000" one still being confirmed).
 */
public class AliPayResult {

	private final String rawResult;
	private String resultStatus;
	private String result;
	private String memo;

	public AliPayResult(String rawResult) {
		this.rawResult = rawResult;
		parseResult();
	}

	public void parseResult() {
		if (TextUtils.isEmpty(rawResult))
			return;
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus"))
				resultStatus = valueOf(part, "resultStatus");
			else if (part.startsWith("result"))
				result = valueOf(part, "result");
			else if (part.startsWith("memo"))
				memo = valueOf(part, "memo");
		}
	}

	private static String valueOf(String part, String key) {
		String value = part.substring(key.length()).trim();
		if (value.startsWith("="))
			value = value.substring(1);
		if (value.startsWith("{") && value.endsWith("}"))
			value = value.substring(1, value.length() - 1);
		return value;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
