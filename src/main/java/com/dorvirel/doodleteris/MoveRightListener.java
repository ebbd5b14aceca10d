/*
 * Click handler bound to one Game that moves game.board's active piece right. The boolean from
 * moveRight is ignored, so a blocked move still vibrates and redraws.
 */
package com.dorvirel.doodleteris;

import android.view.View;

final class MoveRightListener implements View.OnClickListener
{
	final Game game;

	MoveRightListener(Game game)
	{
		this.game = game;
	}

	@Override
	public final void onClick(View v)
	{
		// The piece is lifted off the view before it moves right, and the redraw comes last so the
		// moved piece is shown.
		this.game.clearBoard();
		this.game.board.moveRight();
		this.game.vibrate(30);
		this.game.redrawBoard();
	}
}
