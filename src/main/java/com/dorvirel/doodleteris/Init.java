/*
 * Main menu screen: hides the title and status bars, inflates the menu layout and gives each of
 * its three buttons a listener built with this activity.
 */
package com.dorvirel.doodleteris;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class Init extends Activity {
	private Button startButton;
	private Button preferencesButton;
	private Button highScoresButton;
	
	
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // requestWindowFeature has to come before setContentView, because Android fixes window
        // features once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.init);
        startButton = (Button)findViewById(R.id.buttonNewGame);
        startButton.setOnClickListener(new StartGameListener(this));
        preferencesButton = (Button)findViewById(R.id.buttonSettingGame);
        preferencesButton.setOnClickListener(new PreferencesListener(this));
        highScoresButton = (Button)findViewById(R.id.buttonHighScores);
        highScoresButton.setOnClickListener(new HighScoresListener(this));
    }
}
