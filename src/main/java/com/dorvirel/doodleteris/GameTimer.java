package com.dorvirel.doodleteris;

import android.os.CountDownTimer;

/**
 * Ticks the game once per second and restarts itself when it runs out.
 */
final class GameTimer extends CountDownTimer
{
	final Game game;

	GameTimer(Game game)
	{
		super(150000, 1000);
		this.game = game;
	}

	@Override
	public final void onFinish()
	{
		this.game.tick();
		// Ticks once for the last interval, then restarts, so only cancel() ends the cycle.
		start();
	}

	@Override
	public final void onTick(long millisUntilFinished)
	{
		this.game.tick();
	}
}
