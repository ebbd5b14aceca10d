package com.dorvirel.doodleteris;

import android.content.DialogInterface;

final class CancelExitListener implements
		android.content.DialogInterface.OnClickListener {
	final Game game;
	
	/**
	 * Creates a dialog listener that closes the dialog and finishes the game.
	 * 
	 * @param game the game to finish
	 */
	CancelExitListener(Game game) {
		this.game = game;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog is closed before the Game activity finishes.
		dialog.cancel();
		game.finish();
	}
}
