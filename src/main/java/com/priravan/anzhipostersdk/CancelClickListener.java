/*
 * Negative-button handler for the download confirmation dialog; it takes no action of its own
 * beyond the button's default dismissal.
 */
package com.priravan.anzhipostersdk;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	
	final DownloadDialog owner;

	CancelClickListener(DownloadDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
	}
}
