/*
 * Checks the launcher screen after setupActivity has run it through its lifecycle. The two text
 * views must hold their string resources, and each click must leave a started intent on the
 * activity's shadow: the chooser action, then ACTION_VIEW with DORSAREL_LINK as its data.
 */
package com.dorsarel.magicmushrooms_livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetLiveWallpaperActivityTest {

	@Test
	public void buttonsOpenTheChooserAndTheLink()
	{
		SetLiveWallpaperActivity activity = Robolectric.setupActivity(SetLiveWallpaperActivity.class);
		assertEquals(activity.getString(R.string.setlivewallpaperactivity_important), ((TextView) activity.findViewById(R.id.importantInstructions)).getText().toString());
		assertEquals(activity.getString(R.string.setlivewallpaperactivity_text), ((TextView) activity.findViewById(R.id.textView1)).getText().toString());

		activity.findViewById(R.id.setlivewallpaper_button).performClick();
		// getNextStartedActivity takes intents off one at a time in start order, so each click is
		// checked before the next.
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

		activity.findViewById(R.id.more_apps_button).performClick();
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(Wallpaper.DORSAREL_LINK, link.getDataString());
	}
}
