package com.dorvirel.doodleteris;

/** Resource layout definitions.
*/
public final class R$layout {
	/**
	 * aboutbg here and aboutbg in R$raw share a name, not an id.
	 */
	public static final int aboutbg=0x7f030000;
	public static final int game=0x7f030001;
	public static final int highscores=0x7f030002;
	public static final int init=0x7f030003;
	public static final int init1=0x7f030004;
	public static final int main=0x7f030005;
	public static final int setting=0x7f030006;

	
}
