/*
 * Positive-button handler for the download confirmation dialog; a click takes no action beyond the
 * button's default dismissal.
 */
package com.priravan.anzhipostersdk;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	
	final DownloadDialog owner;

	ConfirmClickListener(DownloadDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
	}
}
