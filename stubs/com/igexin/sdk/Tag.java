// Stand-in for the GeTui push SDK (closed, not served): a push tag.
package com.igexin.sdk;

public class Tag {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
