/*
 * Drives the main activity under Robolectric by posting touch and key events to it and idling the
 * main looper for virtual time, so frames and delayed work run between inputs. A test calls start
 * or startToMenu before any input helper, because they all go through app. Each test first resets
 * GameState and the MoreGames flags to a new game's values. The sprite queries read
 * Engine.graphics.frame, so they see only what the last frame drew.
 */
package com.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.MoreGames.API.MoreGames;
import com.MoreGames.API.MoreGamesApi;
import com.game.CeramicDestroy.GameRenderer;
import com.game.CeramicDestroy.main;
import com.game.ceramics.GameState;
import com.game.ceramics.SaveManager;
import com.rabbit.gbd.Engine;
import com.rabbit.gbd.graphics.Graphics;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Starts the app as its launcher does and plays it with touches and the Back key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public abstract class GameDriver {
	/**
	 * Null until start runs; every helper that calls app.get() needs it set.
	 */
	protected ActivityController<main> app;

	/** A new process: GameState holds a new game's values. */
	@Before
	public void newProcess() {
		// Arrays.fill zeroes the contents in place and keeps the same array objects.
		Arrays.fill(GameState.completedCounts, 0);
		Arrays.fill(GameState.levelStars, 0);
		Arrays.fill(GameState.bestScores, 0);
		Arrays.fill(GameState.tutorialSeen, 0);
		GameState.soundEnabled = 1;
		GameState.musicEnabled = 1;
		GameState.rated = 0;
		GameState.progressFlag = 0;
		GameState.levelIndex = 0;
		GameState.pageIndex = 0;
		MoreGames.state = null;
		MoreGames.shown = 0;
		MoreGamesApi.flag = 0;
	}

	/** Saves GameState as the game does, before the app starts. */
	protected void saveGame() {
		// Assigned here because saveGame runs before start builds the activity.
		Engine.context = RuntimeEnvironment.getApplication();
		new SaveManager().save();
	}

	protected void start() {
		// setup takes the activity through create, start, resume and visible in one call.
		app = Robolectric.buildActivity(main.class).setup();
	}

	/** Starts the app and waits out the splash. */
	protected void startToMenu() {
		start();
		run(4500);
	}

	protected void restart() {
		// Tears the old activity down before the statics are reset, so newProcess never changes
		// values under a live activity.
		app.pause().stop().destroy();
		newProcess();
		startToMenu();
	}

	protected void run(long millis) {
		// Advances the virtual clock and runs every message due in that span, so
		// SystemClock.uptimeMillis moves forward too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected void touch(int action, long downTime, float x, float y) {
		// The down time is shared across one gesture and the event time is now; meta state is 0.
		app.get().dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	protected void tap(float x, float y) {
		final long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, x, y);
		// The 32 ms gaps let frames run between down and up, so the game sees the press before the
		// release.
		run(32);
		touch(MotionEvent.ACTION_UP, down, x, y);
		run(32);
	}

	/** Taps, then lets the button's burst end. */
	protected void press(float x, float y) {
		tap(x, y);
		run(2000);
	}

	protected void swipe(float x1, float y1, float x2, float y2, long millis) {
		final long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, x1, y1);
		// One move every 16 ms along a straight line; for millis 100, moves land at t 16 to 96,
		// fractions 0.16 to 0.96, and the up is sent at the exact end point. With millis of 16 or
		// less, no move is sent.
		for (long t = 16; t < millis; t += 16) {
			run(16);
			touch(MotionEvent.ACTION_MOVE, down, x1 + (x2 - x1) * t / millis, y1 + (y2 - y1) * t / millis);
		}
		run(16);
		touch(MotionEvent.ACTION_UP, down, x2, y2);
		// Waits 1000 ms after the release so whatever the swipe started can settle.
		run(1000);
	}

	protected void back() {
		app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		run(1500);
	}

	/** The last frame's draw call of a sprite, or null. */
	protected Graphics.Sprite sprite(int id) {
		// Returns the first sprite with that id, even if the frame holds several.
		for (Graphics.Sprite sprite : Engine.graphics.frame) {
			if (sprite.id == id) {
				return sprite;
			}
		}
		return null;
	}

	protected boolean drew(int id) {
		return sprite(id) != null;
	}

	/** The picture of the level shown, or null. */
	protected String picture() {
		for (Graphics.Sprite sprite : Engine.graphics.frame) {
			// The first textured sprite at depth 0 is taken as the picture.
			if (sprite.texture != null && sprite.depth == 0) {
				return sprite.texture.path;
			}
		}
		return null;
	}

	/** Starts a level as the grid does and closes its tutorial page. */
	protected void play(int level) {
		GameState.levelIndex = level;
		// Twenty levels per page: level 45 gives page 2.
		GameState.pageIndex = level / 20;
		GameRenderer.sceneManager.switchScene(2);
		run(100);
		// A non-zero overlay after 100 ms means the tutorial page is up; only then does it wait
		// and press, otherwise the level is left as is.
		if (GameRenderer.sceneManager.getOverlayId() != 0) {
			run(2000);
			press(405, 762);
		}
	}

	/** Hits the level's one piece until it breaks, missing it first, then lets the result come. */
	protected void smash(int misses, int hits) {
		// Misses tap (40, 760), away from the centre where hits land; each tap takes 64 ms, so
		// smash(2, 3) spends 320 ms on taps before the 2000 ms wait.
		for (int i = 0; i < misses; i++) {
			tap(40, 760);
		}
		for (int i = 0; i < hits; i++) {
			tap(240, 400);
		}
		run(2000);
	}
}
