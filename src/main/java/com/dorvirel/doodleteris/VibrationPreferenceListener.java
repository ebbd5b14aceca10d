/*
 * Handles a change to the vibration checkbox by setting the checkbox to the new value and saving
 * it under the key "vib".
 */
package com.dorvirel.doodleteris;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

final class VibrationPreferenceListener implements Preference.OnPreferenceChangeListener {
    final Preferences preferences;

    VibrationPreferenceListener(Preferences preferences) {
        super();
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        ((CheckBoxPreference) preference).setChecked(((Boolean) newValue).booleanValue());
        preferences.saveSetting("vib", ((Boolean) newValue).booleanValue());
        // Returning false stops the preference from applying the value itself, because setChecked
        // and saveSetting above already handle it.
        return false;
    }
}
