/*
 * Tells whether a string has at least one character in the XML 1.0 allowed ranges; an empty string
 * gives false and null throws NullPointerException.
 */
package com.elririo.cydarex20.util;

public class XmlCharUtil {

	public static boolean containsXmlChar(String str) {
		boolean b = false;
		if (!str.equals("")) {
			for (char c : str.toCharArray()) {
				if (isXmlChar(c))
					return true;
			}
		}
		return b;
	}

	private static boolean isXmlChar(char ch) {
		return ch == 0x9 || ch == 0xA || ch == 0xD || (ch >= 0x20 && ch <= 0xD7FF) || (ch >= 0xE000 && ch <= 0xFFFD) || (ch >= 65536 && ch <= 1114111);
	}

}
