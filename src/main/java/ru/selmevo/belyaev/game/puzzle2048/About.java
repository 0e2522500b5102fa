/*
 * Shows a screen of its own whose layout root is a single TextView holding the about_text string.
 */
package ru.selmevo.belyaev.game.puzzle2048;

import android.app.Activity;
import android.os.Bundle;

public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
