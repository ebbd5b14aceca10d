package com.dorvirel.doodleteris;

/** Resource style definitions.
*/
public final class R$style {
	/**
	 * Theme ids. Field names follow the style names, with dots turned into underscores.
	 */
	public static final int Theme_Password=0x7f070000;
	public static final int perference_set_activity_theme=0x7f070001;

	
}
