/*
 * Checks the rules the jobs lean on: stars from misses, best scores, page unlock thresholds, the
 * rate dialog's conditions, the number of help pages and the page-select swipe. Each test plays
 * through the inherited GameDriver steps and reads GameState and the x of the page dot, sprite 85.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.ceramics.GameState;

import java.util.Arrays;

import org.junit.Test;

/** The rules that the jobs rest on. */
public class RulesTest extends GameDriver {
	/**
	 * FIRST_DOT is sprite 85's x on the first page, and each later page adds DOT_STEP, so page 8
	 * sits at 96 + 7 * 42 = 390.
	 */
	private static final float FIRST_DOT = 96f;
	private static final float DOT_STEP = 42f;

	/** Level 127: one piece of 8 hits at 249, 78 and five bonus marks. */
	private void playLevel127(boolean takeMarks) {
		// Level 127 is index 126 in GameState's arrays. The marks are tapped before the eight hits
		// that end the level.
		play(126);
		if (takeMarks) {
			for (int[] mark : new int[][] { { 348, 121 }, { 285, 228 }, { 417, 211 }, { 330, 351 }, { 167, 234 } }) {
				tap(mark[0], mark[1]);
			}
		}
		for (int i = 0; i < 8; i++) {
			tap(249, 78);
		}
		run(2000);
	}

	@Test
	public void starsByAccuracy() {
		startToMenu();
		final int[] misses = { 0, 1, 2, 3 };
		final int[] stars = { 3, 2, 1, 0 };
		for (int i = 0; i < 4; i++) {
			play(4 + i);
			// Levels 4 to 7 get 0, 1, 2 and 3 misses and earn 3, 2, 1 and 0 stars. Only the three
			// levels with stars raise completedCounts[0], to 3, and the last one shows sprite 207.
			smash(misses[i], 20);
			assertEquals(stars[i], GameState.levelStars[4 + i]);
		}
		assertTrue(drew(207));
		assertEquals(3, GameState.completedCounts[0]);
	}

	@Test
	public void pageCountRisesOnceAndBestScoreOnlyRises() {
		startToMenu();
		playLevel127(false);
		// Eight hits score 800 and each of the five marks adds 5000, giving 25800. The third play,
		// without marks, scores 800 again, but the best stays at 25800, and completedCounts[6] is
		// 1 after three clears.
		assertEquals(800, GameState.bestScores[126]);
		playLevel127(true);
		assertEquals(800 + 5 * 5000, GameState.bestScores[126]);
		playLevel127(false);
		assertEquals(800 + 5 * 5000, GameState.bestScores[126]);
		assertEquals(1, GameState.completedCounts[6]);
	}

	@Test
	public void pageOpensAtItsThresholdAndPage8Never() {
		// Levels 0 to 12 at 3 stars make 39, which leaves the second page shut. One star on level
		// 13 makes 40 and opens it. With every level at 3 stars, the swipes bring the dot to x
		// 390, and that page still stays shut.
		Arrays.fill(GameState.levelStars, 0, 13, 3);
		saveGame();
		startToMenu();
		press(240, 537);
		swipe(340, 378, 140, 378, 100);
		press(240, 378);
		assertFalse(drew(118));
		back();
		GameState.levelStars[13] = 1;
		press(240, 537);
		press(240, 378);
		assertTrue(drew(118));
		back();
		Arrays.fill(GameState.levelStars, 3);
		back();
		press(240, 537);
		for (int i = 0; i < 6; i++) {
			swipe(340, 378, 140, 378, 100);
		}
		assertEquals(FIRST_DOT + 7 * DOT_STEP, sprite(85).x, 0f);
		press(240, 378);
		assertFalse(drew(118));
	}

	@Test
	public void nextAfterTheLastLevelAndIntoALockedPage() {
		startToMenu();
		// After the last level, index 139, NEXT shows the page select with the dot at 390. After
		// level 19, NEXT sets levelIndex to 20 and the dot to 96 + 42 = 138.
		play(139);
		smash(0, 20);
		run(4000);
		press(240, 590);
		assertEquals(FIRST_DOT + 7 * DOT_STEP, sprite(85).x, 0f);
		play(19);
		smash(0, 20);
		run(4000);
		press(240, 590);
		assertEquals(20, GameState.levelIndex);
		assertEquals(FIRST_DOT + DOT_STEP, sprite(85).x, 0f);
	}

	@Test
	public void rateDialogConditions() {
		GameState.completedCounts[1] = 5;
		saveGame();
		startToMenu();
		// The rate dialog, sprite 233, needs resultCount at 10 rather than 8, completedCounts[1]
		// at 5 rather than 4, and rated at 0. Once it has been shown, it stays away until
		// rateAsked is reset.
		GameState.resultCount = 8;
		play(4);
		smash(0, 20);
		assertFalse(drew(233));
		GameState.resultCount = 10;
		GameState.completedCounts[1] = 4;
		play(4);
		smash(0, 20);
		assertFalse(drew(233));
		GameState.completedCounts[1] = 5;
		GameState.rated = 1;
		play(4);
		smash(0, 20);
		assertFalse(drew(233));
		GameState.rated = 0;
		play(4);
		smash(0, 20);
		// Both 247, 489 and back close the dialog onto sprite 164, and back leaves rated at 0.
		// 376, 489 sets rated to 1 and, on a failed level, returns to sprite 207.
		press(247, 489);
		assertTrue(drew(164));
		play(4);
		smash(0, 20);
		assertFalse(drew(233));
		GameState.rateAsked = false;
		play(4);
		smash(0, 20);
		back();
		assertTrue(drew(164));
		assertEquals(0, GameState.rated);
		GameState.rateAsked = false;
		play(4);
		smash(3, 20);
		assertTrue(drew(233));
		press(376, 489);
		assertEquals(1, GameState.rated);
		assertTrue(drew(207));
	}

	@Test
	public void helpPagesReached() {
		startToMenu();
		press(31, 768);
		press(405, 762);
		assertTrue(drew(9));
		// With completedCounts[0] at 0, one NEXT leaves help. At 9, three NEXTs reach sprite 237
		// and a fourth leaves.
		GameState.completedCounts[0] = 9;
		press(31, 768);
		for (int i = 0; i < 3; i++) {
			press(405, 762);
		}
		assertEquals(233f, sprite(237).x, 0f);
		press(405, 762);
		assertTrue(drew(9));
	}

	@Test
	public void flickAgainstSlowDrag() {
		startToMenu();
		press(240, 537);
		// A 100-pixel drag over 1000 keeps the first page, a 200-pixel flick in 100 moves one
		// page, and a 300-pixel drag over 1000 moves one more. So a slow drag moves the page at
		// 300 pixels but not at 100.
		swipe(340, 378, 240, 378, 1000);
		assertEquals(FIRST_DOT, sprite(85).x, 0f);
		swipe(340, 378, 140, 378, 100);
		assertEquals(FIRST_DOT + DOT_STEP, sprite(85).x, 0f);
		swipe(400, 378, 100, 378, 1000);
		assertEquals(FIRST_DOT + 2 * DOT_STEP, sprite(85).x, 0f);
	}
}
