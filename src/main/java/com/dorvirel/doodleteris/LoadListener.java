package com.dorvirel.doodleteris;

import android.view.View;

final class LoadListener implements View.OnClickListener
{
	final Game game;

	LoadListener(Game game)
	{
		this.game = game;
	}

	@Override
	public final void onClick(View v)
	{
		// Loads using the game's boardRows. The redraw comes last so the loaded board is shown.
		this.game.clearBoard();
		this.game.board.load(this.game.boardRows);
		this.game.vibrate(30);
		this.game.redrawBoard();
	}
}
