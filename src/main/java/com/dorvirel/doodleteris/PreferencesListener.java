package com.dorvirel.doodleteris;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

final class PreferencesListener implements View.OnClickListener {
	final Init init;
	
	/**
	 * Creates a listener that opens the game preferences.
	 * 
	 * @param init the activity that opens the preferences
	 */
	
	PreferencesListener(Init init) {
		this.init = init;
	}
	
	@Override
	public final void onClick(View v) {
		Intent iPreferences = new Intent();
		// The explicit component must name this package and the Preferences class exactly, or the
		// launch fails.
		iPreferences.setComponent
			(new ComponentName("com.dorvirel.doodleteris", "com.dorvirel" +".doodleteris.Preferences"));
		init.startActivity(iPreferences);
	}
}
