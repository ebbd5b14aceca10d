package com.dorvirel.doodleteris;

/** Resource xml definitions.
*/
public final class R$xml {
	/**
	 * Id of the preference definitions file, distinct from the preferences string id.
	 */
	public static final int preferences=0x7f040000;

	
}
