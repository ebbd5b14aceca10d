package com.dorvirel.doodleteris;

import android.view.View;

final class RestartListener implements View.OnClickListener
{
	final Game game;

	RestartListener(Game game)
	{
		this.game = game;
	}

	@Override
	public final void onClick(View v)
	{
		// The view is cleared before the restart, and the redraw comes last so the reset board is
		// shown.
		this.game.clearBoard();
		this.game.board.restart();
		this.game.vibrate(30);
		this.game.redrawBoard();
	}
}
