/*
 * Plays the game end to end: the countdown before a level, sliding pieces in the 3x3 grid, the
 * result screen with the progress and records it saves, the offer that follows, and a check that
 * every stored starting layout can be solved. Time is advanced by idling the main looper, so
 * countdown ticks run without real waiting, and media playback is answered by the clips hook
 * before each test. Screens are either reached from the previous one through next or opened
 * directly with the extras that level builds.
 */
package com.caldalin.photopuzzlefree;

import static com.caldalin.photopuzzlefree.PhotopuzzleActivityTest.drawable;
import static com.caldalin.photopuzzlefree.PhotopuzzleActivityTest.launch;
import static com.caldalin.photopuzzlefree.PhotopuzzleActivityTest.named;
import static com.caldalin.photopuzzlefree.PhotopuzzleActivityTest.next;
import static com.caldalin.photopuzzlefree.PhotopuzzleActivityTest.played;
import static com.caldalin.photopuzzlefree.PhotopuzzleActivityTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayLevelTest {

	/** Robolectric's media player decodes nothing: it is told each clip, which must be in res/raw. */
	@Before
	public void clips() {
		// Robolectric's player fails on a data source it has no MediaInfo for, so this provider
		// answers for every source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			// Stripping everything up to the last slash leaves the raw resource id, and parseInt
			// throws if what is left is not a number.
			String clip = ReflectionHelpers.getField(source, "dataSource");
			// Opening the descriptor throws if the id is not a raw resource, so a missing clip
			// fails the test here.
			RuntimeEnvironment.getApplication().getResources()
					.openRawResourceFd(Integer.parseInt(clip.replaceAll(".*/", "")));
			// Every clip reports a length of 1000 ms and no preparation delay.
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
	}

	/**
	 * setup runs the activity to resumed and visible, so its views and click listeners are ready
	 * for taps.
	 */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Builds the extras a screen gets from the one before it, for a level out of 20; mudo 1 plays
	 * sound and 0 keeps it silent.
	 */
	static Intent level(int level, int mudo) {
		return new Intent().putExtra("level", level).putExtra("total", 20).putExtra("mudo", mudo);
	}

	static String text(Activity activity) {
		return HelpAndPickerTest.text(activity, R.id.textView1);
	}

	/**
	 * Reads only the first line, which is all a progress or record file holds; an empty file gives
	 * null.
	 */
	static String read(String file) throws Exception {
		return new BufferedReader(new InputStreamReader(
				RuntimeEnvironment.getApplication().openFileInput(file))).readLine();
	}

	/**
	 * Clicks each id in order; performClick fires on an invisible view too, so this does not check
	 * visibility.
	 */
	static void tap(Activity activity, int... cells) {
		for (int cell : cells) activity.findViewById(cell).performClick();
	}

	@Test
	public void newGameCountsDownPlaysLevelOneAndOffersLevelTwo() throws Exception {
		Activity start = launch();
		start.findViewById(R.id.botonnuevo).performClick();
		PhotopuzzlePrevio1 countdown = open(PhotopuzzlePrevio1.class, next(start, PhotopuzzlePrevio1.class));
		// No 1.txt exists yet, so level 1 shows no record.
		assertEquals("NO RECORD", text(countdown));
		assertEquals(named("foto001"), drawable(countdown.findViewById(R.id.ivFoto)));
		List<Integer> shown = new ArrayList<>();
		// Samples the number image and then advances one second; ten samples cover the whole
		// countdown.
		for (int second = 0; second < 10; second++) {
			shown.add(drawable(countdown.findViewById(R.id.ivNumero)));
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		List<Integer> expected = new ArrayList<>();
		// Expected: seis for the first four seconds, then one new image per second ending on
		// ready.
		for (String image : "seis seis seis seis cinco cuatro tres dos uno ready".split(" ")) expected.add(named(image));
		assertEquals(expected, shown);
		// Six sounds over the ten seconds, since the sound is on.
		assertEquals(6, played(countdown.misP));

		// After ten seconds the countdown has started the level, passing level, total and mudo on
		// unchanged.
		Intent play = next(countdown, PhotopuzzleActivity1.class);
		assertEquals(1, play.getIntExtra("level", 0));
		assertEquals(20, play.getIntExtra("total", 0));
		assertEquals(1, play.getIntExtra("mudo", -1));
		PhotopuzzleActivity1 puzzle = open(PhotopuzzleActivity1.class, play);
		assertTrue(puzzle.mediaPlayer.isPlaying());
		// The level's music is the raw resource m001, and it is already playing.
		assertEquals(puzzle.getResources().getIdentifier("m001", "raw", puzzle.getPackageName()),
				shadowOf(puzzle.mediaPlayer).getSourceResId());
		// Level 1 is 1 9 2 / 4 5 3 / 7 8 6: three slides solve it.
		tap(puzzle, R.id.ivImg3, R.id.ivImg6, R.id.ivImg9);

		// The taps trace as: ivImg3 moves 2 into the gap at cell 2, ivImg6 moves 3 up, ivImg9
		// moves 6 up, leaving the gap in cell 9 and the grid solved.
		Intent result = next(puzzle, PhotopuzzleOk.class);
		assertEquals(3, result.getIntExtra("movimientos", 0));
		PhotopuzzleOk ok = open(PhotopuzzleOk.class, result);
		assertEquals("3 MOVES!!!\nNEW RECORD!!!", text(ok));
		// Solving level 1 unlocks level 2 and stores 3 as level 1's record.
		assertEquals("2", read("level.txt"));
		assertEquals("3", read("1.txt"));
		ok.findViewById(R.id.btcontinue).performClick();

		// Continue shows the offer first; declining it goes on to the countdown of level 2.
		Photopuzzlepropaganda offer = open(Photopuzzlepropaganda.class, next(ok, Photopuzzlepropaganda.class));
		offer.findViewById(R.id.btno).performClick();
		assertEquals(2, next(offer, PhotopuzzlePrevio1.class).getIntExtra("level", 0));
	}

	@Test
	public void countdownShowsTheStoredRecordAndTicksSilentlyWithSoundOff() throws Exception {
		// A stored record of 12 moves replaces NO RECORD in the caption.
		save("1.txt", "12");
		PhotopuzzlePrevio1 countdown = open(PhotopuzzlePrevio1.class, level(1, 0));
		assertEquals("RECORD:\n 12 MOVES", text(countdown));
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		// With mudo 0 no tick sounds play, and the level is started with mudo 0 too.
		assertEquals(0, played(countdown.misP));
		assertEquals(0, next(countdown, PhotopuzzleActivity1.class).getIntExtra("mudo", -1));
	}

	@Test
	public void backDuringTheCountdownReturnsToTheStartAndNoLevelStarts() {
		PhotopuzzlePrevio1 countdown = open(PhotopuzzlePrevio1.class, level(1, 0));
		// Back must cancel the pending countdown: after ten more seconds no level has been
		// started.
		countdown.onBackPressed();
		assertEquals(0, next(countdown, PhotopuzzleActivity.class).getIntExtra("mudo", -1));
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertNull(shadowOf(countdown).getNextStartedActivity());
	}

	@Test
	public void onlyAPieceBesideTheGapSlides() {
		PhotopuzzleActivity1 puzzle = open(PhotopuzzleActivity1.class, level(1, 1));
		// Cells are numbered row by row and the gap starts in cell 2, whose neighbours are 1, 3
		// and 5; cells 7 and 9 are not beside it and tapping the gap does nothing, so no move is
		// counted.
		tap(puzzle, R.id.ivImg7, R.id.ivImg2, R.id.ivImg9);
		assertEquals(0, puzzle.movimientos);
		assertEquals(named("img00109"), drawable(puzzle.findViewById(R.id.ivImg2)));
		tap(puzzle, R.id.ivImg5);
		assertEquals(1, puzzle.movimientos);
		// Tapping cell 5, below the gap, swaps the two images and counts one move.
		assertEquals(named("img00105"), drawable(puzzle.findViewById(R.id.ivImg2)));
		assertEquals(named("img00109"), drawable(puzzle.findViewById(R.id.ivImg5)));
	}

	@Test
	public void withSoundOffALevelPlaysNoMusicAndNoSlide() {
		PhotopuzzleActivity1 puzzle = open(PhotopuzzleActivity1.class, level(1, 0));
		// Cell 5 is beside the gap in level 1, so the move counts even though no slide sound
		// plays.
		tap(puzzle, R.id.ivImg5);
		assertEquals(1, puzzle.movimientos);
		assertFalse(puzzle.mediaPlayer.isPlaying());
		assertEquals(0, played(puzzle.sP));
	}

	@Test
	public void nextEndsTheLevelUnsolvedAndExitLevelReturnsToTheStart() {
		PhotopuzzleActivity1 puzzle = open(PhotopuzzleActivity1.class, level(2, 1));
		// One slide, then next: the result carries the unsolved move count and the same level.
		tap(puzzle, R.id.ivImg8, R.id.botonseguir);
		Intent result = next(puzzle, PhotopuzzleOk.class);
		assertEquals(1, result.getIntExtra("movimientos", -1));
		assertEquals(2, result.getIntExtra("level", 0));

		puzzle = open(PhotopuzzleActivity1.class, level(2, 0));
		// Exit passes the level's mudo, here 0, back to the start screen.
		tap(puzzle, R.id.botonsalir);
		assertEquals(0, next(puzzle, PhotopuzzleActivity.class).getIntExtra("mudo", -1));
	}

	@Test
	public void resultKeepsProgressAndOnlyStrictlyBetterRecords() throws Exception {
		// Level 5 has no 5.txt yet, so 12 is a new record and is written.
		Intent result = level(5, 1).putExtra("movimientos", 12);
		assertEquals("12 MOVES!!!\nNEW RECORD!!!", text(open(PhotopuzzleOk.class, result)));
		// Opening the same result again only ties the record, and a tie is not a new record.
		assertEquals("12 MOVES.\nRECORD is 12", text(open(PhotopuzzleOk.class, result)));
		assertEquals("12", read("5.txt"));
		// putExtra changes the same intent, so this reopens level 5 with 9 moves, which beats 12.
		assertEquals("9 MOVES!!!\nNEW RECORD!!!", text(open(PhotopuzzleOk.class, result.putExtra("movimientos", 9))));
		assertEquals("9", read("5.txt"));
		// Progress becomes level + 1, so 5 + 1 = 6.
		assertEquals("6", read("level.txt"));
		// An empty record file counts as no record.
		save("2.txt", "");
		assertEquals("4 MOVES!!!\nNEW RECORD!!!", text(open(PhotopuzzleOk.class, level(2, 1).putExtra("movimientos", 4))));
		// Finishing an earlier level must not lower progress below 6.
		assertEquals("6", read("level.txt"));
	}

	@Test
	public void continueAfterTheLastLevelOffersLevelOne() {
		// Level 20 is the last of 20, so continue wraps round to level 1.
		PhotopuzzleOk ok = open(PhotopuzzleOk.class, level(20, 1).putExtra("movimientos", 30));
		ok.findViewById(R.id.btcontinue).performClick();
		assertEquals(1, next(ok, Photopuzzlepropaganda.class).getIntExtra("level", 0));
	}

	@Test
	public void yesOnTheOfferOpensTheStoreListing() {
		Photopuzzlepropaganda offer = open(Photopuzzlepropaganda.class, level(3, 1));
		offer.findViewById(R.id.btyes).performClick();
		// Yes opens a store listing through ACTION_VIEW instead of a game screen.
		Intent store = shadowOf(offer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.caldalin.photopuzzle", store.getDataString());
	}

	@Test
	public void everyLevelIsAShuffledSolvableLayout() {
		// Index 0 is not a level; entries 1 to 20 are the starting layouts, nine digits read row
		// by row with 9 as the gap.
		String[] levels = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.test_array);
		assertEquals(21, levels.length);
		for (int level = 1; level <= 20; level++) {
			char[] cells = levels[level].toCharArray();
			char[] sorted = cells.clone();
			Arrays.sort(sorted);
			assertEquals("123456789", new String(sorted));
			// Since the layout holds each digit once, starting with 12345678 would put 9 last,
			// which is already solved.
			assertFalse(levels[level].startsWith("12345678"));
			// On a grid three wide, a slide never changes the parity of inversions among the eight
			// pieces, so only an even count can reach the solved order, which has none; level 1's
			// 1 9 2 4 5 3 7 8 6 has four: 4>3, 5>3, 7>6 and 8>6.
			int inversions = 0;
			for (int i = 0; i < 9; i++)
				for (int j = i + 1; j < 9; j++)
					if (cells[i] != '9' && cells[j] != '9' && cells[i] > cells[j]) inversions++;
			assertEquals("level " + level, 0, inversions % 2);
		}
	}
}
