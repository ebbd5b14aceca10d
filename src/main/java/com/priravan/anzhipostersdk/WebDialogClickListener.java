/*
 * Dialog button handler for the web activity; a click takes no action beyond what the dialog
 * itself does.
 */
package com.priravan.anzhipostersdk;

import android.content.DialogInterface;

final class WebDialogClickListener implements DialogInterface.OnClickListener {
	
	final WebActivity activity;

	WebDialogClickListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
