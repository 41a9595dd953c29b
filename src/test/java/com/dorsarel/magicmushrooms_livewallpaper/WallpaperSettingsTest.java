/*
 * Checks that the settings screen and a running engine share one preferences file. The engine is
 * built first, and the screen must list every key and end with the ad row. List values set on the
 * screen must then reach the engine's fields without any further call to the engine.
 */
package com.dorsarel.magicmushrooms_livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.preference.ListPreference;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperSettingsTest {

	@Test
	public void settingsReachARunningEngine()
	{
		BitmapSurface surface = new BitmapSurface(480, 800);
		WallpaperSettings settings = Robolectric.setupActivity(WallpaperSettings.class);
		for(String key : new String[] {"FPS", "ANIMATIONSPEED", "SHOWSPARKLES", "NUMBEROFSPARKLES", "SHOWBUTTERFLY", "ANIMATEMUSHROOMS", "DAYCHOOSER", "DAYSTART", "DAYEND"})
		{
			assertNotNull(key, settings.findPreference(key));
		}
		// The last row is the ad row.
		PreferenceScreen screen = settings.getPreferenceScreen();
		// getPreferenceCount() - 1 is the last top-level row, and its layout resource marks the ad
		// row.
		assertEquals(R.layout.advertisementpreference, screen.getPreference(screen.getPreferenceCount() - 1).getLayoutResource());

		((ListPreference) settings.findPreference("FPS")).setValue("30");
		((ListPreference) settings.findPreference("NUMBEROFSPARKLES")).setValue("40");
		((ListPreference) settings.findPreference("DAYCHOOSER")).setValue("Night");
		assertEquals(30, surface.engine.SETTINGS_FPS, 0);
		// 1000 / 30 is 33.3 ms; drawing takes no time on Robolectric's clock, so the average is 0
		// and the cast to long gives 33.
		assertEquals(33, surface.engine.wallpaperFPS.GetDelayTime());
		assertEquals(40, surface.engine.Sparkles.size());
		assertFalse(surface.engine.SETTINGS_ISDAY);
		// One frame is drawn after Night was chosen, so the night sky colour must be on the
		// bitmap.
		surface.frames(1);
		assertNotNull(surface.find(WallpaperTest.NIGHT_SKY));
	}
}
