package com.dorvirel.doodleteris;

import android.view.View;

/**
 * Toggles game.running and relabels pauseButton to match.
 */
final class PauseToggleListener implements View.OnClickListener {
	final Game game;
	
	/**
	 * Creates a listener that pauses or resumes the given game.
	 * 
	 * @param game the game to pause or resume
	 */
	PauseToggleListener(Game game) {
		this.game = game;
	}
	
	@Override
	public final void onClick(View v) {
		// Pause the game
		if (game.running) {
			// The label shows what the next press does: play while the game is paused, pause while
			// it runs.
			game.running = false;
			game.pauseButton.setText(R.string.resume);
		}
		// Start the game
		else {
			game.running = true;
			game.pauseButton.setText(R.string.pause);
		}
		// Vibrates on both pause and resume.
		game.vibrate(30);
	}
}
