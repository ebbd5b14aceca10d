package com.dorvirel.doodleteris;

/** Resource menu definitions.
*/
public final class R$menu {
	/**
	 * The only menu id, which must match the compiled menu resource.
	 */
	public static final int initmenu=0x7f080000;

	
}
