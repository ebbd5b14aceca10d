/*
 * Steps board.rotation down through 3, 2, 1 and 0, the opposite way to RotateRightListener, and
 * reshapes the active piece to match. For the current piece type and state it scans rows top to
 * bottom for the first active cell, may shift the piece off a wall with moveLeft or moveRight, and
 * checks the cells it will fill against board.settled. It then sets and clears cells at fixed
 * offsets from that first cell. A copy of activePiece taken before any change is restored when the
 * turn is refused. The counter moves only when the turn is accepted.
 */
package com.dorvirel.doodleteris;

import android.view.View;

/**
 * Rotates the active piece one step per click by editing activePiece cells directly, using a
 * separate cell map for each piece type and rotation state.
 */
final class RotateLeftListener implements View.OnClickListener {
	/**
	 * The game whose board every click edits, and whose clearBoard, vibrate and redrawBoard frame
	 * the edit. It is set once in the constructor.
	 */
	final Game game;
	
	/**
	 * Creates a listener that rotates the active piece of the given game.
	 * 
	 * @param game the game whose piece is rotated
	 */
	RotateLeftListener(Game game) {
		this.game = game;
	}
	
	@Override
	public final void onClick(View v) {
		// Every path, including a refused or skipped rotation, reaches this clearBoard, the
		// redrawBoard at the end and the vibration.
		game.clearBoard();
		Board board = game.board;
		// kept so that a refused rotation also takes back the wall shifts made for it
		boolean[][] before = new boolean[20][];
		// Each row is cloned on its own, because a clone of only the outer array would share the
		// row arrays that the edits below change in place. The bound 20 assumes activePiece has 20
		// rows, which the guards on rows 18 and 19 also rely on.
		for (int i = 0; i < 20; i++) {
			before[i] = board.activePiece[i].clone();
		}
		
		// the rotation state only advances when the piece actually rotated
		boolean rotated = false;
		
		{
			// temp is the column and down is the row of the first active cell found. Every new and
			// old cell below is an offset from it.
			int temp = 0;
			int down = 0;
			
			// Piece types without a case here, such as 3, change no cells but still advance the
			// rotation state.
			switch (board.pieceType) {
			// Going by the cells each case clears, piece type 0 lies on one row, temp to temp+3,
			// in states 0 and 2, and stands in one column, rows down to down+3, in states 1 and 3.
			case 0:
				
				// Rotation 0 maps to case -1, rotation 1 to case 0, and so on up to 3. Any other
				// value skips the cell changes but still advances the state.
				switch (board.rotation-1) {
				// States 0 and 2 use the same row-to-column edit, so a change here applies to
				// both.
				case -1:
				case 1:
					// find the first active cell
					while (!board.activePiece[down][temp]) {
						temp++;
						// Wrapping at 9 means column 9 is never scanned. A row of four cells
						// cannot start there, so the first cell is still found. The loop ends only
						// on an active cell, so activePiece must hold one.
						if (temp == 9) {
							down++;
							temp = 0;
						}
					}
					
					// Rows 0, 18 and 19 are refused because the new cells reach down-1 and down+2.
					if (down != 18 && down != 19 && down != 0) {
						
						// if no other pieces exist where the piece will rotate, then rotate
						if (!board.settled[down-1][temp+2] && !board.settled[down+1][temp+2] && !board.settled[down+2][temp+2]) {
							// activate new cells
							board.activePiece[down-1][temp+2] = true;
							board.activePiece[down+1][temp+2] = true;
							board.activePiece[down+2][temp+2] = true;
							
							// de-activate old cells
							board.activePiece[down][temp] = false;
							board.activePiece[down][temp+1] = false;
							board.activePiece[down][temp+3] = false;
							rotated = true;
						}
						
					}
					
					break;
					
				case 0:
				// States 1 and 3 share the column-to-row edit.
				case 2:
					// find the first active cell
					while (!board.activePiece[down][temp]) {
						temp++;
						// This scan wraps at 10, so a column standing in column 9 is found and can
						// be shifted left below.
						if (temp == 10) {
							down++;
							temp = 0;
						}
					}
					
					// The new cells reach two columns left and one column right of the anchor, so
					// the piece is shifted until the anchor sits in columns 2 to 8. For example,
					// an anchor in column 0 moves right twice to column 2, which puts the new
					// cells in columns 0, 1 and 3.
					if (temp == 0) {
						// A false result means the shift was blocked. The break leaves rotated
						// false, so the rotation state stays unchanged.
						if (!board.moveRight()) {
							break;
						}
						// if it can't move right twice, then move left back to origin and end method
						if (!board.moveRight()) {
							// Undoes the first shift so a blocked second shift leaves the piece
							// where it started.
							board.moveLeft();
							break;
						}
						// The scan is not rerun after a shift, so temp is moved by hand to follow
						// the piece. Each successful moveRight is counted as one column.
						temp += 2;
					}
					
					if (temp == 1) {
						if (!board.moveRight()) {
							break;
						}
						temp++;
					}
					
					if (temp == 9) {
						if (!board.moveLeft()) {
							break;
						}
						temp--;
					}
					
					// if no other pieces exist where the piece will rotate, then rotate
					if (!board.settled[down+1][temp-2] && !board.settled[down+1][temp-1] && !board.settled[down+1][temp+1]) {
						
						// activate new cells
						board.activePiece[down+1][temp-2] = true;
						board.activePiece[down+1][temp-1] = true;
						board.activePiece[down+1][temp+1] = true;
						
						// de-activate old cells
						board.activePiece[down][temp] = false;
						// Cell (down+1, temp) stays and becomes part of the new row. For example,
						// a column at column 4, rows 6 to 9, becomes row 7, columns 2 to 5. No row
						// guard is needed, because rows down+1 to down+3 already belong to the
						// column.
						board.activePiece[down+2][temp] = false;
						board.activePiece[down+3][temp] = false;
						rotated = true;
					}
					
					break;
					
				default:
					rotated = true;
					break;
				}
				
				break;
				
			// Piece type 1 has a separate edit for each of its four states. Cells that an edit
			// does not name keep their value.
			case 1:
				
				switch (board.rotation-1) {
				case -1:
					// find the first active cell
					while (!board.activePiece[down][temp]) {
						temp++;
						if (temp == 9) {
							down++;
							temp = 0;
						}
					}
					
					// Rows 18 and 19 are refused because the new cells reach down+2.
					if (down != 18 && down != 19) {
						
						// if no other pieces exist where the piece will rotate, then rotate
						if (!board.settled[down][temp+2] && !board.settled[down+2][temp+1] && !board.settled[down+2][temp+2]) {
							// activate new cells
							board.activePiece[down][temp+2] = true;
							board.activePiece[down+2][temp+1] = true;
							board.activePiece[down+2][temp+2] = true;
							
							// de-activate old cells
							board.activePiece[down][temp] = false;
							board.activePiece[down+1][temp] = false;
							board.activePiece[down+1][temp+1] = false;
							rotated = true;
						}
						
					}
					
					break;
					
				// No row guard is needed in this state, because down+2, the lowest row it touches,
				// holds one of the cells it clears.
				case 0:
					// find the first active cell
					while (!board.activePiece[down][temp]) {
						temp++;
						if (temp == 10) {
							down++;
							temp = 0;
						}
					}
					
					// The new cells reach temp-1, so an anchor in column 0 is first shifted one
					// column right.
					if (temp == 0) {
						if (!board.moveRight()) {
							break;
						}
						temp++;
					}
					
					// if no other pieces exist where the piece will rotate, then rotate
					if (!board.settled[down][temp-1] && !board.settled[down+1][temp-1] && !board.settled[down+1][temp+1]) {
						
						// activate new cells
						board.activePiece[down][temp-1] = true;
						board.activePiece[down+1][temp-1] = true;
						board.activePiece[down+1][temp+1] = true;
						
						// de-activate old cells
						board.activePiece[down][temp] = false;
						// For example, with the first cell at row 5, column 3, cells (5, 2), (6,
						// 2) and (6, 4) are added and (5, 3), (5, 4) and (7, 3) are cleared.
						board.activePiece[down][temp+1] = false;
						board.activePiece[down+2][temp] = false;
						rotated = true;
					}
					
					break;
					
				// State 2 moves only two cells, and the rest of the piece stays where it is.
				case 1:
					// find the first active cell
					while (!board.activePiece[down][temp]) {
						temp++;
						if (temp == 9) {
							down++;
							temp = 0;
						}
					}
					
					// Rows 18 and 19 are refused because the new cells reach down+2.
					if (down != 18 && down != 19) {
						
						// if no other pieces exist where the piece will rotate, then rotate
						if (!board.settled[down+1][temp+1] && !board.settled[down+2][temp+1]) {
							
							// activates new cells
							board.activePiece[down+1][temp+1] = true;
							board.activePiece[down+2][temp+1] = true;
							
							// de-activate old cells
							board.activePiece[down][temp] = false;
							board.activePiece[down+1][temp+2] = false;
							rotated = true;
						}
					}
					
					break;
					
				// State 3 makes no row check, because down+2 holds cells that this edit clears.
				case 2:
					// find the first active cell
					while (!board.activePiece[down][temp]) {
						temp++;
						if (temp == 10) {
							down++;
							temp = 0;
						}
					}
					
					// The new cells reach temp-2, so an anchor in column 1 is shifted right to
					// column 2.
					if (temp == 1) {
						if (!board.moveRight()) {
							break;
						}
						temp++;
					}
					
					// if no other pieces exist where the piece will rotate, then rotate
					if (!board.settled[down][temp-1] && !board.settled[down][temp-2]) {
						
						// activate new cells
						board.activePiece[down][temp-1] = true;
						board.activePiece[down][temp-2] = true;
						
						// de-activate old cells
						board.activePiece[down+2][temp] = false;
						board.activePiece[down+2][temp-1] = false;
						rotated = true;
					}
					
					break;
					
				default:
					rotated = true;
					break;
				}
				
				break;
				
			case 2:
				
				switch (board.rotation-1) {
				case -1:
					// find the first active cell
					while (!board.activePiece[down][temp]) {
						temp++;
						if (temp == 10) {
							down++;
							temp = 0;
						}
					}
					
					// Rows 18 and 19 are refused because the new cell at down+2 would pass row 19.
					// The cells at temp-1 and temp-2 get no wall shift, so this state relies on
					// its first cell lying in column 2 or beyond.
					if (down != 18 && down != 19) {
						
						// if no other pieces exist where the piece will rotate, then rotate
						if (!board.settled[down][temp-1] && !board.settled[down+2][temp]) {
							
							// activates new cells
							board.activePiece[down][temp-1] = true;
							board.activePiece[down+2][temp] = true;
							
							// de-activate old cells
							board.activePiece[down+1][temp-1] = false;
							board.activePiece[down+1][temp-2] = false;
							rotated = true;
						}
					}
					
					break;
					
				// No row guard is made here, because down+2 holds two of the cells this edit
				// clears.
				case 0:
					// find the first active cell
					while (!board.activePiece[down][temp]) {
						temp++;
						if (temp == 9) {
							down++;
							temp = 0;
						}
					}
					
					// The new cells reach temp-1, so an anchor in column 0 is first shifted right.
					if (temp == 0) {
						if (!board.moveRight()) {
							break;
						}
						temp++;
					}
					
					// if no other pieces exist where the piece will rotate, then rotate
					if (!board.settled[down][temp+1] && !board.settled[down+1][temp+1] && !board.settled[down+1][temp-1]) {
						
						// activates new cells
						board.activePiece[down][temp+1] = true;
						board.activePiece[down+1][temp+1] = true;
						board.activePiece[down+1][temp-1] = true;
						
						// de-activate old cells
						board.activePiece[down][temp] = false;
						// For example, a first cell at (3, 4) gains (3, 5), (4, 5) and (4, 3) and
						// loses (3, 4), (5, 4) and (5, 5).
						board.activePiece[down+2][temp] = false;
						board.activePiece[down+2][temp+1] = false;
						rotated = true;
					}
					
					break;
					
				case 1:
					// find the first active cell
					while (!board.activePiece[down][temp]) {
						temp++;
						if (temp == 9) {
							down++;
							temp = 0;
						}
					}
					
					// Rows 18 and 19 are refused because the new cells reach down+2.
					if (down != 18 && down != 19) {
						
						// if no other pieces exist where the piece will rotate, then rotate
						if (!board.settled[down+1][temp+1] && !board.settled[down+2][temp+1] && !board.settled[down+2][temp+2]) {
							// activate new cells
							board.activePiece[down+1][temp+1] = true;
							board.activePiece[down+2][temp+1] = true;
							board.activePiece[down+2][temp+2] = true;
							
							// de-activate old cells
							board.activePiece[down][temp] = false;
							// For example, a first cell at (4, 6) gains (5, 7), (6, 7) and (6, 8)
							// and loses (4, 6), (5, 6) and (4, 8).
							board.activePiece[down+1][temp] = false;
							board.activePiece[down][temp+2] = false;
							rotated = true;
						}
						
					}
					
					break;
					
				// Only two cells move in state 3. No row guard is needed because down+2 holds a
				// cell that the edit clears.
				case 2:
					// find the first active cell
					while (!board.activePiece[down][temp]) {
						temp++;
						if (temp == 9) {
							down++;
							temp = 0;
						}
					}
					
					// The new cells reach temp-1, so an anchor in column 0 is first shifted right.
					if (temp == 0) {
						if (!board.moveRight()) {
							break;
						}
						temp++;
					}
					
					// if no other pieces exist where the piece will rotate, then rotate
					if (!board.settled[down][temp-1] && !board.settled[down+1][temp-1]) {
						
						// activate new cells
						board.activePiece[down][temp-1] = true;
						board.activePiece[down+1][temp-1] = true;
						
						// de-activate old cells
						board.activePiece[down+1][temp+1] = false;
						board.activePiece[down+2][temp+1] = false;
						rotated = true;
					}
					
					break;
					
				default:
					rotated = true;
					break;
				}
				
				break;
				
			// Piece type 4 has two edits: states 0 and 2 share one, and states 1 and 3 share the
			// other.
			case 4:
				
				switch (board.rotation-1) {
				case -1:
				case 1:
					// find the first active cell
					while (!board.activePiece[down][temp]) {
						temp++;
						if (temp == 9) {
							down++;
							temp = 0;
						}
					}
					
					// Only row 18 is tested, since the cell cleared at down+1 means the first cell
					// is not on row 19. The cleared cell at temp-1 means this state relies on the
					// anchor lying out of column 0, so no shift is made.
					if (down != 18) {
						
						// if no other pieces exist where the piece will rotate, then rotate
						if (!board.settled[down+1][temp+1] && !board.settled[down+2][temp+1]) {
							
							// activates new cells
							board.activePiece[down+1][temp+1] = true;
							board.activePiece[down+2][temp+1] = true;
							
							// de-activate old cells
							board.activePiece[down][temp+1] = false;
							board.activePiece[down+1][temp-1] = false;
							rotated = true;
						}
					}
					
					break;
					
				// No row guard is made here, because down+2 holds a cell this edit clears.
				case 0:
				case 2:
					// find the first active cell
					while (!board.activePiece[down][temp]) {
						temp++;
						if (temp == 9) {
							down++;
							temp = 0;
						}
					}
					
					// The new cell at temp-1 needs the anchor out of column 0, so the piece is
					// shifted right first.
					if (temp == 0) {
						if (!board.moveRight()) {
							break;
						}
						temp++;
					}
					
					// if no other pieces exist where the piece will rotate, then rotate
					if (!board.settled[down][temp+1] && !board.settled[down+1][temp-1]) {
						
						// activate new cells
						board.activePiece[down][temp+1] = true;
						board.activePiece[down+1][temp-1] = true;
						
						// de-activate old cells
						board.activePiece[down+1][temp+1] = false;
						board.activePiece[down+2][temp+1] = false;
						rotated = true;
					}
					
					break;
					
				default:
					rotated = true;
					break;
				}
				
				break;
				
			// Piece type 5 pairs its states the same way: 0 with 2, and 1 with 3.
			case 5:
				
				switch (board.rotation-1) {
				case -1:
				case 1:
					// find the first active cell
					while (!board.activePiece[down][temp]) {
						temp++;
						if (temp == 9) {
							down++;
							temp = 0;
						}
					}
					
					// Only row 18 is refused, so this edit relies on its first cell never lying on
					// row 19, where the cell added at down+2 would pass the last row.
					if (down != 18) {
						
						// if no other pieces exist where the piece will rotate, then rotate
						if (!board.settled[down+2][temp+1] && !board.settled[down][temp+2]) {
							// activate new cells
							board.activePiece[down+2][temp+1] = true;
							board.activePiece[down][temp+2] = true;
							
							// de-activate old cells
							board.activePiece[down][temp] = false;
							board.activePiece[down][temp+1] = false;
							rotated = true;
						}
						
					}
					
					break;
					
				// The ten-column scan finds an anchor in column 9. No row guard is needed, since
				// down+2 holds a cell the edit clears.
				case 0:
				case 2:
					// find the first active cell
					while (!board.activePiece[down][temp]) {
						temp++;
						if (temp == 10) {
							down++;
							temp = 0;
						}
					}
					
					// The new cells reach temp-2, so an anchor in column 1 is shifted right to
					// column 2.
					if (temp == 1) {
						if (!board.moveRight()) {
							break;
						}
						temp++;
					}
					
					// if no other pieces exist where the piece will rotate, then rotate
					if (!board.settled[down][temp-2] && !board.settled[down][temp-1]) {
						
						// activate new cells
						board.activePiece[down][temp-2] = true;
						board.activePiece[down][temp-1] = true;
						
						// de-activate old cells
						board.activePiece[down][temp] = false;
						// For example, a first cell at (3, 5) gains (3, 3) and (3, 4) and loses
						// (3, 5) and (5, 4).
						board.activePiece[down+2][temp-1] = false;
						rotated = true;
					}
					
					break;
					
				default:
					rotated = true;
					break;
				}
				
				break;
				
			// Piece type 6 moves one cell per state: one cell is added, one is cleared and the
			// rest stay.
			case 6:
				
				switch (board.rotation-1) {
				case -1:
					// find the first active cell
					while (!board.activePiece[down][temp]) {
						temp++;
						if (temp == 9) {
							down++;
							temp = 0;
						}
					}
					
					// Only row 18 is refused, so this state relies on its first cell never lying
					// on row 19, where the cell added at down+2 would pass the last row.
					if (down != 18) {
						
						// if no other pieces exist where the piece will rotate, then rotate
						if (!board.settled[down+2][temp]) {
							
							// activates new cells
							board.activePiece[down+2][temp] = true;
							
							// de-activate old cells
							board.activePiece[down+1][temp+1] = false;
							rotated = true;
						}
					}
					
					break;
					
				case 0:
					// find the first active cell
					while (!board.activePiece[down][temp]) {
						temp++;
						if (temp == 9) {
							down++;
							temp = 0;
						}
					}
					
					// The new cell at temp-1 needs the anchor out of column 0, so the piece is
					// shifted right first.
					if (temp == 0) {
						if (!board.moveRight()) {
							break;
						}
						temp++;
					}
					
					// if no other pieces exist where the piece will rotate, then rotate
					if (!board.settled[down+1][temp-1]) {
						
						// activate new cells
						board.activePiece[down+1][temp-1] = true;
						
						// de-activate old cells
						board.activePiece[down+2][temp] = false;
						rotated = true;
					}
					
					break;
					
				case 1:
					// find the first active cell
					while (!board.activePiece[down][temp]) {
						temp++;
						if (temp == 9) {
							down++;
							temp = 0;
						}
					}
					
					// Row 0 is refused because the new cell sits at down-1.
					if (down != 0) {
						
						// if no other pieces exist where the piece will rotate, then rotate
						if (!board.settled[down-1][temp+1]) {
							// activate new cells
							board.activePiece[down-1][temp+1] = true;
							
							// de-activate old cells
							board.activePiece[down][temp] = false;
							// For example, a first cell at (7, 4) is cleared and (6, 5) is added.
							rotated = true;
						}
						
					}
					
					break;
					
				// This scan wraps at 10, so an anchor in column 9 is found and can be shifted
				// left.
				case 2:
					// find the first active cell
					while (!board.activePiece[down][temp]) {
						temp++;
						if (temp == 10) {
							down++;
							temp = 0;
						}
					}
					
					// The new cell sits at temp+1, so an anchor in column 9 is first shifted left.
					if (temp == 9) {
						if (!board.moveLeft()) {
							break;
						}
						temp--;
					}
					
					// if no other pieces exist where the piece will rotate, then rotate
					if (!board.settled[down+1][temp+1]) {
						// activate new cells
						board.activePiece[down+1][temp+1] = true;
						
						// de-activate old cells
						board.activePiece[down][temp] = false;
						rotated = true;
					}
					
					break;
					
				default:
					rotated = true;
					break;
				}
				
				break;
				
			default:
				rotated = true;
				break;
				
			}
		}
		
		// A refused rotation keeps the current state and puts the piece back where it was, so the
		// next click retries the same step.
		if (rotated) {
			// The state counts down and wraps: 0 becomes -1 and is reset to 3, giving the order 0,
			// 3, 2, 1, 0.
			board.rotation--;
			if (board.rotation == -1) { board.rotation = 3; }
		} else {
			// The copy becomes the live array, so every cell written during the attempt is
			// discarded rather than copied back.
			board.activePiece = before;
		}
		
		// The vibration fires on every click, whether or not the piece turned.
		game.vibrate(30);
		game.redrawBoard();
	}
}
