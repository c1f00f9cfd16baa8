/*
 * TAException subtype that carries only a message, passed straight to the superclass.
 */
package com.elririo.cydarex20.http.lib;

public class FileAlreadyExistException extends TAException {

    private static final long serialVersionUID = 1L;

    public FileAlreadyExistException(String message) {
		super(message);
	}
}
