/*
 * Drives the how-to-play pages and the level picker by taps, checking the images, captions, button
 * backgrounds and visibility they show and which screen each exit starts. Progress files are saved
 * before launch so the start screen and picker read them; each started screen is popped with next
 * and then opened with open to carry on down the path. The caption helper is also used by
 * PlayLevelTest.
 */
package com.caldalin.photopuzzlefree;

import static com.caldalin.photopuzzlefree.PhotopuzzleActivityTest.drawable;
import static com.caldalin.photopuzzlefree.PhotopuzzleActivityTest.launch;
import static com.caldalin.photopuzzlefree.PhotopuzzleActivityTest.next;
import static com.caldalin.photopuzzlefree.PhotopuzzleActivityTest.save;
import static com.caldalin.photopuzzlefree.PlayLevelTest.open;
import static com.caldalin.photopuzzlefree.PlayLevelTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpAndPickerTest {

	/**
	 * Returns the drawable resource id the view's background was created from, so it can be
	 * compared with an R.drawable constant.
	 */
	static int background(Activity activity, int view) {
		return shadowOf(activity.findViewById(view).getBackground()).getCreatedFromResId();
	}

	static int visibility(Activity activity, int view) {
		return activity.findViewById(view).getVisibility();
	}

	/**
	 * Casts without checking, so the id must belong to a TextView or a subclass of it.
	 */
	static String text(Activity activity, int view) {
		return ((TextView) activity.findViewById(view)).getText().toString();
	}

	@Test
	public void howToPlayPagesThroughElevenPagesBackToTheStart() {
		Activity start = launch();
		// Tapping the speaker first turns the sound off, which is why the return to the start at
		// the end carries mudo 0.
		start.findViewById(R.id.ivSonido).performClick();
		start.findViewById(R.id.ivComo).performClick();
		PhotopuzzleComo help = open(PhotopuzzleComo.class, next(start, PhotopuzzleComo.class));
		assertEquals(R.drawable.comojugar1, drawable(help.findViewById(R.id.ivFoto)));
		assertEquals(View.INVISIBLE, visibility(help, R.id.botonprevious));
		// Ten taps from page 1 land on page 11, the last page.
		for (int page = 2; page <= 11; page++) tap(help, R.id.botonnext);
		assertEquals(R.drawable.comojugar11, drawable(help.findViewById(R.id.ivFoto)));
		// On the last page the next button shows btcontinua instead of btsiguientepaso and leads
		// out of the help.
		assertEquals(R.drawable.btcontinua, background(help, R.id.botonnext));
		assertEquals(View.VISIBLE, visibility(help, R.id.botonprevious));
		tap(help, R.id.botonprevious);
		assertEquals(R.drawable.comojugar10, drawable(help.findViewById(R.id.ivFoto)));
		assertEquals(R.drawable.btsiguientepaso, background(help, R.id.botonnext));
		// From page 10, the first tap reaches page 11 and the second leaves the help for the start
		// screen.
		tap(help, R.id.botonnext, R.id.botonnext);
		assertEquals(0, next(help, PhotopuzzleActivity.class).getIntExtra("mudo", -1));
	}

	@Test
	public void pickerOpensOnTheHighestLevelReachedAndPagesOneToSeven() throws Exception {
		// Progress has reached level 14 and level 13 holds a record of 9 moves; level 15 has no
		// record file.
		save("level.txt", "14");
		save("13.txt", "9");
		Activity start = launch();
		start.findViewById(R.id.botonseguir).performClick();
		PhotopuzzleNivel picker = open(PhotopuzzleNivel.class, next(start, PhotopuzzleNivel.class));
		// Pages hold three levels, so reaching level 14 opens page 5, which shows levels 13 to 15.
		assertEquals("Level 13\nRecord:\n9 Moves", text(picker, R.id.ivTexto1));
		assertEquals("Level 15\nNo record:\n", text(picker, R.id.ivTexto3));
		// Level 14 is reached, so its button shows; level 15 is not, so its button is hidden.
		assertEquals(View.VISIBLE, visibility(picker, R.id.ivBtlevel2));
		assertEquals(View.INVISIBLE, visibility(picker, R.id.ivBtlevel3));

		// Two taps reach page 7, which holds only levels 19 and 20; the third tap must leave it
		// there.
		tap(picker, R.id.ivBtadelante, R.id.ivBtadelante, R.id.ivBtadelante);
		assertEquals("Level 19\nNo record:\n", text(picker, R.id.ivTexto1));
		assertEquals("", text(picker, R.id.ivTexto3));
		assertEquals(View.INVISIBLE, visibility(picker, R.id.ivBtadelante));
		assertEquals(View.INVISIBLE, visibility(picker, R.id.ivBtlevel1));
		// Seven taps cover six pages back, so the extra tap on page 1 must be ignored.
		for (int page = 7; page >= 1; page--) tap(picker, R.id.ivBtatras);
		assertEquals("Level 1\nNo record:\n", text(picker, R.id.ivTexto1));
		assertEquals(View.INVISIBLE, visibility(picker, R.id.ivBtatras));
		tap(picker, R.id.ivBtlevel2);
		// Choosing the middle slot on page 1 starts the countdown for level 2.
		assertEquals(2, next(picker, PhotopuzzlePrevio1.class).getIntExtra("level", 0));
	}

	@Test
	public void emptyProgressStillStartsAndOpensThePickerOnPageOne() throws Exception {
		// The start screen must cope with an empty level.txt, and the picker then opens on page 1.
		save("level.txt", "");
		Activity start = launch();
		start.findViewById(R.id.botonseguir).performClick();
		PhotopuzzleNivel picker = open(PhotopuzzleNivel.class, next(start, PhotopuzzleNivel.class));
		assertEquals("Level 1\nNo record:\n", text(picker, R.id.ivTexto1));
		assertEquals(View.INVISIBLE, visibility(picker, R.id.ivBtatras));
	}

	@Test
	public void pickerExitReturnsToTheStart() throws Exception {
		save("level.txt", "3");
		// Opened directly with the extras the start screen would pass: level 3, sound off and
		// seven pages.
		PhotopuzzleNivel picker = open(PhotopuzzleNivel.class, PlayLevelTest.level(3, 0).putExtra("paginatope", 7));
		tap(picker, R.id.ivBtsalir);
		assertEquals(0, next(picker, PhotopuzzleActivity.class).getIntExtra("mudo", -1));
	}
}
