package com.dorvirel.doodleteris;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

final class RestartGameListener implements
		android.content.DialogInterface.OnClickListener {
	final Game game;
	
	/**
	 * Creates a dialog listener that finishes the game and starts a new one.
	 * 
	 * @param game the game to restart
	 */
	RestartGameListener(Game game) {
		this.game = game;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The current Game finishes first, and a new Game activity is then started by explicit
		// component name.
		game.finish();
		Intent iStartGame = new Intent();
		// The component must name this package and the Game class exactly, or the launch fails.
		iStartGame.setComponent
			(new ComponentName("com.dorvirel.doodleteris", "com.dorvirel" +".doodleteris.Game"));
		game.startActivity(iStartGame);
	}
}
