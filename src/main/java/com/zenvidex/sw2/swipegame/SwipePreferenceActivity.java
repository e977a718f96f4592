package com.zenvidex.sw2.swipegame;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The configuration screen that the host app opens: the settings that
 * SwipeExtensionService.startSettings reads.
 */
public class SwipePreferenceActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
