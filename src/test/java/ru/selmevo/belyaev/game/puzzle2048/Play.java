/*
 * Runs GameActivity under Robolectric and drives it with synthetic flings, serving both
 * GameActivityTest and a manual run that prints the board. start builds the activity, swipe
 * dispatches touch events through the activity, and show prints the score, the board and any open
 * dialog.
 */
package ru.selmevo.belyaev.game.puzzle2048;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: runs the real GameActivity in Robolectric, its host, performs the swipes named in
 * -Dswipes (left, right, up, down) as flings of touch events and prints the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	@Test
	public void play() {
		GameActivity game = start().get();
		show(game);
		// Without -Dswipes, the default "" splits into one empty name, and doubled commas also
		// give empty names; all of these are skipped.
		for (String direction : System.getProperty("swipes", "").split(",")) {
			if (!direction.isEmpty()) {
				System.out.println("> swipe " + direction);
				swipe(game, direction);
				show(game);
			}
		}
	}

	static ActivityController<GameActivity> start() {
		// Tells the host's MediaPlayer that the track lasts 500 ms, so MediaPlayer.create succeeds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// setup takes the activity through create, start and resume, so the board is already dealt
		// and the track started.
		return Robolectric.buildActivity(GameActivity.class).setup();
	}

	/** A fling of 150 px in 30 ms from the middle of the board. */
	static void swipe(GameActivity game, String direction) {
		// An unknown direction name gives no movement at all.
		float dx = direction.equals("left") ? -150 : direction.equals("right") ? 150 : 0;
		float dy = direction.equals("up") ? -150 : direction.equals("down") ? 150 : 0;
		long time = SystemClock.uptimeMillis();
		for (int step = 0; step <= 3; step++) {
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// The gesture is a down at (160, 260), then two moves, then an up 150 px away; all
			// events share the down time and are 10 ms apart.
			MotionEvent event = MotionEvent.obtain(time, time + step * 10, action, 160 + dx * step / 3, 260 + dy * step / 3, 0);
			game.dispatchTouchEvent(event);
			// Events come from a pool, so each one is returned to it once dispatched.
			event.recycle();
		}
	}

	static void show(GameActivity game) {
		System.out.println(game.tvScores.getText() + "\n" + game.tvBestScore.getText());
		for (int row = 0; row < 4; row++) {
			StringBuilder line = new StringBuilder();
			for (int column = 0; column < 4; column++) {
				String text = game.cell[row * 4 + column].getText().toString();
				// Empty cells print as a dot, right-aligned in five characters.
				line.append(String.format("%5s", text.isEmpty() ? "." : text));
			}
			System.out.println(line);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog may already be closed, so only one that is still showing is printed.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("[" + shadowOf(dialog).getTitle() + "] " + shadowOf(dialog).getMessage());
		}
	}
}
