/*
 * Checks GameActivity end to end under Robolectric by reading and writing its views directly. Each
 * test gets a fresh activity from Play.start, then seeds the board by setting cell texts, since
 * the assertions treat the text of the sixteen cells, in row-major order, as the board. Moves come
 * either as fling gestures through Play.swipe or as a direct call to game. Dialogs are answered
 * through the latest AlertDialog, with the main looper drained afterwards.
 */
package ru.selmevo.belyaev.game.puzzle2048;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * A full board where no cell equals its right or lower neighbour, so no move is possible.
	 */
	private static final String NO_MERGE = "8,4,2,4, 4,2,4,2, 2,4,2,4, 4,2,4,2";

	/**
	 * JUnit makes a new instance for each test, so every test starts from a newly set-up activity
	 * and its first deal.
	 */
	private final ActivityController<GameActivity> controller = Play.start();
	private final GameActivity game = controller.get();

	private void board(String cells) {
		// The -1 limit keeps trailing empty strings, so "2,,,, ,,,, ,,,, ,,," still yields 16
		// entries, where without it only one would remain; trim drops the spaces that separate
		// rows. Only the text is set, not the backgrounds.
		String[] texts = cells.split(",", -1);
		for (int i = 0; i < 16; i++) {
			game.cell[i].setText(texts[i].trim());
		}
	}

	private int tiles() {
		int tiles = 0;
		for (TextView cell : game.cell) {
			tiles += cell.getText().length() > 0 ? 1 : 0;
		}
		return tiles;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Button handlers may post work, and idling the main looper runs it before the caller
		// asserts.
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void startDealsTwoTilesAndPlaysTheTrack() {
		assertEquals(2, tiles());
		for (TextView cell : game.cell) {
			String text = cell.getText().toString();
			assertTrue(text, text.isEmpty() || text.equals("2") || text.equals("4"));
			// Each cell's background must match its value, with separate gradients for empty, 2
			// and 4.
			int colour = text.isEmpty() ? R.drawable.gradient : text.equals("2") ? R.drawable.gradient2 : R.drawable.gradient4;
			assertEquals(colour, shadowOf(cell.getBackground()).getCreatedFromResId());
		}
		assertEquals("Score: 0", game.tvScores.getText().toString());
		assertEquals("Best score: 0\nBest number: 0", game.tvBestScore.getText().toString());
		assertTrue(game.mediaPlayer.isPlaying());
	}

	@Test
	public void swipeMergesScoresAndAddsOneAnimatedTile() {
		board("2,2,,, ,,,, ,,,, ,,,");
		Play.swipe(game, "left");
		assertEquals("4", game.cell[0].getText().toString());
		assertEquals("Score: 4", game.tvScores.getText().toString());
		assertEquals(2, tiles());
		// The merge plus one new tile leaves two tiles, and only one cell carries an animation.
		int animated = 0;
		for (TextView cell : game.cell) {
			animated += cell.getAnimation() != null ? 1 : 0;
		}
		assertEquals(1, animated);

		// A lone 2 already at the left edge cannot move, so no tile is added and the count stays
		// 1.
		board("2,,,, ,,,, ,,,, ,,,");
		Play.swipe(game, "left");
		assertEquals(1, tiles());
	}

	@Test
	public void eachFlingPacksAndMergesTowardItsEdge() {
		// Cells 5, 6 and 9 hold 2s. Right: 5 and 6 merge into a 4 at 7, and 9 slides to 11. Up: 5
		// and 9 merge into a 4 at 1, and 6 slides to 2. Only these two cells are checked, so the
		// random new tile cannot affect the result.
		String[][] expected = {{"right", "7", "11"}, {"left", "4", "8"}, {"up", "1", "2"}, {"down", "13", "14"}};
		for (String[] swipe : expected) {
			board(",,,, ,2,2,, ,2,,, ,,,");
			Play.swipe(game, swipe[0]);
			assertEquals(swipe[0], "4", game.cell[Integer.parseInt(swipe[1])].getText().toString());
			assertEquals(swipe[0], "2", game.cell[Integer.parseInt(swipe[2])].getText().toString());
		}
	}

	@Test
	public void mergesCloseGapsAndNoTileMergesTwice() {
		board("2,2,2,2, 2,2,4,, 2,,,2, ,,,");
		// These arguments pack rows toward column 0 as a left swipe does. Row 0 gives 4,4 rather
		// than 8. Row 1 gives 4,4 because a merged 4 is not merged again with the existing 4. Row
		// 2 closes its gap into a 4 at cell 8. The score is 8+4+4=16.
		game.game(0, 1, 4);
		for (int i : new int[] {0, 1, 4, 5, 8}) {
			assertEquals(String.valueOf(i), "4", game.cell[i].getText().toString());
		}
		assertEquals("Score: 16", game.tvScores.getText().toString());
	}

	@Test
	public void gameOverNeedsAFullBoardWithoutEqualNeighbours() {
		board(NO_MERGE);
		assertTrue(game.checkForGameOver());
		// Each following board avoids game over in a different way: an equal pair in a row, an
		// equal pair in a column, or an empty cell.
		board("8,4,2,4, 4,2,4,2, 2,4,2,4, 4,2,16,16");
		assertFalse(game.checkForGameOver());
		board("8,4,2,4, 4,2,4,2, 2,4,2,16, 4,2,4,16");
		assertFalse(game.checkForGameOver());
		board("8,4,2,4, 4,2,4,2, 2,4,2,4, 4,2,4,");
		assertFalse(game.checkForGameOver());
	}

	@Test
	public void gameOverStoresBestsAndRetryDealsAgain() {
		board(NO_MERGE);
		// A swipe on a board with no possible move ends the game, with this score and 8 as the
		// largest tile.
		game.scores = 120;
		Play.swipe(game, "left");
		SharedPreferences progress = game.getSharedPreferences("Progress", GameActivity.MODE_PRIVATE);
		assertEquals(120, progress.getInt("best_score", 0));
		assertEquals(8, progress.getInt("best_number", 0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Game Over", shadowOf(dialog).getTitle().toString());
		assertEquals("Game Over!!! Your score: 120", shadowOf(dialog).getMessage().toString());

		// Retry resets the score and deals two tiles but keeps the bests, and a new activity reads
		// them back from preferences.
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Score: 0", game.tvScores.getText().toString());
		assertEquals("Best score: 120\nBest number: 8", game.tvBestScore.getText().toString());
		assertEquals(2, tiles());
		assertEquals("Best score: 120\nBest number: 8", Play.start().get().tvBestScore.getText().toString());

		board(NO_MERGE);
		// A lower score must not replace the stored best.
		game.scores = 50;
		Play.swipe(game, "up");
		assertEquals(120, progress.getInt("best_score", 0));
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void musicButtonMutesAndMuteOutlastsPause() {
		game.btnMusic.performClick();
		assertFalse(game.mediaPlayer.isPlaying());
		assertEquals(R.drawable.music_off, shadowOf(game.btnMusic.getBackground()).getCreatedFromResId());
		// While muted, pausing and resuming must not restart the track.
		controller.pause().resume();
		assertFalse(game.mediaPlayer.isPlaying());

		game.btnMusic.performClick();
		assertTrue(game.mediaPlayer.isPlaying());
		assertEquals(R.drawable.music, shadowOf(game.btnMusic.getBackground()).getCreatedFromResId());
		controller.pause();
		assertFalse(game.mediaPlayer.isPlaying());
		controller.resume();
		assertTrue(game.mediaPlayer.isPlaying());
		// Destroying the activity leaves the player in the END state, meaning it has been
		// released.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(game.mediaPlayer).getState());
	}

	@Test
	public void rateOpensTheStorePage() {
		game.btnRate.performClick();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.example.puzzle2048", intent.getDataString());
	}

	@Test
	public void aboutOpensTheAboutScreen() {
		game.info.performClick();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(About.class.getName(), intent.getComponent().getClassName());
		About about = Robolectric.buildActivity(About.class, intent).setup().get();
		assertEquals("About", about.getTitle().toString());
		TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(about.getString(R.string.about_text), text.getText().toString());
	}

	@Test
	public void backAsksBeforeExiting() {
		game.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit", shadowOf(dialog).getTitle().toString());
		// The negative button cancels the exit, while the positive one finishes the activity.
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());

		game.onBackPressed();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}
}
