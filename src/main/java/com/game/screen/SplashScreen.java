/*
 * Runs a three-state loading splash driven by update; reset must be called to start from state 0.
 * State 0 records the start time, initialises graphics, loads the sprite sheet and stage 0, may
 * set GameState.progressFlag, and initialises MoreGamesApi. State 1 keeps drawing the logo while
 * loading sounds and stage 1 until more than 3 seconds have passed since state 0. State 2 switches
 * to scene 1. The back key ends the process in any state.
 */
package com.game.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.MoreGames.API.MoreGamesApi;
import com.game.CeramicDestroy.GameRenderer;
import com.game.CeramicDestroy.SceneManager;
import com.game.ceramics.GameState;
import com.game.ceramics.InputListener;
import com.rabbit.gbd.Engine;

public class SplashScreen implements InputListener {

	private int state;

	private int rotation;

	/**
	 * Line i runs from sourcePoints[i] to targetPoints[i]; the targets are the sources shifted by
	 * one, so the three lines close a triangle.
	 */
	private static final int[][] sourcePoints = { { 184, 248 }, { 328, 309 },
			{ 205, 393 } };

	private static final int[][] targetPoints = { { 328, 309 }, { 205, 393 },
			{ 184, 248 } };

	private static final int spriteIds[] = { 3, 4, 5 };

	private long startTime;

	private void drawLogo() {
		Engine.graphics.drawSprite(2, 400, 750, 1);
		Engine.graphics.drawSprite(0, 240, 317, 2);
		Engine.graphics.drawSpriteTransformed(1, 240, 317, 1, 1f, 1f, 1f, 1f, 1f, 1f, rotation, false, false);
		for (int i = 0; i < 3; i++) {
			float lineLength = (float) Math.sqrt((sourcePoints[i][0] - targetPoints[i][0])
					* (sourcePoints[i][0] - targetPoints[i][0])
					+ (sourcePoints[i][1] - targetPoints[i][1])
					* (sourcePoints[i][1] - targetPoints[i][1]));
			float lineAngle = 180f - (float) (180 / (Math.PI / Math.atan2(
					sourcePoints[i][0] - targetPoints[i][0], sourcePoints[i][1] - targetPoints[i][1])));
			// Sprite 6 is stretched along y by length/104, treating its native length as 104 px.
			Engine.graphics.drawSpriteTransformed(6, sourcePoints[i][0], sourcePoints[i][1], 2,
					1f, 1f, 1f, 1f,1f, lineLength / 104f, lineAngle,
					false, false);
			Engine.graphics.drawSprite(spriteIds[i], sourcePoints[i][0],
					sourcePoints[i][1], 4);
		}
	}

	public void reset() {
		state = 0;
		rotation = 0;
	}

	@Override
	public void update(float delta) {
		switch (state) {
		case 0:
			startTime = System.currentTimeMillis();
			Engine.graphics.initialize(0, GameState.logoSprite, 0, 0);
			Engine.graphics.loadSprites("image/sprite.act");
			Engine.graphics.loadStage(0);
			drawLogo();
			// Once the completed counts over 8 pages total more than 108, the flag is set, saved
			// and passed to MoreGamesApi; after that the flag is non-zero and this check is
			// skipped.
			if (GameState.progressFlag == 0) {
				int completed = 0;
				for (int i = 0; i < 8; i++) {
					completed += GameState.completedCounts[i];
				}
				if (completed > 108) {
					GameState.progressFlag = 1;
					SceneManager.saveManager.save();
					MoreGamesApi.setFlag(1);
				}
			}
			MoreGamesApi.init();
			state = 1;
			break;
		case 1:
			drawLogo();
			Engine.audio.loadSounds("audio/sound.cfg", 1);
			Engine.graphics.loadStage(1);
			Engine.graphics.flush();
			// Enforces a minimum 3-second splash, measured from state 0.
			if (System.currentTimeMillis() - startTime > 3000L) {
				state = 2;
			}
			break;
		case 2:
			drawLogo();
			// State 2 stays put, so switchScene is called on every update until the scene changes.
			GameRenderer.sceneManager.switchScene(1);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		synchronized (this) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				System.exit(0);
				return true;
			}
		}
		return false;
	}
}
