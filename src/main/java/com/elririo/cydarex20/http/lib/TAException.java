/*
 * Checked exception base of FileAlreadyExistException, built with or without a detail message.
 */
package com.elririo.cydarex20.http.lib;

public class TAException extends Exception {

    private static final long serialVersionUID = 1L;
	
	public TAException() {
    	super();
    }
	
    public TAException(String detailMessage) {
    	super(detailMessage);
    }
}
