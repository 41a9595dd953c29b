/*
 * Paces a frame loop by measuring how long each frame takes to draw. PreProcess stamps a frame's
 * start and PostProcess stores its drawing time in a ring of Samples slots, so they must be called
 * in that order for every frame. GetDelayTime turns the average of the filled slots into the wait
 * before the next frame.
 */
package com.adinfinitum.livewallpaper;

import android.os.SystemClock;

/**
 * Frame rate control for a live wallpaper. The next frame is due one period (1000 / target fps)
 * after the last one started, so the delay is that period less the time the drawing took,
 * averaged over the last frames.
 */
public class WallpaperFPS {

	//Frames per second wanted, set from the settings.
	public float SETTINGS_TARGET_FPS;

	//The slowest rate, which bounds the delay.
	private float MinFPS;

	//Drawing times of the last frames, in milliseconds.
	private long[] DrawTimes;
	private int Frames = 0;
	private long StartTime = 0;

	public WallpaperFPS(float TargetFPS, float MinFPS, int Samples)
	{
		SETTINGS_TARGET_FPS = TargetFPS;
		this.MinFPS = MinFPS;
		DrawTimes = new long[Samples];
	}

	/**
	 * Called before a frame is drawn.
	 */
	public void PreProcess()
	{
		StartTime = SystemClock.uptimeMillis();
	}

	/**
	 * Called after a frame is drawn: keeps the time it took.
	 */
	public void PostProcess()
	{
		// Frames % length walks the ring, so once it is full the oldest time is overwritten;
		// Samples must be at least 1, or the modulo throws.
		DrawTimes[Frames % DrawTimes.length] = SystemClock.uptimeMillis() - StartTime;
		Frames++;
	}

	/**
	 * The delay in milliseconds before the next frame, between 0 and the period of the slowest rate.
	 */
	public long GetDelayTime()
	{
		// Before the ring fills, only the first Frames slots hold times, so only those are summed.
		int Count = Math.min(Frames, DrawTimes.length);
		long Total = 0;
		for(int ii=0;ii<Count;ii++)
		{
			Total += DrawTimes[ii];
		}
		float Average = (Count > 0) ? (float)Total / Count : 0;
		// The smaller of the two periods is used, so a target slower than MinFPS never waits
		// longer than MinFPS's period. For example, a target of 20 with MinFPS 8 gives min(50,
		// 125) = 50 ms, and a 40 ms average leaves 10.
		float Delay = Math.min(1000.0f / SETTINGS_TARGET_FPS, 1000.0f / MinFPS) - Average;
		return (long) Math.max(Delay, 0);
	}
}
