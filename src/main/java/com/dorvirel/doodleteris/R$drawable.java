package com.dorvirel.doodleteris;

/** Resource images.
*/
public final class R$drawable {
	/**
	 * Each id must match its entry in the packaged resource table, so changing a value here by
	 * hand makes image lookups resolve to the wrong resource or fail.
	 */
	public static final int alpha=0x7f020000;
	public static final int bg=0x7f020001;
	public static final int block_blue=0x7f020002;
	public static final int block_green=0x7f020003;
	public static final int block_pink=0x7f020004;
	public static final int block_purple=0x7f020005;
	public static final int block_red=0x7f020006;
	public static final int block_white=0x7f020007;
	public static final int block_yellow=0x7f020008;
	public static final int bottom=0x7f020009;
	public static final int brick=0x7f02000a;
	public static final int btn_down=0x7f02000b;
	public static final int btn_fastdown=0x7f02000c;
	public static final int btn_left=0x7f02000d;
	public static final int btn_pause=0x7f02000e;
	public static final int btn_right=0x7f02000f;
	public static final int btn_rotate=0x7f020010;
	public static final int btn_switch=0x7f020011;
	public static final int donate=0x7f020012;
	public static final int icon=0x7f020013;
	public static final int menu=0x7f020014;
	public static final int menu_score=0x7f020015;
	public static final int menu_setting=0x7f020016;
	public static final int menu_start=0x7f020017;
	/**
	 * piece0 to piece6 have consecutive values, so any code that adds an index to piece0 depends
	 * on this run staying unbroken.
	 */
	public static final int piece0=0x7f020018;
	public static final int piece1=0x7f020019;
	public static final int piece2=0x7f02001a;
	public static final int piece3=0x7f02001b;
	public static final int piece4=0x7f02001c;
	public static final int piece5=0x7f02001d;
	public static final int piece6=0x7f02001e;
	public static final int score=0x7f02001f;
	public static final int top=0x7f020020;
	public static final int x16=0x7f020021;
	public static final int x2=0x7f020022;
	public static final int x4=0x7f020023;
	public static final int x8=0x7f020024;

	
}
