package utils;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogManager {

	/**
	 * Shows a dialog with the given title and message and a button that closes it. status is
	 * accepted as the callers pass it and changes nothing.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		// A null listener on the button means a tap on it only dismisses the dialog.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("OK", null)
				.show();
	}
}
