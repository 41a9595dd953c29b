/*
 * Shows the preferences from R.xml.wallpapersettings, stored in the file named
 * Wallpaper.SHARED_PREFS_NAME.
 */
package com.dorsarel.magicmushrooms_livewallpaper;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen of the wallpaper, opened from the wallpaper picker's Settings button.
 * The settings are stored where the {@link Wallpaper} engine reads them.
 */
public class WallpaperSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The name is set before the preferences are added, so they bind to that file instead of
		// the default one.
		getPreferenceManager().setSharedPreferencesName(Wallpaper.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.wallpapersettings);
	}
}
