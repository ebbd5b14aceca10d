/*
 * Robolectric tests that drive the Game activity through its fields and buttons. Each test starts
 * from a freshly built Game whose ad server points at a closed local port. Helpers then swap in a
 * chosen piece, settle rows and advance the paused main looper one second at a time, and the tests
 * treat each such tick as one drop. The checks cover falling and locking, moving, rotating,
 * pausing, row clearing with its score multiplier, and game over with the kept high scores and the
 * restart dialog.
 */
package com.dorvirel.doodleteris;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Indexed by piece type: a locked piece of type t stores tile t + 1 and draws TILES[t], so
	 * tile 7 draws block_purple and tile 1 draws block_white.
	 */
	static final int[] TILES = { R.drawable.block_white, R.drawable.block_red, R.drawable.block_pink,
			R.drawable.block_yellow, R.drawable.block_green, R.drawable.block_blue, R.drawable.block_purple };
	Game game;

	/**
	 * Writes the server setting before building the activity, since Game reads it during setup.
	 * The game-over test calls this again part-way through to get a fresh Game, while shared
	 * preferences persist.
	 */
	@Before
	public void launch() {
		// nothing listens there: the banner's request fails at once
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
				.putString("server", "http://127.0.0.1:9").commit();
		game = Robolectric.buildActivity(Game.class).setup().get();
	}

	static int resId(Drawable drawable) {
		// Returns the resource id Robolectric recorded when the drawable was created, so
		// assertions can compare images by resource.
		return shadowOf(drawable).getCreatedFromResId();
	}

	static boolean[][] copy(boolean[][] grid) {
		// Clones each row, not just the outer array, so a snapshot stays fixed while the piece's
		// own rows keep changing.
		boolean[][] c = new boolean[grid.length][];
		for (int i = 0; i < grid.length; i++) c[i] = grid[i].clone();
		return c;
	}

	/** Grid shifted by rows and columns. */
	static boolean[][] shifted(boolean[][] grid, int rows, int cols) {
		// Assumes a board of 20 rows by 10 columns; a true cell moved off the board throws, so
		// callers shift only where there is room. Example: a bar on row 0, columns 3 to 6, shifted
		// by (1, 1) lands on row 1, columns 4 to 7.
		boolean[][] s = new boolean[20][10];
		for (int i = 0; i < 20; i++)
			for (int j = 0; j < 10; j++)
				if (grid[i][j]) s[i + rows][j + cols] = true;
		return s;
	}

	void tick() {
		// Runs every main-looper task due within the next second; the first test shows that one
		// tick moves the piece down exactly one row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Puts a fresh piece of the type in play, as Game spawns one. */
	void play(int type) {
		// The new Board learns the settled cells before it replaces game.board, so from its first
		// move it treats them as blocked. Its tile value is type + 1, matching TILES.
		game.clearBoard();
		Board board = new Board();
		board.pieceType = (byte) type;
		board.tileType = (byte) (type + 1);
		board.spawnPiece();
		board.updateSettled(game.cells);
		game.board = board;
		game.redrawBoard();
	}

	/** Settles tiles in a row, leaving the given columns empty. */
	void fillRow(int row, int... gaps) {
		// Writes both the model cell and the view cell, then refreshes the current board's settled
		// set so the new tiles block it. The labelled continue skips the gap columns, so
		// fillRow(2, 0, 1, 2, 3, 4, 5) fills columns 6 to 9 of row 2.
		game.clearBoard();
		outer: for (int j = 0; j < 10; j++) {
			for (int g : gaps) if (g == j) continue outer;
			game.cells[row][j].setTile(1);
			game.boardView.setCellTile(row, j, (byte) 1);
		}
		game.board.updateSettled(game.cells);
		game.redrawBoard();
	}

	/** Ticks until the piece in play locks. */
	void lock() {
		// Compares by reference because a lock replaces game.board. Twenty-five ticks cover a fall
		// through all 20 rows, and the cap ends the loop even if the piece never locks.
		Board board = game.board;
		for (int i = 0; i < 25 && game.board == board; i++) tick();
	}

	void click(int id) {
		game.findViewById(id).performClick();
	}

	/**
	 * The first tick must move the piece exactly one row. The loop then ticks until the board is
	 * replaced, keeping the piece's last position before the swap, which is the position that
	 * locked.
	 */
	@Test
	public void tickMovesPieceDownThenLocksItInItsColourAndShowsTheNextPreview() {
		boolean[][] before = copy(game.board.activePiece);
		tick();
		assertArrayEquals(shifted(before, 1, 0), game.board.activePiece);

		Board locking = game.board;
		Board coming = game.nextPiece;
		boolean[][] last = null;
		while (game.board == locking) {
			last = copy(locking.activePiece);
			tick();
		}
		assertNotSame(locking, game.board);
		assertTrue(game.board == coming);
		// Each cell of that last position must now hold tile type + 1, draw TILES[type] and lie no
		// lower than maxRow, and there must be exactly 4 such cells. The preview check assumes the
		// piece drawables have consecutive ids starting at piece0.
		int cells = 0;
		for (int i = 0; i < 20; i++)
			for (int j = 0; j < 10; j++)
				if (last[i][j]) {
					cells++;
					assertEquals(locking.pieceType + 1, game.cells[i][j].getTile());
					assertEquals(TILES[locking.pieceType], resId(game.boardView.cells[i][j]));
					assertTrue(i <= game.maxRow);
				}
		assertEquals(4, cells);
		assertEquals(R.drawable.piece0 + game.nextPiece.pieceType, resId(game.nextPieceView.getDrawable()));
	}

	/**
	 * Trace with the bar on columns 3 to 6: left gives 2 to 5, two rights give 4 to 7, and down
	 * moves it to row 1, leaving row 0 empty again. Two more rights reach columns 6 to 9, where a
	 * third is refused.
	 */
	@Test
	public void moveButtonsMoveOneCellButNotThroughWallsOrSettledCells() {
		play(0); // a bar on row 0, columns 3 to 6
		boolean[][] start = copy(game.board.activePiece);
		click(R.id.ButtonMoveL);
		assertArrayEquals(shifted(start, 0, -1), game.board.activePiece);
		click(R.id.ButtonMoveR);
		click(R.id.ButtonMoveR);
		assertArrayEquals(shifted(start, 0, 1), game.board.activePiece);
		click(R.id.ButtonMoveD);
		assertArrayEquals(shifted(start, 1, 1), game.board.activePiece);
		assertEquals(1, game.cells[1][4].getTile());
		assertEquals(0, game.cells[0][4].getTile());

		click(R.id.ButtonMoveR);
		click(R.id.ButtonMoveR);
		boolean[][] atWall = copy(game.board.activePiece);
		click(R.id.ButtonMoveR);
		assertArrayEquals(atWall, game.board.activePiece);

		// Row 2 now has tiles in columns 6 to 9, directly under the bar, so down is refused.
		fillRow(2, 0, 1, 2, 3, 4, 5);
		click(R.id.ButtonMoveD);
		assertArrayEquals(atWall, game.board.activePiece);
		play(0);
		// Only column 0 of row 0 is settled, so five lefts from columns 3 to 6 stop at columns 1
		// to 4.
		fillRow(0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
		for (int i = 0; i < 5; i++) click(R.id.ButtonMoveL);
		assertTrue(game.board.activePiece[0][1]);
		assertFalse(game.board.activePiece[0][0]);
	}

	/**
	 * Each piece first drops five rows so that a turn has room. A right turn undone by a left, and
	 * a left turn undone by a right, must both restore the start shape. Type 3 is exempt from the
	 * changed-shape check, and types 0, 3, 4 and 5 from the left-versus-right check, since for
	 * them both turns give the same shape.
	 */
	@Test
	public void rotateButtonsTurnEachPieceTheirWayAndBack() {
		for (int type = 0; type < 7; type++) {
			play(type);
			for (int i = 0; i < 5; i++) click(R.id.ButtonMoveD);
			boolean[][] start = copy(game.board.activePiece);
			click(R.id.buttonRotateR);
			boolean[][] right = copy(game.board.activePiece);
			if (type != 3) assertFalse("type " + type, java.util.Arrays.deepEquals(start, right));
			click(R.id.ButtonRotateL);
			assertArrayEquals("type " + type, start, game.board.activePiece);
			click(R.id.ButtonRotateL);
			boolean[][] left = copy(game.board.activePiece);
			click(R.id.buttonRotateR);
			assertArrayEquals("type " + type, start, game.board.activePiece);
			if (type != 3 && type != 0 && type != 4 && type != 5)
				assertFalse("type " + type, java.util.Arrays.deepEquals(left, right));
		}

		// an upright bar at the left wall, with settled cells where it would lie: neither button
		// moves it
		play(0);
		// The bar is lowered five rows, turned upright and pushed to column 0, where it spans rows
		// 4 to 7. Row 5 then gets tiles in columns 3 to 9, where a flat bar would need room, so
		// both turns are refused.
		for (int i = 0; i < 5; i++) click(R.id.ButtonMoveD);
		click(R.id.buttonRotateR);
		for (int i = 0; i < 5; i++) click(R.id.ButtonMoveL);
		fillRow(5, 0, 1, 2);
		boolean[][] atWall = copy(game.board.activePiece);
		assertTrue(atWall[4][0] && atWall[7][0]);
		click(R.id.buttonRotateR);
		assertArrayEquals(atWall, game.board.activePiece);
		click(R.id.ButtonRotateL);
		assertArrayEquals(atWall, game.board.activePiece);
	}

	/**
	 * Pause must relabel the button to resume and hold the piece still through two ticks. Resuming
	 * relabels it back, and a single tick then drops the piece one row.
	 */
	@Test
	public void pauseStopsTicksAndRelabelsResumeRestartsThem() {
		Button pause = (Button) game.findViewById(R.id.buttonPause);
		click(R.id.buttonPause);
		assertEquals(game.getString(R.string.resume), pause.getText().toString());
		boolean[][] held = copy(game.board.activePiece);
		tick();
		tick();
		assertArrayEquals(held, game.board.activePiece);
		click(R.id.buttonPause);
		assertEquals(game.getString(R.string.pause), pause.getText().toString());
		tick();
		assertArrayEquals(shifted(held, 1, 0), game.board.activePiece);
	}

	/**
	 * Trace: rows maxRow and maxRow - 1 are full except columns 4 and 5, and a purple tile sits
	 * two rows up. The square fills both gaps, both rows clear at once for 30 points and
	 * multiplier 4, and the purple tile falls two rows to the bottom. Next, a bar shifted to
	 * columns 1 to 4 completes the bottom row alone: 40 more points, multiplier 8, and that row's
	 * column 0 empties. A lock that clears nothing resets the multiplier to 1 and shows alpha,
	 * adding no points.
	 */
	@Test
	public void fullRowsClearShiftDownAndScoreByTheMultiplier() {
		ImageView combo = game.multiplierView;
		int bottom = game.maxRow;
		fillRow(bottom, 4, 5);
		fillRow(bottom - 1, 4, 5);
		game.cells[bottom - 2][0].setTile(7);
		game.boardView.setCellTile(bottom - 2, 0, (byte) 7);
		play(3); // the square fills columns 4 and 5 of both rows
		lock();
		assertEquals(30, game.score);
		assertEquals("30", game.scoreView.getText().toString());
		assertEquals(4, game.multiplier);
		assertEquals(R.drawable.x4, resId(combo.getDrawable()));
		assertEquals(7, game.cells[bottom][0].getTile());
		assertEquals(R.drawable.block_purple, resId(game.boardView.cells[bottom][0]));
		assertEquals(0, game.cells[bottom][1].getTile());

		play(0);
		fillRow(bottom, 1, 2, 3, 4);
		click(R.id.ButtonMoveL);
		click(R.id.ButtonMoveL); // the bar fills columns 1 to 4 of the bottom row
		lock();
		assertEquals(30 + 40, game.score);
		assertEquals(R.drawable.x8, resId(combo.getDrawable()));
		assertEquals(0, game.cells[bottom][0].getTile());

		play(0);
		lock();
		assertEquals(1, game.multiplier);
		assertEquals(R.drawable.alpha, resId(combo.getDrawable()));
		assertEquals(70, game.score);
	}

	/**
	 * Row 2 is filled except column 0, so the square cannot fall below it and locks at the top,
	 * which ends the game. The score is set first so that game over records this value.
	 */
	void endWith(int score) {
		play(3);
		fillRow(2, 0);
		game.score = score;
		lock();
		assertFalse(game.running);
	}

	/**
	 * Seeded scores are 100, 50 and 20. Ending on 50 ties second place: the old 50 keeps rank 2
	 * with its date, and the new one takes rank 3 with a new date, pushing 20 out. The dialog's
	 * positive button finishes the activity and starts a new Game. After a relaunch, 150 moves
	 * everyone down to 150, 100 with date d1, and 50, and the negative button finishes without
	 * starting anything.
	 */
	@Test
	public void gameOverKeepsTheTopThreeScoresWithDatesAndItsDialogRestarts() {
		SharedPreferences scores = game.getSharedPreferences("highScores", 0);
		scores.edit().putInt("hScore1", 100).putString("hScore1Date", "d1").putInt("hScore2", 50)
				.putString("hScore2Date", "d2").putInt("hScore3", 20).putString("hScore3Date", "d3").commit();
		endWith(50);
		assertEquals(100, scores.getInt("hScore1", 0));
		assertEquals("d2", scores.getString("hScore2Date", null));
		assertEquals(50, scores.getInt("hScore3", 0));
		assertNotEquals("d3", scores.getString("hScore3Date", null));

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(Game.class.getName(), next.getComponent().getClassName());

		launch();
		endWith(150);
		assertEquals(150, scores.getInt("hScore1", 0));
		assertEquals(100, scores.getInt("hScore2", 0));
		assertEquals("d1", scores.getString("hScore2Date", null));
		assertEquals(50, scores.getInt("hScore3", 0));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
		assertEquals(null, shadowOf(game).getNextStartedActivity());
	}
}
