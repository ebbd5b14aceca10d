package com.dorvirel.doodleteris;

/**
 * Holds one board cell's tile type, which starts at zero (empty).
 */
public final class Counter {

	private int y;
	private int x;
	private int size;
	private int tile;
	
	/**
	 * The tile always starts at zero, and the cell's position and size are taken as given.
	 */
	public Counter(int x, int y, int size) {
		this.x= x;
		this.y= y;
		this.size= size;
		this.tile= 0;
	}
	
	

	/**
	 * @return the tile type
	 */
	public final int getTile() {
		return tile;
	}



	/**
	 * @param tile the tile type to set
	 */
	public final void setTile(int tile) {
		// There is no range check, so negative or overflowed values are stored as passed.
		this.tile = tile;
	}
	
}
