/*
 * Runs a falling-block game on a 20 by 10 grid. onCreate sizes the board from the screen, builds a
 * logical Counter grid and the matching BoardView cells, starts a timer and hands this activity to
 * each button listener. Each tick erases the active piece and tries to move it down. When the
 * piece cannot move, tick settles it, clears full rows with a doubling score multiplier, checks
 * the top rows for game over and promotes the previewed piece. Every tile change is written to
 * both the Counter grid and the view so the two stay in step, and the running flag, cleared on
 * game over and in onDestroy, gates each tick.
 */
package com.dorvirel.doodleteris;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.priravan.anzhipostersdk.AdHost;
import com.priravan.anzhipostersdk.AdViewLayout;

import java.util.Calendar;
import java.util.Date;

public class Game extends Activity implements AdHost {
	Button leftButton, rightButton, downButton, rotateRightButton, rotateLeftButton, pauseButton;
	boolean musicEnabled, fxEnabled, vibrationEnabled, backgroundsEnabled, keepScreenOn;
	BoardView boardView;
	public Counter[][] cells; //logical game area
	Display display;
	/**
	 * maxRow and borderRows come from the density text read in onCreate. originX and originY are
	 * reused as running positions while the cells are laid out, so they keep their end values
	 * afterwards.
	 */
	int boardWidth, boardHeight, score = 0, multiplier = 1, cellSize, originX, originY, maxRow, borderRows;
	CountDownTimer timer;
	TextView scoreView, densityText;
	ImageView nextPieceView, multiplierView;
	Vibrator vibrator;
	/**
	 * running gates tick; topBlocked is set when row 1 holds a tile after a piece settles.
	 */
	boolean running, topBlocked;
	/**
	 * board holds the falling piece; nextPiece is the previewed piece that replaces it after each
	 * landing.
	 */
	Board board, nextPiece;
	private AdViewLayout adView;
	
	/**
	 * Does nothing unless running. The active piece is erased first and written back at the end by
	 * updateSettled and redrawBoard, so the grid never holds a stale copy of it.
	 */
	public final void tick() {
		if (running) {
			clearBoard();
			// When moveDown reports false, the piece is stamped into both grids as settled tiles,
			// and then the rows are scanned.
			if (!board.moveDown(maxRow)) {
				for (int i = 0; i < 20; i++) {
					for (int j = 0; j < 10; j++) {
						if (board.activePiece[i][j] == true) {
							cells[i][j].setTile(board.tileType);
							boardView.setCellTile(i, j, board.tileType);
						}
					}
				}
			boolean lineClear = false;
		
			// Rows are scanned top to bottom starting at 1, so row 0 is never checked. A row
			// counts as full when none of its 10 tiles is 0.
			for (int i = 1; i < 20; i++) {
				boolean rowClear = true;
				for (int j = 0; j < 10; j++) {
					if (cells[i][j].getTile() == 0) {
						rowClear = false;
					}
				}
				if (rowClear == true) {
					lineClear = true;
					vibrate(500);
					// Each full row earns 10 times the current multiplier, and the multiplier then
					// doubles, capped at 16 (1, 2, 4, 8, 16, 16). Clearing two rows in one landing
					// from multiplier 1 gives 10 + 20 = 30 and leaves the multiplier at 4.
					score += 10*multiplier;
					scoreView.setText(Integer.toString(score));
					multiplier = multiplier*2;
					if (multiplier == 32)
						multiplier = 16;
					switch (multiplier) {
					case 2: multiplierView.setImageResource(R.drawable.x2);
						break;
					case 4: multiplierView.setImageResource(R.drawable.x4);
						break;
					case 8: multiplierView.setImageResource(R.drawable.x8);
						break;
					case 16: multiplierView.setImageResource(R.drawable.x16);
						break;
					}
					// Each row from i up to 2 copies the row above it, so the cleared row is
					// overwritten and everything above drops by one; row 1 keeps its tiles. The
					// scan then moves to i+1 without rechecking i.
					for (int k = i; k > 1; k--) {
						for (int m = 0; m < 10; m++) {
							cells[k][m].setTile(cells[k-1][m].getTile());
							boardView.setCellTile(k, m, (byte)cells[k-1][m].getTile());
						}
					}
				}
			}
			// A landing that clears no row resets the multiplier to 1 and blanks its image, so the
			// bonus only grows over consecutive clearing landings.
			if (!lineClear) {
				multiplier = 1;
				multiplierView.setImageResource(R.drawable.alpha);
			}
				topBlocked = false;
				// Any non-empty tile in row 1 after settling ends the game.
				for (int j = 0; j < 10; j++) {
					if (cells[1][j].getTile() != 0) {
						topBlocked = true;
					}
				}
			if (topBlocked) {
				running = false;

				vibrate(1000);
				SharedPreferences settings = getSharedPreferences("highScores", MODE_PRIVATE);
				int hScore1 = settings.getInt("hScore1", 0);
				int hScore2 = settings.getInt("hScore2", 0);
				int hScore3 = settings.getInt("hScore3", 0);
				String hScore1Date = settings.getString("hScore1Date", "0");
				String hScore2Date = settings.getString("hScore2Date", "0");
				String hScore3Date = settings.getString("hScore3Date", "0");
				Date date = Calendar.getInstance().getTime();
				// The three saved scores shift down to make room: with 50, 30 and 20 saved, a
				// score of 40 gives 50, 40, 30. Comparisons are strict, so a tie does not displace
				// an older entry, and a missing slot reads as 0 with date "0".
				if (score > hScore1) {
					hScore3 = hScore2;
					hScore3Date = hScore2Date;
					
					hScore2 = hScore1;
					hScore2Date = hScore1Date;
					
					hScore1 = score;
					hScore1Date = date.toString();
				}
				else if(score > hScore2) {
					hScore3 = hScore2;
					hScore3Date = hScore2Date;
					
					hScore2 = score;
					hScore2Date = date.toString();
				}
				else if(score > hScore3) {
					hScore3 = score;
					hScore3Date = date.toString();
				}
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("hScore1", hScore1);
				editor.putInt("hScore2", hScore2);
				editor.putInt("hScore3", hScore3);
				editor.putString("hScore1Date", hScore1Date);
				editor.putString("hScore2Date", hScore2Date);
				editor.putString("hScore3Date", hScore3Date);
				editor.commit();
				// The dialog cannot be cancelled, so the player must choose exit or a new game.
				// Its window is half transparent and blurs the board behind it.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.gameover);
				String messageBoxContent = getString(R.string.score);
				builder.setMessage(messageBoxContent + "    " + Integer.toString(score))
						.setCancelable(false)
						.setNegativeButton(R.string.exit, new CancelExitListener(this))
						.setPositiveButton(R.string.newGame, new RestartGameListener(this));
				AlertDialog alert = builder.create();
				Window window = alert.getWindow();
				WindowManager.LayoutParams windowManagerLayoutParams = window.getAttributes();
				windowManagerLayoutParams.alpha = 0.5f;
				window.setAttributes(windowManagerLayoutParams);
				window.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
				alert.show();
			}
			board = nextPiece;
			board.spawnPiece();
			nextPiece = new Board();
			// Piece types 0 to 6 map to preview images; any other value leaves the previous image
			// in place.
			switch(nextPiece.pieceType) {
			case 0: nextPieceView.setImageResource(R.drawable.piece0);
					break;
			case 1: nextPieceView.setImageResource(R.drawable.piece1);
					break;
			case 2: nextPieceView.setImageResource(R.drawable.piece2);
					break;
			case 3: nextPieceView.setImageResource(R.drawable.piece3);
					break;
			case 4: nextPieceView.setImageResource(R.drawable.piece4);
					break;
			case 5: nextPieceView.setImageResource(R.drawable.piece5);
					break;
			case 6: nextPieceView.setImageResource(R.drawable.piece6);
					break;
			}
			}
			// Runs on every running tick, whether or not the piece landed.
			board.updateSettled(cells);
			redrawBoard();
		}
	}
	
	/**
	 * Returns whether a vibration was requested, which depends only on the saved setting.
	 */
	public final boolean vibrate(int duration) {
		if (vibrationEnabled == true) {
			vibrator.vibrate(duration);
			return true;
		}
		else
			return false;
	}
	
	/**
	 * Writes the active piece back into the grid using tileType as its tile type.
	 */
	public final void redrawBoard() {
		for (int i = 0; i < 20; i++) {
			for (int j = 0; j < 10; j++) {
				if (board.activePiece[i][j] == true) {
					cells[i][j].setTile(board.tileType);
					boardView.setCellTile(i, j, board.tileType);
				}
			}
		}
	}
	
	/**
	 * Inverse of redrawBoard: sets the active piece's cells to 0 in both the grid and the view, so
	 * tick moves the piece on a grid that does not contain it.
	 */
	public final void clearBoard() {
		for (int i = 0; i < 20; i++) {
			for (int j = 0; j < 10; j++) {
				if (board.activePiece[i][j] == true) {
					cells[i][j].setTile(0);
					boardView.setCellTile(i, j, (byte)0);
				}
			}
		}
	}

      @Override
      public void onCreate(Bundle savedInstanceState) {
    	// Settings are read before super.onCreate. The no-title request has to come before
    	// setContentView, which Android enforces.
    	requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
    	musicEnabled = settings.getBoolean("music", false);
    	fxEnabled = settings.getBoolean("fx", true);
    	vibrationEnabled = settings.getBoolean("vib", true);
    	Log.e("Vib", Boolean.toString(vibrationEnabled));
    	backgroundsEnabled = settings.getBoolean("backgrounds", true);
    	keepScreenOn = settings.getBoolean("keepOn", true);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.game);
        if (keepScreenOn) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        adView = (AdViewLayout) findViewById(R.id.adviewlayout2); 
        adView.init("APP_KEY_PLACEHOLDER", "APP_SECRET_PLACEHOLDER");
        leftButton = (Button)findViewById(R.id.ButtonMoveL);
        rightButton = (Button)findViewById(R.id.ButtonMoveR);
        downButton = (Button)findViewById(R.id.ButtonMoveD); 
        rotateRightButton = (Button)findViewById(R.id.buttonRotateR);
        rotateLeftButton = (Button)findViewById(R.id.ButtonRotateL);
        pauseButton = (Button)findViewById(R.id.buttonPause);
        display = getWindowManager().getDefaultDisplay();
        // Example on a 480 by 800 display: boardWidth is 336, boardHeight is 720, cellSize is
        // (int)(336*0.85/10) = 28, originX is 16 and originY is 36.
        boardWidth = (int) (display.getWidth()*0.7);
        boardHeight = (int) (display.getHeight()* 0.9);
        boardView = (BoardView)findViewById(R.id.GameView);
        cellSize = (int) (boardWidth * 0.85 / 10); 
		scoreView = (TextView) findViewById(R.id.TextViewScore);
		multiplierView = (ImageView) findViewById(R.id.imageViewCombo);
		densityText = (TextView) findViewById(R.id.density);
		String density = String.valueOf(densityText.getText());
		// The density comes from the text of a layout view. Any text other than hdpi or mdpi
		// leaves maxRow and borderRows at 0.
		if (density.equalsIgnoreCase("hdpi")) {
			// maxRow is passed to moveDown on each tick. borderRows is the side column height in
			// half-cell tiles, so 40 spans 20 cells and 38 spans 19.
			maxRow = 19;
			borderRows = 40;
		}
		else if(density.equalsIgnoreCase("mdpi")) {
			maxRow = 17;
			borderRows = 38;
		}
        cells = new Counter[20][10];
		originX = (int) (boardWidth * .05);
		originY = (int) (boardHeight * .05);
		
		// The border and background are laid out from the board origin before the loop below
		// advances originX and originY.
		boardView.layoutBorder(originX, originY, cellSize, borderRows);
		if (backgroundsEnabled)
			boardView.showBackground(originX, originY, cellSize);
		
		// Each row resets originX to the left edge, and each cell places a Counter and a view cell
		// on the same square. After the loop, originY sits just below the last row, which is 36 +
		// 20*28 = 596 in the example.
		for (int i = 0; i < 20 ; i++) {
			originX = (int) (boardWidth * 0.05);
			for (int j = 0; j < 10; j++) {
				cells[i][j] = new Counter((originX + (j * cellSize)), (originY + (i * cellSize)), cellSize); //fill cell array
				boardView.fillCell(i, j, originX, originY, cellSize);
				originX += cellSize;
			}
			originY += cellSize;
		} 
		
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Two Boards are made: board is spawned below, while nextPiece only feeds the preview
		// until tick promotes it.
		board = new Board();
		nextPiece = new Board();
		nextPieceView = (ImageView) findViewById(R.id.imageViewNext);
		running = true;
		
		timer = new GameTimer(this).start();
		
		leftButton.setOnClickListener(new MoveLeftListener(this));
		rightButton.setOnClickListener(new MoveRightListener(this));
		downButton.setOnClickListener(new MoveDownListener(this));
		rotateRightButton.setOnClickListener(new RotateRightListener(this));
		rotateLeftButton.setOnClickListener(new RotateLeftListener(this));
		pauseButton.setOnClickListener(new PauseToggleListener(this));
		
		scoreView.setText("0");
			// Only the active piece is spawned here; the preview switch matches the one in tick.
			board.spawnPiece();
			switch(nextPiece.pieceType) {
			case 0: nextPieceView.setImageResource(R.drawable.piece0);
					break;
			case 1: nextPieceView.setImageResource(R.drawable.piece1);
					break;
			case 2: nextPieceView.setImageResource(R.drawable.piece2);
					break;
			case 3: nextPieceView.setImageResource(R.drawable.piece3);
					break;
			case 4: nextPieceView.setImageResource(R.drawable.piece4);
					break;
			case 5: nextPieceView.setImageResource(R.drawable.piece5);
					break;
			case 6: nextPieceView.setImageResource(R.drawable.piece6);
					break;
			}
      }
	
      @Override
      public void onDestroy() {
    	  super.onDestroy();
    	  // Stops the ad view's rotation and clears running, so any later tick does nothing.
    	  adView.stopRotation();
    	  if (running)
    		  running = false;
    	  
      }
}
