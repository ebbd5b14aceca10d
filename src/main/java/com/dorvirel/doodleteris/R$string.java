package com.dorvirel.doodleteris;

/** Resource string definitions.
*/
public final class R$string {
	/**
	 * Values come from the resource table, not from list position. viewChangelog appears after
	 * donateWhy yet has the lower value, so no code should step through these ids by offset.
	 */
	public static final int app_name=0x7f060000;
	public static final int notImplemented=0x7f060001;
	public static final int exit=0x7f060002;
	public static final int shareScore=0x7f060003;
	public static final int next=0x7f060004;
	public static final int score=0x7f060005;
	public static final int newGame=0x7f060006;
	public static final int resumeGame=0x7f060007;
	public static final int highScores=0x7f060008;
	public static final int pause=0x7f060009;
	public static final int resume=0x7f06000a;
	public static final int gameover=0x7f06000b;
	/**
	 * The accesibility names keep their spelling as given, and every reference must use that
	 * spelling exactly.
	 */
	public static final int accesibilityLogo=0x7f06000c;
	public static final int accesibilityCombo=0x7f06000d;
	public static final int accesibilityNextPiece=0x7f06000e;
	public static final int first=0x7f06000f;
	public static final int second=0x7f060010;
	public static final int third=0x7f060011;
	public static final int split=0x7f060012;
	public static final int nohscores=0x7f060013;
	public static final int donate=0x7f060015;
	public static final int preferences=0x7f060016;
	public static final int donateWhy=0x7f060017;
	public static final int viewChangelog=0x7f060014;
	public static final int donate1=0x7f060018;
	public static final int donate2=0x7f060019;
	public static final int changelog=0x7f06001a;
	/**
	 * Each preference has a label plus a separate text for each state, either Enabled/Disabled or
	 * Checked/Unchecked, and each text has its own id.
	 */
	public static final int preferencesSound=0x7f06001b;
	public static final int preferencesSoundFX=0x7f06001c;
	public static final int preferencesSoundFXEnabled=0x7f06001d;
	public static final int preferencesSoundFXDisabled=0x7f06001e;
	public static final int preferencesSoundMusic=0x7f06001f;
	public static final int preferencesSoundMusicEnabled=0x7f060020;
	public static final int preferencesSoundMusicDisabled=0x7f060021;
	public static final int preferencesGame=0x7f060022;
	public static final int preferencesGameVibration=0x7f060023;
	public static final int preferencesGameVibrationChecked=0x7f060024;
	public static final int preferencesGameVibrationUnchecked=0x7f060025;
	public static final int preferencesGameBackgrounds=0x7f060026;
	public static final int preferencesGameBackgroundsChecked=0x7f060027;
	public static final int preferencesGameBackgroundsUnchecked=0x7f060028;
	public static final int preferencesGameAboutBackgrounds=0x7f060029;
	public static final int preferencesScreen=0x7f06002a;
	public static final int preferencesScreenKeepOn=0x7f06002b;
	public static final int preferencesScreenKeepOnChecked=0x7f06002c;
	public static final int preferencesScreenKeepOnUnchecked=0x7f06002d;
	public static final int shareScoreSelector=0x7f06002e;
	public static final int shareScore1=0x7f06002f;
	public static final int shareScore2=0x7f060030;

	
}
