/*
 * Reads three score and date pairs from the app's private preferences when the screen is created.
 * Each pair goes through showScore into its own text view.
 */
package com.dorvirel.doodleteris;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the three scores that Game keeps in the "highScores" preferences, best first, each with
 * its date. A slot with no score shows the nohscores text.
 */
public class HighScores extends Activity {
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.highscores);
	        // Missing keys fall back to score 0 and date "0". The zero score makes showScore show
	        // the no-score text, so the "0" date appears only when a score was stored without its
	        // date.
	        SharedPreferences settings = getSharedPreferences("highScores", MODE_PRIVATE);
	        showScore(R.id.textViewHighScore1, R.string.first, settings.getInt("hScore1", 0), settings.getString("hScore1Date", "0"));
	        showScore(R.id.textViewHighScore2, R.string.second, settings.getInt("hScore2", 0), settings.getString("hScore2Date", "0"));
	        showScore(R.id.textViewHighScore3, R.string.third, settings.getInt("hScore3", 0), settings.getString("hScore3Date", "0"));
	 }
	 
	 private void showScore(int viewId, int place, int score, String date) {
		 TextView textView = (TextView) findViewById(viewId);
		 // A stored score of 0 looks the same as an absent one. Any other score is shown as the
		 // place text, the score, the split text and the date joined with no spaces.
		 if (score == 0)
			 textView.setText(R.string.nohscores);
		 else
			 textView.setText(getString(place) + score + getString(R.string.split) + date);
	 }
}
