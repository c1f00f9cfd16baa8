/*
 * Binder holding the TelService it was built with, reachable through its package-private field.
 */
package com.elririo.cydarex20;

import android.os.Binder;

public class TelBinder extends Binder {

	final TelService service;

	public TelBinder(TelService service) {
		super();
		this.service = service;
	}

}
