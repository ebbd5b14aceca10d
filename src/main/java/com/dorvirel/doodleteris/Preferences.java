/*
 * Settings screen built from the preferences XML resource in a themed, full-screen window. Change
 * listeners built with this activity are attached to the vibration and keep-screen-on checkboxes.
 * saveSetting writes a boolean under a key into the "settings" preferences file, the same file
 * Game reads its options from at start.
 */
package com.dorvirel.doodleteris;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.WindowManager;

public class Preferences extends PreferenceActivity {
      // stores a boolean setting in the "settings" preferences
      void saveSetting(String key, boolean value) {
        // commit writes synchronously, so the value is stored before the method returns.
        SharedPreferences.Editor editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
      }

      @Override
      public void onCreate(Bundle savedInstanceState) {
        // setTheme is called before super.onCreate so the theme applies when the window is
        // created.
        setTheme(R.style.perference_set_activity_theme);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.setting);
        addPreferencesFromResource(R.xml.preferences);
        CheckBoxPreference vibrationPref = (CheckBoxPreference) findPreference("prefVibration");
        CheckBoxPreference keepOnPref = (CheckBoxPreference) findPreference("prefKeepOn");
        
        vibrationPref.setOnPreferenceChangeListener(new VibrationPreferenceListener(this));
        keepOnPref.setOnPreferenceChangeListener(new KeepOnPreferenceListener(this));
        
        
      }
}
