package com.dorvirel.doodleteris;

/** Raw resource definitions.
*/
public final class R$raw {
	/**
	 * Ids for raw files. aboutbg and changelog also name other resource kinds.
	 */
	public static final int aboutbg=0x7f050000;
	public static final int changelog=0x7f050001;

	
}
