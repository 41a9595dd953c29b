/*
 * Shows the setlivewallpaperactivity layout and wires its two buttons. One starts the system live
 * wallpaper chooser, and the other sends an ACTION_VIEW intent for Wallpaper.DORSAREL_LINK.
 */
package com.dorsarel.magicmushrooms_livewallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Launcher screen: tells the user how to set the wallpaper and opens the system's
 * live wallpaper chooser.
 */
public class SetLiveWallpaperActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set first; findViewById only searches the inflated views and would
		// otherwise return null.
		setContentView(R.layout.setlivewallpaperactivity);

		//Open the live wallpaper chooser
		findViewById(R.id.setlivewallpaper_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
			}});

		//Open the link to more apps
		findViewById(R.id.more_apps_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Wallpaper.DORSAREL_LINK)));
			}});
	}
}
