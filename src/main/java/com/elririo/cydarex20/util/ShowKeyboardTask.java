/*
 * Holds an InputMethodManager and an EditText and, when run, toggles the soft keyboard for that
 * field's window; CommonUtils.showKeyboardDelayed calls run from its own timer thread.
 */
package com.elririo.cydarex20.util;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {

	final InputMethodManager inputMethodManager;
	final EditText editText;

	ShowKeyboardTask(InputMethodManager inputMethodManager, EditText txtInput) {
		this.inputMethodManager = inputMethodManager;
		this.editText = txtInput;
	}

	@Override
	public void run() {
		if (inputMethodManager != null) {
			inputMethodManager.toggleSoftInputFromWindow(
					editText.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
		}
	}

}
