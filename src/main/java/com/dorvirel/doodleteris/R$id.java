package com.dorvirel.doodleteris;

/** Resource identifiers.
*/
public final class R$id {
	/**
	 * Entries are sorted by name, not by value. Each value must stay unique in this class, because
	 * a view lookup by a shared id returns whichever match it finds first.
	 */
	public static final int ButtonMoveD=0x7f090012;
	public static final int ButtonMoveL=0x7f09000f;
	public static final int ButtonMoveR=0x7f090010;
	public static final int ButtonRotateL=0x7f090011;
	public static final int GameView=0x7f090005;
	/**
	 * Field names match the layout ids exactly, including case and spelling. Renaming one here
	 * alone leaves the layouts pointing somewhere else.
	 */
	public static final int LinearLayoutHihScore1=0x7f090016;
	public static final int LinearLayoutHihScore2=0x7f09001b;
	public static final int LinearLayoutHihScore3=0x7f09001e;
	public static final int LinearLayoutScore=0x7f09000a;
	public static final int TextViewScore=0x7f09000c;
	public static final int TextViewScoreLabel=0x7f09000b;
	public static final int adviewlayout2=0x7f090014;
	public static final int buttonHighScores=0x7f090024;
	public static final int buttonNewGame=0x7f090022;
	public static final int buttonPause=0x7f090008;
	public static final int buttonRotateR=0x7f090013;
	public static final int buttonSettingGame=0x7f090023;
	public static final int imageView1=0x7f090015;
	public static final int imageViewCombo=0x7f09000d;
	public static final int imageViewNext=0x7f090009;
	public static final int imageViewTrophy1=0x7f090017;
	public static final int imageViewTrophy2=0x7f09001c;
	public static final int imageViewTrophy3=0x7f09001f;
	public static final int linearLayoutBoard=0x7f090004;
	public static final int linearLayoutButtons=0x7f09000e;
	public static final int linearLayoutInfo=0x7f090006;
	public static final int linearLayoutInit=0x7f090021;
	public static final int linearLayoutMain=0x7f090002;
	public static final int linearLayoutScreen=0x7f090003;
	public static final int menuItemPreferences=0x7f090025;
	public static final int scrollViewBackgrounds=0x7f090000;
	public static final int textScore1=0x7f090019;
	public static final int textViewBackgrounds=0x7f090001;
	public static final int textViewHighScore1=0x7f09001a;
	public static final int textViewHighScore2=0x7f09001d;
	public static final int textViewHighScore3=0x7f090020;
	public static final int textViewNext=0x7f090007;
	public static final int textViewScore1=0x7f090018;
}
