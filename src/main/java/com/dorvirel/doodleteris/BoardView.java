package com.dorvirel.doodleteris;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class BoardView extends View {
	Context context;
	public Drawable[][] cells = new Drawable[20][10];
	Drawable backgroundDrawable;
	boolean backgroundVisible = false;
	public Drawable[] borderTiles = new Drawable[102];
	Canvas canvas;
	int borderRows;
	
	@Override
	protected void onDraw(Canvas canvas) {
		this.canvas = canvas;
		super.onDraw(canvas);
		
		if (backgroundVisible == true) {
			backgroundDrawable.draw(canvas);
		}
		// The bound is borderRows*5/2 + 2 + 40 - borderRows. For 40 that is 100 + 2 + 0 = 102, the
		// whole array; for 38 it is 95 + 2 + 2 = 99. Values above 40 would index past the 102
		// slots.
		for (int i = 0; i < (borderRows * 5 / 2 + 2 + 40 - borderRows); i++) {
			borderTiles[i].draw(this.canvas);
		}
		for (int i = 0; i < 20; i++) {
			for (int j = 0; j < 10; j++) {
				// Every cell must have been set by fillCell before the first draw.
				cells[i][j].draw(canvas);
			}
		}
		
		// Invalidating from onDraw makes the view redraw continuously, so tile changes show up
		// without their own invalidate call.
		invalidate();
	}
	
	public BoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * row is 0-19 and col 0-9. The new drawable takes over the old one's bounds. A type outside
	 * 0-7 keeps the old drawable.
	 */
	public final void setCellTile (int row, int col, byte cellTile) {
		Rect cellBounds = cells[row][col].getBounds();
		switch (cellTile) {
		case 0:
			cells[row][col] = context.getResources().getDrawable(R.drawable.alpha);
			break;
		case 1:
			cells[row][col] = context.getResources().getDrawable(R.drawable.block_white);
			break;
		case 2:
			cells[row][col] = context.getResources().getDrawable(R.drawable.block_red);
			break;
		case 3:
			cells[row][col] = context.getResources().getDrawable(R.drawable.block_pink);
			break;
		case 4:
			cells[row][col] = context.getResources().getDrawable(R.drawable.block_yellow);
			break;
		case 5:
			cells[row][col] = context.getResources().getDrawable(R.drawable.block_green);
			break;
		case 6:
			cells[row][col] = context.getResources().getDrawable(R.drawable.block_blue);
			break;
		case 7:
			cells[row][col] = context.getResources().getDrawable(R.drawable.block_purple);
			break;
		
		}
		cells[row][col].setBounds(cellBounds);
	}
	
	public final void showBackground(int originX, int originY, int length) { 
		// onDraw draws this drawable behind the board, sized to the full 10 by 20 cell board.
		backgroundVisible = true;		
		backgroundDrawable = getResources().getDrawable(R.drawable.bg);
		backgroundDrawable.setBounds(originX, originY, originX+(10*length),originY+(20*length));
	}
	
	/**
	 * Border tiles are half a cell square. The first borderRows tiles form the left column, the
	 * next borderRows the right column, and the rest, up to 102, the bottom row. For 40: 40 + 40 +
	 * 22, and the 22 half-cells span 10 cells plus both side columns.
	 */
	public final void layoutBorder(int originX, int originY, int length, int borderRows) {
		
		int xLocation = originX - (length/2);
		int yLocation = originY;
		int i;
		for (i = 0; i < borderRows; i++) {
			borderTiles[i] = context.getResources().getDrawable(R.drawable.brick);
			borderTiles[i].setBounds(xLocation, yLocation, xLocation+(length/2), yLocation+(length/2));
			yLocation += length/2;
		}
		
		xLocation = originX + (10*length);
		yLocation = originY;
		for (; i < (borderRows*2); i++) {
			borderTiles[i] = context.getResources().getDrawable(R.drawable.brick);
			borderTiles[i].setBounds(xLocation, yLocation, xLocation+(length/2), yLocation+(length/2));
			yLocation += length/2;
		}
		
		// the bottom row continues from where the right column ended
		xLocation = originX - (length/2);
		for (; i < 102; i++) {
			borderTiles[i] = context.getResources().getDrawable(R.drawable.brick);
			borderTiles[i].setBounds(xLocation, yLocation, xLocation+(length/2), yLocation+(length/2));
			xLocation += length/2;
		}
		// onDraw uses this count to decide how many border tiles to draw.
		this.borderRows = borderRows;
	}
	
	/**
	 * i is the row and j the column. setCellTile later reuses the bounds set here.
	 */
	public final void fillCell (int i, int j, int originX, int originY, int length) {
		cells[i][j] = context.getResources().getDrawable(R.drawable.alpha);
		cells[i][j].setBounds(originX, originY, originX+length, originY+length);
	}
}
