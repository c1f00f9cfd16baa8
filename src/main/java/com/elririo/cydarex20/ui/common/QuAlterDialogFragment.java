/*
 * Shows an AlertDialog with OK and Cancel, whose title and message come from the fragment
 * arguments under "alert-title" and "alert-message".
 */
package com.elririo.cydarex20.ui.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class QuAlterDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
	
	/**
	 * Arguments must be set before the dialog is created, because getArguments() is dereferenced
	 * directly. A missing key gives a null title or message.
	 */
	private String getAlertTitle() {
		return getArguments().getString("alert-title");
	}
	
	private String getAlertMessage() {
		return getArguments().getString("alert-message");
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getAlertTitle()).setMessage(getAlertMessage()).setPositiveButton(
				"OK", this).setNegativeButton("Cancel", this);
		return builder.create();
	}	
	
	/**
	 * Both buttons use this empty handler, so either one just closes the dialog with no further
	 * effect.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
