/*
 * Deprecated contract for a named option whose name and value are both strings.
 */
package com.cydarex.playsdk.option;

@Deprecated
public interface AvFormatOption {
	public String getName();
	public String getValue();
}
