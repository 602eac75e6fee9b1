/*
 * Checks the start screen: which buttons show with and without saved progress, the speaker toggle,
 * and the extras handed on to the countdown and the picker. It also holds the shared helpers the
 * other test classes import to launch the app, seed progress files before launch, pop and check
 * the next started screen, and read drawables and sound plays back from Robolectric's shadows.
 */
package com.caldalin.photopuzzlefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStreamWriter;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotopuzzleActivityTest {

	static Activity launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails unless the manifest's launcher entry is PhotopuzzleActivity, which the cast in the
		// speaker test depends on.
		assertEquals(PhotopuzzleActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(PhotopuzzleActivity.class, launch).setup().get();
	}

	/**
	 * Writes into the app's private files, replacing any earlier contents; Robolectric gives each
	 * test fresh storage, so a file not saved here does not exist.
	 */
	static void save(String file, String text) throws Exception {
		OutputStreamWriter out = new OutputStreamWriter(
				RuntimeEnvironment.getApplication().openFileOutput(file, Context.MODE_PRIVATE));
		out.write(text);
		out.close();
	}

	/**
	 * getNextStartedActivity removes the intent from the shadow's queue, so each call consumes one
	 * started screen; with none left it returns null and this throws NullPointerException.
	 */
	static Intent next(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static int drawable(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/**
	 * getIdentifier returns 0 for an unknown name, which then fails any comparison with a real id.
	 */
	static int named(String drawable) {
		Context app = RuntimeEnvironment.getApplication();
		return app.getResources().getIdentifier(drawable, "drawable", app.getPackageName());
	}

	/**
	 * Reads a private field of Robolectric's SoundPool shadow by reflection, so it depends on that
	 * library's internals; each recorded play adds one entry.
	 */
	static int played(SoundPool pool) {
		List<?> playbacks = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
		return playbacks.size();
	}

	@Test
	public void launchShowsNewGameAndExitButHidesContinueWithoutProgress() {
		Activity start = launch();
		assertEquals(View.VISIBLE, start.findViewById(R.id.botonnuevo).getVisibility());
		assertEquals(View.VISIBLE, start.findViewById(R.id.botonsalir).getVisibility());
		// With no level.txt the continue button stays hidden.
		assertEquals(View.INVISIBLE, start.findViewById(R.id.botonseguir).getVisibility());
		assertEquals(named("btaltavoz"), drawable(start.findViewById(R.id.ivSonido)));
	}

	@Test
	public void continueShowsWithSavedProgressAndOpensThePicker() throws Exception {
		save("level.txt", "4");
		Activity start = launch();
		assertEquals(View.VISIBLE, start.findViewById(R.id.botonseguir).getVisibility());
		start.findViewById(R.id.botonseguir).performClick();
		Intent picker = next(start, PhotopuzzleNivel.class);
		assertEquals(4, picker.getIntExtra("level", 0));
		// level comes from level.txt, total and paginatope are fixed at 20 levels over 7 pages,
		// and mudo 1 means the sound is still on.
		assertEquals(20, picker.getIntExtra("total", 0));
		assertEquals(7, picker.getIntExtra("paginatope", 0));
		assertEquals(1, picker.getIntExtra("mudo", -1));
	}

	@Test
	public void speakerFlipsTheSoundAndNewGameHandsItOn() {
		PhotopuzzleActivity start = (PhotopuzzleActivity) launch();
		View speaker = start.findViewById(R.id.ivSonido);
		speaker.performClick();
		assertEquals(named("btaltavozno"), drawable(speaker));
		// The speaker tap itself plays one sound; the count stays at 1 after new game because the
		// sound is now off.
		assertEquals(1, played(start.misP));
		start.findViewById(R.id.botonnuevo).performClick();
		assertEquals(1, played(start.misP));
		Intent countdown = next(start, PhotopuzzlePrevio1.class);
		assertEquals(0, countdown.getIntExtra("mudo", -1));
		assertEquals(1, countdown.getIntExtra("level", 0));
		// New game finishes the start screen instead of leaving it on the back stack.
		assertTrue(start.isFinishing());
	}

	@Test
	public void speakerTappedTwiceTurnsTheSoundBackOn() {
		Activity start = launch();
		View speaker = start.findViewById(R.id.ivSonido);
		speaker.performClick();
		speaker.performClick();
		assertEquals(named("btaltavoz"), drawable(speaker));
	}

	@Test
	public void exitClosesTheApp() {
		Activity start = launch();
		start.findViewById(R.id.botonsalir).performClick();
		assertTrue(start.isFinishing());
	}
}
