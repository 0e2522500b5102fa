/*
 * Runs a 2048 sliding-tile game whose whole board state is the text of 16 cell views: an empty
 * string is an empty cell, otherwise it holds the tile's number, and a step of 1 moves along a row
 * while a step of 4 moves along a column. MyGestureDetector turns a fling into a call to game with
 * a start cell, a step along each line and a step between lines. game then runs move, sum and move
 * on each of the four lines, and adds a tile through randomNumber only if the board changed. It
 * then recolours the cells through highlight and asks checkForGameOver whether play can go on. The
 * running score lives in scores, while the best score and best tile are kept in the "Progress"
 * preferences and written only when a game ends.
 */
package ru.selmevo.belyaev.game.puzzle2048;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class GameActivity extends Activity {
	
	Animation anim = null;
	
	/**
	 * Board cells; game, move, sum and checkForGameOver all read and write tile values through
	 * these views' text.
	 */
	TextView cell[] = new TextView[16];
	TextView tvScores;
	TextView tvBestScore;
	
	/**
	 * Sum of every merged tile value this game; sum adds to it, and only the Retry button resets
	 * it.
	 */
	int scores = 0;
	boolean last;
	/**
	 * Whether the player has music on; onResume restarts playback only when this is true, so a
	 * pause from the toggle survives the activity being paused and resumed.
	 */
	boolean playMusic = true;
	MediaPlayer mediaPlayer;
	
	ImageView info;
	ImageView btnMusic;
	ImageView btnRate;
	
	AlertDialog.Builder gameOver;
	AlertDialog.Builder exitGame;

	GestureDetector gesture = new GestureDetector(new MyGestureDetector());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		
		AdBuddiz.setPublisherKey("YOUR_ADBUDDIZ_PUBLISHER_KEY");
		AdBuddiz.cacheAds(GameActivity.this);
		
		mediaPlayer = MediaPlayer.create(GameActivity.this, R.raw.sound1);
		// Restarting the player on completion makes the track loop for as long as the activity
		// lives.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.start();
			}
		});
		mediaPlayer.start();
		
		File f = new File(getApplicationInfo().dataDir);
		SharedPreferences  sPref = getSharedPreferences("Progress", MODE_PRIVATE);
		// Seeds both stored records with 0 only when the application data directory is absent.
		if (!f.exists()) {
			SharedPreferences.Editor ed = sPref.edit();
	        ed.putInt("best_score", 0);
	        ed.putInt("best_number", 0);
	        ed.commit();			
		}
		
		cell[0] = findViewById(R.id.textView0);
		cell[1] = findViewById(R.id.textView1);
		cell[2] = findViewById(R.id.textView2);
		cell[3] = findViewById(R.id.textView3);
		cell[4] = findViewById(R.id.textView4);
		cell[5] = findViewById(R.id.textView5);
		cell[6] = findViewById(R.id.textView6);
		cell[7] = findViewById(R.id.textView7);
		cell[8] = findViewById(R.id.textView8);
		cell[9] = findViewById(R.id.textView9);
		cell[10] = findViewById(R.id.textView10);
		cell[11] = findViewById(R.id.textView11);
		cell[12] = findViewById(R.id.textView12);
		cell[13] = findViewById(R.id.textView13);
		cell[14] = findViewById(R.id.textView14);
		cell[15] = findViewById(R.id.textView15);
		
		Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
		
		info = findViewById(R.id.btnAbout);
		info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GameActivity.this, About.class);
		    	startActivity(intent);							
			}
		});
		
		btnMusic = findViewById(R.id.btnMusic);
		btnMusic.setBackgroundResource(R.drawable.music);
		btnMusic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (playMusic) {
					playMusic = false;
					v.setBackgroundResource(R.drawable.music_off);
					mediaPlayer.pause();
				} else {
					playMusic = true;
					v.setBackgroundResource(R.drawable.music);
					mediaPlayer.start();
				}				
			}
		});	
		
		btnRate = findViewById(R.id.btnRate);
		btnRate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
        	    intent.setData(Uri.parse("market://details?id=com.example.puzzle2048"));
        	    startActivity(intent);					
			}
		});
		
		tvScores = findViewById(R.id.tvScores);
		tvScores.setTypeface(typeface1);
		tvScores.setText("Score: 0");
		
		tvBestScore = findViewById(R.id.tvBestScore);
		tvBestScore.setTypeface(typeface1);
		tvBestScore.setText("Best score: "+sPref.getInt("best_score", 0)+"\nBest number: "+sPref.getInt("best_number", 0));
	
		gameOver = new AlertDialog.Builder(GameActivity.this);
		gameOver.setTitle("Game Over");
		gameOver.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Best values are reread here because game may have just raised them before
				// showing this dialog.
				SharedPreferences  sPref = getSharedPreferences("Progress", MODE_PRIVATE);
				scores = 0;
				tvScores.setText("Score: 0");
				tvBestScore.setText("Best score: "+sPref.getInt("best_score", 0)+"\nBest number: "+sPref.getInt("best_number", 0));
				// Cells must be cleared first, because initialGame places tiles only on empty
				// cells.
				for (int i = 0; i <= 15; i++) {
					cell[i].setText("");
				}
				initialGame();
			}
		});
		
		gameOver.setNegativeButton("Quit game", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});	
		
		exitGame = new AlertDialog.Builder(GameActivity.this);
		exitGame.setTitle("Exit");
		exitGame.setMessage("Are you sure do you want to exit the game?");
		exitGame.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				
			}
		});	
		
		exitGame.setNegativeButton("No", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {	
			}
		});	
		
		initialGame();
	}

	@Override
	protected void onPause() {	
		super.onPause();
		mediaPlayer.pause();
	}
	
	@Override
	protected void onResume() {	
		super.onResume();
		if(playMusic) {
			mediaPlayer.start();
		}
	}

	@Override
	protected void onDestroy() {	
		super.onDestroy();
		mediaPlayer.release();
	}

	/**
	 * Slides the board one way: startCell is the first cell of the first line, direction steps
	 * along a line toward that line's far end, and nextIteration jumps to the next line's start.
	 * For example, game(3, -1, 4) works on the lines starting at cells 3, 7, 11 and 15, walking
	 * each one toward its lower index.
	 */
	public void game(int startCell, int direction, int nextIteration) {
		String previous[] = new String[16];		
		SharedPreferences  sPref = getSharedPreferences("Progress", MODE_PRIVATE);
		// Takes a snapshot of the board so the move can be told apart from a swipe that changed
		// nothing.
		for (int j = 0; j <= 15; j++) {
			previous[j] = cell[j].getText().toString();
		}

		int i;
		for (i = 0; i < 4; i++) {
			// The first move packs the tiles so sum sees neighbours with no gaps, and the second
			// move closes the gaps that merging leaves behind.
			move(startCell, direction);
			sum(startCell, direction);
			move(startCell, direction);
			startCell += nextIteration;
		}
		
		boolean unchanged = true;
		for (int k = 0; k <= 15; k++) {
			if (!previous[k].equals(cell[k].getText().toString())) {
				unchanged = false;				
			}
		}

		// A new tile appears only after a swipe that changed something, so swiping into a wall
		// does not fill the board.
		if (!unchanged) {
			randomNumber();			
		}
		highlight();
		if (checkForGameOver()) {
			if (scores > sPref.getInt("best_score", 0)) {
				SharedPreferences.Editor ed = sPref.edit();
		        ed.putInt("best_score", scores);
		        ed.commit();		
			}
			int maxNumber = 0;
			// Every cell parses as a number here, because checkForGameOver returns true only when
			// no cell is empty.
			for (i = 0; i <= 15; i++) {
				if (Integer.parseInt(cell[i].getText().toString()) > maxNumber) {
					maxNumber = Integer.parseInt(cell[i].getText().toString());
				}				 
			}
			if (maxNumber > sPref.getInt("best_number", 0)) {
				SharedPreferences.Editor ed = sPref.edit();
		        ed.putInt("best_number", maxNumber);
		        ed.commit();		
			}
			gameOver.setMessage("Game Over!!! Your score: " + scores);
			gameOver.show();		
		}
	}
	
	@Override
	public void onBackPressed() {
	    AdBuddiz.showAd(GameActivity.this);
	    exitGame.show();
	}

	public void initialGame() {
		Random rand = new Random();
		int number;
		int randomCell;		
		if (rand.nextInt(10) == 9) {
			number = 4;
		} else {
			number = 2;
		}
		do {
			randomCell = (int) Math.floor(Math.random() * 16);
		}while (!cell[randomCell].getText().toString().equals(""));
		cell[randomCell].setText("" + number);		
		if (rand.nextInt(10) == 9) {
			number = 4;
		} else {
			number = 2;
		}
		do {
			randomCell = (int) Math.floor(Math.random() * 16);
		}while (!cell[randomCell].getText().toString().equals(""));
		cell[randomCell].setText("" + number);
		highlight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (gesture.onTouchEvent(event))
			return true;
		else
			return super.onTouchEvent(event);
	}
	
	/**
	 * Maps a fling to a direction. Vertical travel is tested first and needs more than 100 px,
	 * while horizontal travel needs only 10 px; a drag of 50 px up and 30 px right is therefore
	 * read as a right swipe.
	 */
	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			boolean result = true;
			// The finger moved up, so each column starts at its top cell (0 to 3) and steps +4.
			if (e1.getY() - e2.getY() > 100) {
				game(0, 4, 1);
			} else if (e1.getY() - e2.getY() < -100) {
				// Down works from the bottom row (cells 12 to 15), stepping -4 through each
				// column.
				game(12, -4, 1);
			} else if (e2.getX() - e1.getX() > 10) {
				game(3, -1, 4);		
			} else if (e2.getX() - e1.getX() < -10) {
				game(0, 1, 4);		
			} else {
				result = false;
			}
			return result;
		}
	}

	/**
	 * Packs the non-empty tiles of one four-cell line toward startCell while keeping their order.
	 * The loop ends at startCell + 4*direction, just past the fourth cell, so the line [2, "", 2,
	 * 4] becomes [2, 2, 4, ""].
	 */
	public void move(int startCell, int direction) {
		int currentCell = startCell;
		ArrayList<Integer> tmp_array = new ArrayList<Integer>();
		do {
			 if (!cell[currentCell].getText().toString().equals("")) {
				tmp_array.add(Integer.parseInt(cell[currentCell].getText().toString()));
			 }
			currentCell = currentCell + direction;
		} while (currentCell != startCell+direction*3+direction);
		
		currentCell = startCell;
		do {
			cell[currentCell].setText("");
			currentCell = currentCell + direction;
		} while (currentCell != startCell+direction*3+direction);
		currentCell = startCell;
		for(int i = 0; i < tmp_array.size(); i++) {
			cell[currentCell].setText(String.valueOf(tmp_array.get(i)));
			currentCell = currentCell + direction;
		}
	}

	/**
	 * Merges equal neighbours of one packed line in order from startCell, doubling the first tile
	 * of a pair and emptying the second. An emptied cell fails the non-empty test on the next
	 * pair, so no tile merges twice in one swipe. [2, 2, 2, 2] becomes [4, "", 4, ""] and adds 8
	 * to scores, then the second move in game packs it to [4, 4, "", ""].
	 */
	public void sum(int startCell, int direction) {
		int summa;
		if (cell[startCell].getText().toString().equals(cell[startCell + direction].getText().toString()) && !cell[startCell].getText().equals("") &&!cell[startCell + direction].getText().equals("")) {
			summa = Integer.parseInt(cell[startCell].getText().toString()) * 2;
			cell[startCell].setText("" + summa);
			cell[startCell + direction].setText("");
			scores += summa;
			tvScores.setText("Score: " + scores);
		}
		if (cell[startCell + direction].getText().toString().equals(cell[direction * 2 + startCell].getText().toString()) && !cell[startCell + direction].getText().equals("") &&!cell[direction * 2 + startCell].getText().equals("")) {
			summa = Integer.parseInt(cell[startCell + direction].getText().toString()) * 2;
			cell[startCell + direction].setText("" + summa);
			cell[direction * 2 + startCell].setText("");
			scores += summa;
			tvScores.setText("Score: " + scores);
		}		
		if (cell[direction * 2 + startCell].getText().toString().equals(cell[direction * 3 + startCell].getText().toString()) && !cell[direction * 2 + startCell].getText().equals("") &&!cell[direction * 3 + startCell].getText().equals("")) {
			summa = Integer.parseInt(cell[direction * 2 + startCell].getText().toString()) * 2;
			cell[direction * 2 + startCell].setText("" + summa);
			cell[direction * 3 + startCell].setText("");
			scores += summa;
			tvScores.setText("Score: " + scores);
		}
	}
	
	/**
	 * Returns false as soon as any cell is empty or any two row or column neighbours are equal,
	 * since a swipe could then still change the board. It returns true only when the board is full
	 * and locked.
	 */
	public boolean checkForGameOver() {
		boolean result = false;		
		for (int i = 0; i <= 15; i++) {
			if (cell[i].getText().toString().equals("")) {
				return result;
			}
		}
		int start = 0;
		for (int i = 0; i < 4; i++) {
			if (cell[start].getText().toString().equals(cell[start+1].getText().toString())) {
				return result;
			}
			if (cell[start+1].getText().toString().equals(cell[start+2].getText().toString())) {
				return result;
			}
			if (cell[start+2].getText().toString().equals(cell[start+3].getText().toString())) {
				return result;
			}
			start += 4;
		}
		start = 0;		
		for (int i = 0; i < 4; i++) {
			if (cell[start].getText().toString().equals(cell[start+4].getText().toString())) {
				return result;
			}
			if (cell[start+4].getText().toString().equals(cell[start+8].getText().toString())) {
				return result;
			}
			if (cell[start+8].getText().toString().equals(cell[start+12].getText().toString())) {
				return result;
			}
			start ++;
		}		
		return true;
	}

	/**
	 * Each new tile is 4 with probability 1 in 10 (nextInt(10) == 9), otherwise 2.
	 */
	public void randomNumber() {
		Random rand = new Random();
		int number;
		
		if (rand.nextInt(10) == 9) {
			number = 4;
		} else {
			number = 2;
		}
		
		// This check for an empty cell guards the retry loop below, which draws random cells until
		// one is empty and would never end on a full board.
		boolean FULL = true;
		for (int i = 0; i <= 15; i++) {
			if (cell[i].getText().equals("")) {
				FULL = false;
				break;
			}		
		}
		
		if (!FULL) {
			int randomCell;
			do {
				randomCell = (int) Math.floor(Math.random() * 16);
			} while (!cell[randomCell].getText().toString().equals(""));
			
			anim = AnimationUtils.loadAnimation(this, R.anim.animation);
			cell[randomCell].startAnimation(anim);
			cell[randomCell].setText("" + number);
		}
	}

	/**
	 * Chooses a background from the tile text. Values with no exact match, such as 128, 256, 512
	 * and 1024 or any text above 2048, fall through to the gradient128 background.
	 */
	public void highlight() {
		for (int i = 0; i <= 15; i++) {
			if (cell[i].getText().toString().equals("")) {
				cell[i].setBackgroundResource(R.drawable.gradient);
			} else if (cell[i].getText().toString().equals("2")) {
				cell[i].setBackgroundResource(R.drawable.gradient2);
			} else if (cell[i].getText().toString().equals("4")) {
				cell[i].setBackgroundResource(R.drawable.gradient4);
			} else if (cell[i].getText().toString().equals("8")) {
				cell[i].setBackgroundResource(R.drawable.gradient8);
			} else if (cell[i].getText().toString().equals("16")) {
				cell[i].setBackgroundResource(R.drawable.gradient16);
			} else if (cell[i].getText().toString().equals("32")) {
				cell[i].setBackgroundResource(R.drawable.gradient32);
			} else if (cell[i].getText().toString().equals("64")) {
				cell[i].setBackgroundResource(R.drawable.gradient64);
			} else if (cell[i].getText().toString().equals("2048")) {
				cell[i].setBackgroundResource(R.drawable.gradient2048);
			} else {
				cell[i].setBackgroundResource(R.drawable.gradient128);
			}
		}
	}
}
