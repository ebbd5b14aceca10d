/*
 * Handles a change to the keep-on checkbox by setting the checkbox to the new value and saving it
 * under the key "keepOn".
 */
package com.dorvirel.doodleteris;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

final class KeepOnPreferenceListener implements Preference.OnPreferenceChangeListener {
    final Preferences preferences;
    KeepOnPreferenceListener(Preferences preferences) {
        super();
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        ((CheckBoxPreference) preference).setChecked(((Boolean) newValue).booleanValue());
        preferences.saveSetting("keepOn", ((Boolean) newValue).booleanValue());
        // Returning false stops the preference from applying the value itself; the checkbox was
        // already set above.
        return false;
    }
}
