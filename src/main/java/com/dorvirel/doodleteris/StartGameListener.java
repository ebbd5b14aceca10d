package com.dorvirel.doodleteris;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

final class StartGameListener implements View.OnClickListener {
	final Init init;
	
	/**
	 * Creates a listener that starts a new game.
	 * 
	 * @param init the activity that starts the game
	 */
	StartGameListener(Init init) {
		this.init = init;
	}
	
	@Override
	public final void onClick(View v) {
		Intent iStartGame = new Intent();
		// The explicit component must name this package and the Game class exactly, or the launch
		// fails.
		iStartGame.setComponent
			(new ComponentName("com.dorvirel.doodleteris", "com.dorvirel" +".doodleteris.Game"));
		init.startActivity(iStartGame);
	}
}
