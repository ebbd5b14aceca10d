package com.dorvirel.doodleteris;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

final class HighScoresListener implements View.OnClickListener {
	final Init init;
	
	/**
	 * Creates a listener that shows the high scores.
	 * 
	 * @param init the activity that opens the high scores
	 */
	
	HighScoresListener(Init init) {
		this.init = init;
	}
	
	@Override
	public final void onClick(View v) {
		Intent iHighScores = new Intent();
		// The explicit component must name this package and the HighScores class exactly, or the
		// launch fails.
		iHighScores.setComponent
			(new ComponentName("com.dorvirel.doodleteris", "com.dorvirel" +".doodleteris.HighScores"));
		init.startActivity(iHighScores);
	}
}
