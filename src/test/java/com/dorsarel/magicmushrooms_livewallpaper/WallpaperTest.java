/*
 * Drives the engine through BitmapSurface and checks the result two ways: through engine fields,
 * and through where exact colours appear in the bitmap. Preferences change by committing them to
 * the shared file while the engine runs, and frames run one main-looper task at a time.
 * WallpaperFPS is also tested alone, with SystemClock.sleep advancing Robolectric's clock to give
 * drawing times.
 */
package com.dorsarel.magicmushrooms_livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.adinfinitum.livewallpaper.WallpaperFPS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Calendar;

/**
 * The wallpaper's jobs, run by the engine's own handler on a Bitmap-backed surface.
 * Colours are those of the placeholder art in res/drawable.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

	/**
	 * Color.rgb makes each colour opaque, and find compares whole pixel values, so blended edge
	 * pixels never match.
	 */
	static final int SKY = Color.rgb(135, 206, 235);
	static final int NIGHT_SKY = Color.rgb(16, 24, 72);
	static final int GRASS = Color.rgb(40, 160, 40);
	static final int NIGHT_GRASS = Color.rgb(12, 80, 36);
	static final int[] MUSHROOMS = {Color.rgb(220, 40, 40), Color.rgb(240, 140, 20), Color.rgb(200, 50, 160), Color.rgb(150, 90, 40)};
	static final int NIGHT_MUSHROOM_2 = Color.rgb(130, 80, 20);
	static final int BUTTERFLY = Color.rgb(250, 230, 30);
	static final int SPARKLE = Color.WHITE;

	//A portrait screen with the given day mode.
	private BitmapSurface Start(String mode)
	{
		BitmapSurface surface = new BitmapSurface(480, 800);
		// The assertions made right after commits show the engine picks up a change at once,
		// before any frame runs.
		surface.prefs.edit().putString("DAYCHOOSER", mode).commit();
		return surface;
	}

	@Test
	public void dayScene()
	{
		BitmapSurface surface = Start("Day");
		assertTrue(surface.wallpaper.onCreateEngine() instanceof Wallpaper.WallpaperEngine);
		surface.frames(2);
		for(int color : new int[] {SKY, GRASS, MUSHROOMS[0], MUSHROOMS[1], MUSHROOMS[2], MUSHROOMS[3], BUTTERFLY, SPARKLE})
		{
			assertNotNull(surface.find(color));
		}
		// 20 is the sparkle count while NUMBEROFSPARKLES is unset.
		assertEquals(20, surface.engine.Sparkles.size());

		surface.prefs.edit().putBoolean("SHOWSPARKLES", false).putBoolean("SHOWBUTTERFLY", false).commit();
		surface.frames(1);
		assertNull(surface.find(SPARKLE));
		assertNull(surface.find(BUTTERFLY));
		assertNotNull(surface.find(SKY));

		// The mushrooms sway as the frames go by, and stand still when not animated.
		Rect before = surface.find(MUSHROOMS[0]);
		surface.frames(10);
		assertFalse(before.equals(surface.find(MUSHROOMS[0])));
		surface.prefs.edit().putBoolean("ANIMATEMUSHROOMS", false).commit();
		surface.frames(1);
		// The frame after animation is turned off is drawn before the position is taken, so before
		// holds the still pose, not one mid-sway.
		before = surface.find(MUSHROOMS[0]);
		surface.frames(10);
		assertEquals(before, surface.find(MUSHROOMS[0]));
	}

	@Test
	public void nightSceneAndMeteors()
	{
		BitmapSurface surface = Start("Night");
		Wallpaper.WallpaperEngine engine = surface.engine;
		surface.frames(1);
		assertNotNull(surface.find(NIGHT_SKY));
		assertNotNull(surface.find(NIGHT_GRASS));
		assertNotNull(surface.find(NIGHT_MUSHROOM_2));
		assertNull(surface.find(SKY));
		assertNull(surface.find(MUSHROOMS[1]));

		// The meteor moves down the sky each frame.
		float y = engine.meteor.yPos;
		surface.frames(1);
		assertTrue(engine.meteor.yPos > y);

		// After 2 s of animation time a new one starts at the top, and the next is due 3 to 8 s later.
		while(engine.MeteorTime == 2.0)
		{
			surface.frames(1);
		}
		// The loop above ran frames until MeteorTime left its first value of 2.0, which is when
		// the next meteor started.
		assertTrue(engine.time > 2.0);
		assertTrue(engine.meteor.yPos <= 24);
		// One frame period, 1 / SETTINGS_FPS, is added back so the wait is counted from the frame
		// before engine.time was read; at 18 fps that is about 0.056 s.
		double wait = engine.MeteorTime - engine.time + 1 / engine.SETTINGS_FPS;
		assertTrue(wait >= 3.0 && wait <= 8.0);
	}

	@Test
	public void dayModeChoosesTheTheme()
	{
		BitmapSurface surface = Start("Day");
		Wallpaper.WallpaperEngine engine = surface.engine;
		// The hours below add or subtract one from the current hour without wrapping, so at 0 or
		// 23 the strings hold -1, 24 or 25.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Hours that leave the current one out: Day and Night still force their theme.
		surface.prefs.edit().putString("DAYSTART", "" + (hour + 1)).putString("DAYEND", "" + (hour + 2)).commit();
		// With Day chosen, the mode wins even though the current hour is outside DAYSTART to
		// DAYEND.
		assertTrue(engine.SETTINGS_ISDAY);
		surface.prefs.edit().putString("DAYCHOOSER", "Night").commit();
		assertFalse(engine.SETTINGS_ISDAY);
		surface.frames(1);
		assertNotNull(surface.find(NIGHT_SKY));

		// Automatic follows the hours.
		surface.prefs.edit().putString("DAYCHOOSER", "Automatic").commit();
		// Under Automatic, the current hour lies outside hour + 1 to hour + 2, so the theme is
		// night.
		assertFalse(engine.SETTINGS_ISDAY);
		surface.prefs.edit().putString("DAYSTART", "" + (hour - 1)).putString("DAYEND", "" + (hour + 1)).commit();
		// hour - 1 to hour + 1 includes the current hour, so the theme is day.
		assertTrue(engine.SETTINGS_ISDAY);
		surface.frames(1);
		assertNotNull(surface.find(SKY));

		// Becoming visible checks again.
		engine.onVisibilityChanged(false);
		// The field is set without a commit. No frame runs afterwards, so the night sky must come
		// from the visibility call itself, which recomputes SETTINGS_ISDAY and draws.
		engine.SETTINGS_MODE = "Night";
		engine.onVisibilityChanged(true);
		assertFalse(engine.SETTINGS_ISDAY);
		assertNotNull(surface.find(NIGHT_SKY));
	}

	@Test
	public void touchSendsTheButterfly()
	{
		BitmapSurface surface = Start("Day");
		Wallpaper.WallpaperEngine engine = surface.engine;
		surface.frames(1);
		// (400, 100) is up and to the right of the touch at (100, 600), so the butterfly must head
		// left.
		engine.butterfly.SetPosition(400, 100);
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 600, 0));
		surface.frames(1);
		Rect first = surface.find(BUTTERFLY);
		surface.frames(5);
		Rect later = surface.find(BUTTERFLY);
		// Over five frames the butterfly must close the distance to the touch point by more than
		// 100 px.
		assertTrue(Math.hypot(later.centerX() - 100, later.centerY() - 600) < Math.hypot(first.centerX() - 100, first.centerY() - 600) - 100);
		assertTrue(engine.butterfly.MovesLeft);

		// Lifting the finger sets no target.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 400, 100, 0));
		surface.frames(1);
		// The ACTION_UP at (400, 100) left the target at the down point.
		assertEquals(100, engine.butterfly.xTarget, 0);
		assertEquals(600, engine.butterfly.yTarget, 0);
	}

	@Test
	public void scrollingPansTheScene()
	{
		BitmapSurface surface = Start("Day");
		surface.prefs.edit().putBoolean("ANIMATEMUSHROOMS", false).putBoolean("SHOWBUTTERFLY", false).putBoolean("SHOWSPARKLES", false).commit();
		surface.frames(1);
		// With sway, butterfly and sparkles off, only scrolling can move the mushroom.
		Rect still = surface.find(MUSHROOMS[1]);
		// A quarter of the background's extra width (960 - 480 px) is 120 px.
		surface.engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, -120, 0);
		surface.frames(1);
		// The mushroom moves 120 px left while the grass still starts at x 0, so the grass spans
		// the screen rather than panning.
		assertEquals(still.left - 120, surface.find(MUSHROOMS[1]).left);
		assertEquals(0, surface.find(GRASS).left);
	}

	@Test
	public void landscapeRotatesTheScene()
	{
		BitmapSurface surface = new BitmapSurface(1200, 720);
		surface.prefs.edit().putString("DAYCHOOSER", "Day").commit();
		surface.frames(1);
		// The art is scaled to the short side: 720 / 480 of its size.
		assertEquals(1440, surface.engine.background.getWidth());
		// 720 / 480 = 1.5, so the 960 px background becomes 1440, and the mushroom_1 width of 150
		// is 1.5 times 100.
		assertEquals(150, surface.engine.mushroom_1.getWidth());
		// The grass, at the foot of the portrait scene, stands at the right from top to bottom.
		Rect grass = surface.find(GRASS);
		// Turned sideways, the foot of the portrait scene lies at the right; bottom 719 is the
		// last row, since find's bounds are inclusive.
		assertTrue(grass.left > 900);
		assertEquals(0, grass.top);
		assertEquals(719, grass.bottom);
		for(int color : MUSHROOMS)
		{
			assertNotNull(surface.find(color));
		}
	}

	@Test
	public void framesFollowTheDelay()
	{
		BitmapSurface surface = Start("Day");
		Wallpaper.WallpaperEngine engine = surface.engine;
		// At 18 fps the next frame is due 55 ms after this one.
		surface.frames(1);
		// 1000 / 18 = 55.6 ms, cut to 55 because drawing takes no clock time. The next task's due
		// time is on the uptime clock, so it is compared with uptimeMillis plus the delay.
		assertEquals(SystemClock.uptimeMillis() + 55, NextFrame().toMillis());
		double time = engine.time;
		surface.frames(1);
		assertTrue(engine.time > time);

		engine.onVisibilityChanged(false);
		// Duration.ZERO means nothing is queued: hiding the engine removed its pending frame.
		assertEquals(Duration.ZERO, NextFrame());
		engine.onVisibilityChanged(true);
		assertEquals(SystemClock.uptimeMillis() + 55, NextFrame().toMillis());
		engine.onSurfaceDestroyed(surface.holder);
		// Destroying the surface also leaves no frame queued.
		assertEquals(Duration.ZERO, NextFrame());

		engine.onDestroy();
		// After onDestroy the bitmaps are recycled, so the engine must not draw again.
		assertTrue(engine.background.isRecycled());
		assertTrue(engine.mushroom_4.isRecycled());
	}

	@Test
	public void frameDelayLeavesOutTheDrawingTime()
	{
		// The target of 24 is replaced by 20 before any frame, giving a 50 ms period.
		WallpaperFPS fps = new WallpaperFPS(24.0f, 8.0f, 10);
		fps.SETTINGS_TARGET_FPS = 20;
		fps.PreProcess();
		fps.PostProcess();
		// No clock time passes between the two calls, so the drawing time is 0 and the whole 50 ms
		// period is the delay.
		assertEquals(50, fps.GetDelayTime());
		// The drawing time is averaged over the last frames: 0 and 80 ms give 40.
		fps.PreProcess();
		SystemClock.sleep(80);
		fps.PostProcess();
		// The 50 ms period less the 40 ms average leaves 10.
		assertEquals(10, fps.GetDelayTime());
		// A slower frame rate than 8 fps waits no longer than 125 ms.
		fps.SETTINGS_TARGET_FPS = 2;
		// The 500 ms period of 2 fps is cut to 1000 / 8 = 125 ms, and 125 - 40 = 85.
		assertEquals(85, fps.GetDelayTime());

		WallpaperFPS slow = new WallpaperFPS(24.0f, 8.0f, 10);
		slow.SETTINGS_TARGET_FPS = 20;
		slow.PreProcess();
		SystemClock.sleep(80);
		slow.PostProcess();
		// An 80 ms average exceeds the 50 ms period; the -30 is clamped to 0.
		assertEquals(0, slow.GetDelayTime());

		// The engine's FPS setting sets the delay.
		BitmapSurface surface = Start("Day");
		surface.prefs.edit().putString("FPS", "10").commit();
		// The commit alone updates the engine's WallpaperFPS; with drawing taking no clock time
		// the delay is the full 1000 / 10 = 100 ms.
		assertEquals(100, surface.engine.wallpaperFPS.GetDelayTime());
	}

	private static Duration NextFrame()
	{
		// The due time of the next queued main-looper task, on the uptime clock, or Duration.ZERO
		// when none is queued.
		return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
	}
}
