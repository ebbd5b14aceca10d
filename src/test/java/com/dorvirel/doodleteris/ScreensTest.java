/*
 * Robolectric tests of the screens around the game: the start menu's navigation, the high-score
 * list, the preference checkboxes and their effect on a Game built afterwards, and the backgrounds
 * page along with how the board draws. Before each test the banner's server is pointed at a closed
 * local port, so its request fails quickly.
 */
package com.dorvirel.doodleteris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Vibrator;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void pointBannerAtNothing() {
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
				.putString("server", "http://127.0.0.1:9").commit();
	}

	static String started(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so successive calls report
		// successive starts in order.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void startScreenButtonsOpenGamePreferencesAndHighScores() {
		Init init = Robolectric.buildActivity(Init.class).setup().get();
		init.findViewById(R.id.buttonNewGame).performClick();
		Intent game = shadowOf(init).getNextStartedActivity();
		assertEquals(Game.class.getName(), game.getComponent().getClassName());
		init.findViewById(R.id.buttonSettingGame).performClick();
		assertEquals(Preferences.class.getName(), started(init));
		init.findViewById(R.id.buttonHighScores).performClick();
		assertEquals(HighScores.class.getName(), started(init));

		// The game is built from the exact intent the menu sent. cells[19][9] is the last cell of
		// a 20 by 10 board, so finding it set shows the whole grid was made.
		Game started = Robolectric.buildActivity(Game.class, game).setup().get();
		assertNotNull(started.boardView.cells[19][9]);
		assertEquals("Left", text(started, R.id.ButtonMoveL));
		assertEquals(started.getString(R.string.pause), text(started, R.id.buttonPause));
	}

	/**
	 * With no saved scores every line shows the nohscores text. Saved entries read as rank, score
	 * and date, such as 1st: 90 - Mon, and a rank with nothing saved keeps the empty text.
	 */
	@Test
	public void highScoresShowKeptScoresWithDatesOrTheEmptyText() {
		Context app = RuntimeEnvironment.getApplication();
		HighScores empty = Robolectric.buildActivity(HighScores.class).setup().get();
		assertEquals(app.getString(R.string.nohscores), text(empty, R.id.textViewHighScore1));
		assertEquals(app.getString(R.string.nohscores), text(empty, R.id.textViewHighScore3));

		app.getSharedPreferences("highScores", 0).edit().putInt("hScore1", 90).putString("hScore1Date", "Mon")
				.putInt("hScore2", 40).putString("hScore2Date", "Tue").commit();
		HighScores shown = Robolectric.buildActivity(HighScores.class).setup().get();
		assertEquals("1st: 90 - Mon", text(shown, R.id.textViewHighScore1));
		assertEquals("2nd: 40 - Tue", text(shown, R.id.textViewHighScore2));
		assertEquals(app.getString(R.string.nohscores), text(shown, R.id.textViewHighScore3));
	}

	static void clickPreference(Preferences preferences, int position) {
		// Gets the row view from the adapter and clicks it as a tap would, then idles the main
		// looper so that work the click posts has run before preferences are read. Positions 0, 1
		// and 2 are vibration, keep-screen-on and the backgrounds page.
		ListView list = preferences.getListView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Both settings start on: the window keeps the screen on and a move vibrates for 30 ms.
	 * Clicking the first two rows turns them off, and only a Game built afterwards sees the
	 * change, because it reads the settings when created; vibrate then returns false. One more
	 * click on row 0 turns vibration back on.
	 */
	@Test
	public void vibrationAndKeepOnCheckboxesReachTheGame() {
		Game game = Robolectric.buildActivity(Game.class).setup().get();
		assertTrue(game.vibrationEnabled);
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		game.findViewById(R.id.ButtonMoveL).performClick();
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(30, shadowOf(vibrator).getMilliseconds());

		Preferences preferences = Robolectric.buildActivity(Preferences.class).setup().get();
		clickPreference(preferences, 0);
		clickPreference(preferences, 1);
		assertFalse(preferences.getSharedPreferences("settings", 0).getBoolean("vib", true));
		assertFalse(preferences.getSharedPreferences("settings", 0).getBoolean("keepOn", true));

		game = Robolectric.buildActivity(Game.class).setup().get();
		assertFalse(game.vibrationEnabled);
		assertFalse(game.vibrate(500));
		assertEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		clickPreference(preferences, 0);
		assertTrue(preferences.getSharedPreferences("settings", 0).getBoolean("vib", false));
	}

	/**
	 * Native graphics mode makes drawing produce real pixels. The probe reads the pixel at the
	 * centre of cell (10, 5) on a 480 by 800 bitmap and expects it fully opaque and clearly more
	 * blue than red.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aboutBackgroundsOpensFromPreferencesAndTheBackgroundDraws() throws Exception {
		Preferences preferences = Robolectric.buildActivity(Preferences.class).setup().get();
		clickPreference(preferences, 2);
		Intent about = shadowOf(preferences).getNextStartedActivity();
		assertEquals(AboutBackgrounds.class.getName(), about.getComponent().getClassName());
		AboutBackgrounds screen = Robolectric.buildActivity(AboutBackgrounds.class, about).setup().get();
		assertTrue(text(screen, R.id.textViewBackgrounds).startsWith("Backgrounds"));

		Game game = Robolectric.buildActivity(Game.class).setup().get();
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		game.boardView.draw(new Canvas(bitmap));
		Rect cell = game.boardView.cells[10][5].getBounds();
		int pixel = bitmap.getPixel(cell.centerX(), cell.centerY());
		// the empty cell is half transparent grey: the blue background shows through it
		assertEquals(0xff, Color.alpha(pixel));
		assertTrue(Color.blue(pixel) > Color.red(pixel) + 20);
	}
}
