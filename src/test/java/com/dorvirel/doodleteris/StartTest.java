package com.dorvirel.doodleteris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startButtonOpensGameWithBoardAndButtons() {
		Init init = Robolectric.buildActivity(Init.class).setup().get();
		init.findViewById(R.id.buttonNewGame).performClick();
		Intent started = shadowOf(init).getNextStartedActivity();
		assertEquals(Game.class.getName(), started.getComponent().getClassName());

		init.getSharedPreferences("config", 0).edit().putString("server", "http://127.0.0.1:9").commit();
		Game game = Robolectric.buildActivity(Game.class, started).setup().get();
		assertNotNull(game.boardView);
		assertEquals("Left", ((Button) game.findViewById(R.id.ButtonMoveL)).getText().toString());
		assertEquals(17, game.boardRows);
	}
}
