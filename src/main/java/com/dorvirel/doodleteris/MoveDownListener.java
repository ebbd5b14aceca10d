/*
 * Click handler bound to one Game: each click clears the board view, moves game.board's active
 * piece down, calls vibrate(30) and then redraws.
 */
package com.dorvirel.doodleteris;

import android.view.View;

final class MoveDownListener implements View.OnClickListener
{
	final Game game;

	MoveDownListener(Game game)
	{
		this.game = game;
	}

	@Override
	public final void onClick(View v)
	{
		// Moves down no further than the game's maxRow. The redraw comes last so the moved piece
		// is shown.
		this.game.clearBoard();
		this.game.board.moveDown(this.game.maxRow);
		this.game.vibrate(30);
		this.game.redrawBoard();
	}
}
