package com.dorvirel.doodleteris;

import android.view.View;

final class NewGameListener implements View.OnClickListener
{
	final Game game;

	NewGameListener(Game game)
	{
		this.game = game;
	}

	@Override
	public final void onClick(View v)
	{
		// The view is cleared before the model resets, and the redraw comes last so the new board
		// is shown.
		this.game.clearBoard();
		this.game.board.newGame();
		this.game.vibrate(30);
		this.game.redrawBoard();
	}
}
