package com.dorvirel.doodleteris;

/**
 * Holds a score that starts at zero.
 */
public final class Counter {

	private int rows;
	private int size;
	private int columns;
	private int score;
	
	/**
	 * The score always starts at zero, and the board dimensions are taken as given.
	 */
	public Counter(int size, int rows, int columns) {
		this.size= size;
		this.rows= rows;
		this.columns= columns;
		this.score= 0;
	}
	
	

	/**
	 * @return the score
	 */
	public final int getScore() {
		return score;
	}



	/**
	 * @param score the score to set
	 */
	public final void setScore(int score) {
		// There is no range check, so negative or overflowed values are stored as passed.
		this.score = score;
	}
	
}
