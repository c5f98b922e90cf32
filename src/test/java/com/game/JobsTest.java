/*
 * Drives the game from a fresh start through each of its screens, using the press, swipe, back,
 * smash, play, run and restart steps inherited from GameDriver. It then checks the outcome in
 * three places: the static GameState fields, the stub engine's Engine.audio and
 * Engine.graphics.frame (the draw calls of the latest frame, read through drew and sprite), and
 * the counters of the MoreGames stubs. Tests that need earlier progress set GameState fields and
 * call saveGame() before start or startToMenu. Fields such as resultCount are set after
 * startToMenu instead.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import com.MoreGames.API.MoreGames;
import com.MoreGames.API.MoreGamesApi;
import com.game.CeramicDestroy.GameRenderer;
import com.game.ceramics.GameState;
import com.game.screen.MainMenu;
import com.game.screen.ParticleBurst;
import com.rabbit.gbd.Engine;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

/** One test for each job of the game, played from the start. */
public class JobsTest extends GameDriver {

	@Test
	public void job01_startAndLoad() {
		start();
		// After run(1000) the save file is in the app's files folder, sound and the menu music are
		// on, and sprite 2 is drawn. Sprite 9 is still absent at a total of 2900 but present by
		// 3900, so it appears between those two points.
		run(1000);
		assertTrue(new File(app.get().getFilesDir(), "save.dat").exists());
		assertTrue(Engine.audio.soundEnabled);
		assertEquals("audio/bgm_menu.ogg", Engine.audio.music);
		assertTrue(drew(2));
		run(1900);
		assertFalse(drew(9));
		run(1000);
		assertTrue(drew(9));
	}

	@Test
	public void job02_mainMenu() {
		startToMenu();
		// The tap at 376, 768 turns sound off and the one at 445, 768 stops the music. Restart
		// then shows both choices stored as 0, not only held in the stub audio.
		press(376, 768);
		assertFalse(Engine.audio.soundEnabled);
		assertTrue(drew(15));
		press(445, 768);
		assertNull(Engine.audio.music);
		restart();
		assertEquals(0, GameState.soundEnabled);
		assertEquals(0, GameState.musicEnabled);
		press(240, 644);
		assertEquals(1, MoreGames.shown);
		press(31, 768);
		assertTrue(drew(239));
		back();
		press(240, 537);
		assertTrue(drew(72));
		press(402, 760);
		assertTrue(drew(9));
		back();
		// Back from the menu ends the process, which Robolectric's ShadowProcess records against
		// the app's own pid.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void job03_helpPages() {
		// With completedCounts[0] at 2, help opens on sprite 234 at x 233, one NEXT at 405, 762
		// moves to sprite 235, and the next NEXT returns to sprite 9. RulesTest.helpPagesReached
		// shows the page count following this value.
		GameState.completedCounts[0] = 2;
		saveGame();
		startToMenu();
		press(31, 768);
		assertEquals(233f, sprite(234).x, 0f);
		press(405, 762);
		assertEquals(233f, sprite(235).x, 0f);
		press(405, 762);
		assertTrue(drew(9));
		press(31, 768);
		back();
		assertTrue(drew(9));
	}

	@Test
	public void job04_pageSelect() {
		startToMenu();
		press(240, 537);
		swipe(340, 378, 140, 378, 100);
		// A 200-pixel leftward swipe in 100 moves the dot, sprite 85, one step from 96 to 138, and
		// that page does not open (no sprite 118). Swiping back returns the dot to 96, whose page
		// opens.
		assertEquals(96f + 42, sprite(85).x, 0f);
		press(240, 378);
		assertFalse(drew(118));
		swipe(140, 378, 340, 378, 100);
		assertEquals(96f, sprite(85).x, 0f);
		press(240, 378);
		assertTrue(drew(118));
		back();
		assertTrue(drew(72));
		back();
		assertTrue(drew(9));
	}

	@Test
	public void job05_levelGrid() {
		GameState.completedCounts[0] = 3;
		saveGame();
		startToMenu();
		press(240, 537);
		press(240, 378);
		// Counts the draw calls of sprite 286 in the latest frame only, since
		// Engine.graphics.frame is cleared at the start of every frame.
		assertEquals(16, Engine.graphics.frame.stream().filter(s -> s.id == 286).count());
		// A tap at 66, 298 leaves sprite 118 drawn, while the cell at 298, 183 opens a level with
		// the lv_dengpao background.
		press(66, 298);
		assertTrue(drew(118));
		back();
		assertTrue(drew(72));
		press(240, 378);
		press(298, 183);
		assertEquals("bg/lv_dengpao.tex", picture());
	}

	@Test
	public void job06_playLevel() {
		startToMenu();
		press(240, 537);
		press(240, 378);
		press(66, 183);
		// Level 0 played for the first time shows overlay 1 and, after run(2000), sprite 234. NEXT
		// clears the overlay and sets tutorialSeen[0], so the second play(0) below starts at
		// overlay 0.
		assertEquals(1, GameRenderer.sceneManager.getOverlayId());
		run(2000);
		assertTrue(drew(234));
		press(405, 762);
		assertEquals(0, GameRenderer.sceneManager.getOverlayId());
		assertEquals(1, GameState.tutorialSeen[0]);
		assertEquals("bg/lv_lingdang.tex", picture());
		// 19 smashes leave the level running and the 20th brings sprite 164.
		smash(0, 19);
		assertFalse(drew(164));
		smash(0, 1);
		assertTrue(drew(164));
		play(0);
		assertEquals(0, GameRenderer.sceneManager.getOverlayId());
	}

	@Test
	public void job07_pauseMenu() {
		startToMenu();
		play(4);
		smash(0, 5);
		// Back during play opens the pause menu, sprite 133, and 236, 268 resumes play. The 5
		// smashes before the pause and the 15 after add up to the 20 that bring sprite 164.
		back();
		assertTrue(drew(133));
		press(236, 268);
		assertFalse(drew(133));
		smash(0, 15);
		assertTrue(drew(164));
		play(4);
		smash(0, 5);
		back();
		// From the pause menu, 240, 648 toggles sound and 123, 648 opens help, whose NEXT returns
		// to sprite 133. 236, 391 restarts the same level, so after 19 smashes the background is
		// still lv_pingguo. 236, 514 leaves for the grid, and the sound choice survives the
		// restart.
		press(240, 648);
		assertEquals(0, GameState.soundEnabled);
		assertTrue(drew(15));
		press(123, 648);
		assertTrue(drew(239));
		press(405, 762);
		assertTrue(drew(133));
		press(236, 391);
		smash(0, 19);
		assertEquals("bg/lv_pingguo.tex", picture());
		back();
		press(236, 391);
		back();
		press(236, 514);
		assertTrue(drew(118));
		restart();
		assertEquals(0, GameState.soundEnabled);
		// A menu opened 100 higher up takes its taps, and its help page's NEXT, where it draws them.
		final MainMenu higher = new MainMenu();
		higher.open(false, -100);
		for (int i = 0; i < 13; i++) {
			higher.update(.016f);
		}
		// The taps sit 100 above the pause menu's: 548 = 648 - 100 for the same buttons, and 662 =
		// 762 - 100 for NEXT.
		higher.onTouch(240, 548);
		assertEquals(1, GameState.soundEnabled);
		ParticleBurst.reset();
		higher.onTouch(123, 548);
		for (int i = 0; i < 20; i++) {
			higher.update(.05f);
		}
		assertEquals(1, GameRenderer.sceneManager.getOverlayId());
		press(405, 662);
		assertEquals(0, GameRenderer.sceneManager.getOverlayId());
	}

	@Test
	public void job08_levelResult() {
		startToMenu();
		play(4);
		smash(0, 20);
		// A win with no misses on level 4 gives 3 stars and a best score of 2000, and raises
		// completedCounts[0] to 1.
		assertEquals(3, GameState.levelStars[4]);
		assertEquals(2000, GameState.bestScores[4]);
		assertEquals(1, GameState.completedCounts[0]);
		// After run(4000) the win screen takes taps: 114, 679 replays level 4 (lv_pingguo), 240,
		// 590 goes on to level 5 (lv_hudie), and 366, 679 returns to the grid.
		run(4000);
		press(114, 679);
		assertEquals("bg/lv_pingguo.tex", picture());
		smash(0, 20);
		run(4000);
		press(240, 590);
		assertEquals("bg/lv_hudie.tex", picture());
		smash(0, 20);
		run(4000);
		press(366, 679);
		assertTrue(drew(118));
		play(5);
		smash(0, 20);
		run(4000);
		back();
		assertTrue(drew(118));
	}

	@Test
	public void job09_levelFailed() {
		startToMenu();
		play(4);
		// Three misses in 20 fail the level: sprites 207, 217 and 215 are drawn, and its buttons
		// sit at y 670 rather than the win screen's 679.
		smash(3, 20);
		assertTrue(drew(207));
		assertTrue(drew(209 + 8) && drew(209 + 6));
		press(114, 670);
		assertEquals("bg/lv_pingguo.tex", picture());
		smash(3, 20);
		press(366, 670);
		assertTrue(drew(118));
		play(4);
		smash(3, 20);
		back();
		assertTrue(drew(118));
	}

	@Test
	public void job10_rateRequest() {
		GameState.completedCounts[1] = 5;
		saveGame();
		startToMenu();
		// With completedCounts[1] at 5 and resultCount set to 10 after startToMenu, a win brings
		// the rate dialog, sprite 233.
		GameState.resultCount = 10;
		play(4);
		smash(0, 20);
		assertTrue(drew(233));
		// The tap at 118, 489 starts an activity on this package's market URI, stores rated as 1
		// and leaves sprite 164 on screen.
		press(118, 489);
		final Intent intent = shadowOf(app.get()).getNextStartedActivity();
		assertEquals("market://details?id=com.game.CeramicDestroy", intent.getDataString());
		assertEquals(1, GameState.rated);
		assertTrue(drew(164));
	}

	@Test
	public void job11_saveAndRestore() {
		startToMenu();
		// Sound and music are switched off, and rated and progressFlag are set before a win on
		// level 0. After restart all of them come back, and the stub audio starts with both off.
		press(376, 768);
		press(445, 768);
		GameState.rated = 1;
		GameState.progressFlag = 1;
		play(0);
		smash(0, 20);
		restart();
		assertEquals(1, GameState.completedCounts[0]);
		assertEquals(3, GameState.levelStars[0]);
		assertEquals(2000, GameState.bestScores[0]);
		assertEquals(1, GameState.tutorialSeen[0]);
		assertEquals(Arrays.asList(0, 0, 1, 1),
				Arrays.asList(GameState.soundEnabled, GameState.musicEnabled, GameState.rated, GameState.progressFlag));
		assertFalse(Engine.audio.soundEnabled);
		assertNull(Engine.audio.music);
	}

	@Test
	public void job12_lifeCycleAndPromotion() {
		// With completedCounts[0] to [4] at 20 and [5] at 9, run(100) leaves MoreGamesApi.flag at
		// 1. After restart, progressFlag is 1 and the flag is 0.
		Arrays.fill(GameState.completedCounts, 0, 5, 20);
		GameState.completedCounts[5] = 9;
		saveGame();
		start();
		run(100);
		assertEquals(1, MoreGamesApi.flag);
		restart();
		assertEquals(1, GameState.progressFlag);
		assertEquals(0, MoreGamesApi.flag);
		// Pause and resume reach MoreGames. Once finish() has been called, the next pause leads on
		// to destroy.
		app.pause();
		assertEquals("pause", MoreGames.state);
		app.resume();
		assertEquals("resume", MoreGames.state);
		app.get().finish();
		app.pause();
		assertEquals("destroy", MoreGames.state);
	}
}
