/*
 * Shows the level just played (levelIndex+1), the accuracy value and two buttons that rise into
 * place, then leaves through whichever button's burst finishes. setAccuracy must be called first
 * because accuracy is static, and prepare resets the burst, computes the level digits, restarts
 * the slide and stops music. Each update draws, renders the burst, reacts to a finished burst,
 * then steps the slide. Button i starts a burst of type i: type 0 goes to scene 2, and type 1
 * moves GameState.pageIndex to the level's page and goes to scene 4; both restart menu music when
 * music is enabled.
 */
package com.game.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.CeramicDestroy.GameRenderer;
import com.game.ceramics.GameState;
import com.game.ceramics.InputListener;
import com.rabbit.gbd.Engine;

public class StageResultScreen implements InputListener {

	private static final int[] digitSprites = { 75, 76, 77, 78, 79, 80, 81, 82,
			83, 84 };

	/**
	 * Index i is both the button and the burst type it starts.
	 */
	private static final int[] buttonSprites = { 148, 204 };

	private static final int[][] buttonPositions = { { 114, 710 },
			{ 366, 710 } };

	/**
	 * Per-button burst scale and particle count, passed to ParticleBurst.start.
	 */
	private static final float[] buttonScales = { 1f, 1f };

	private static final int[] buttonSizes = { 8, 8 };

	private static final int[] accuracyDigits = { 209, 210, 211, 212, 213, 214,
			215, 216, 217, 218 };

	private int hundredsDigit;
	private int tensDigit;
	private int onesDigit;

	/**
	 * Static and set from outside through setAccuracy, so it keeps its last value between visits.
	 */
	private static int accuracy;

	/**
	 * 1 puts the buttons 240 px below their rest y, and 0 means settled.
	 */
	private float slideOffset;
	private float slideSpeed;

	public static void setAccuracy(int newAccuracy) {
		accuracy = newAccuracy;
	}

	private void drawScreen() {
		Engine.graphics.drawSprite(8, 240, 400, 0);
		Engine.graphics.drawSprite(207, 240, 105, 1);
		if (hundredsDigit > 0) {
			// Label 165 moves 16 px left for each extra digit (217, 201, 185), so label and digits
			// stay centred as a group.
			Engine.graphics.drawSprite(165, 185, 171, 1);
			Engine.graphics.drawSprite(digitSprites[hundredsDigit], 313, 168, 1);
			Engine.graphics.drawSprite(digitSprites[tensDigit], 345, 168, 1);
			Engine.graphics.drawSprite(digitSprites[onesDigit], 377, 168, 1);
		} else if (tensDigit > 0) {
			Engine.graphics.drawSprite(165, 201, 171, 1);
			Engine.graphics.drawSprite(digitSprites[tensDigit], 329, 168, 1);
			Engine.graphics.drawSprite(digitSprites[onesDigit], 361, 168, 1);
		} else {
			Engine.graphics.drawSprite(165, 217, 171, 1);
			Engine.graphics.drawSprite(digitSprites[onesDigit], 345, 168, 1);
		}
		Engine.graphics.drawSprite(208, 240, 315, 1);
		Engine.graphics.drawSprite(191, 256, 414, 1);
		Engine.graphics.drawSprite(190, 396, 414, 1);
		Engine.graphics.drawSprite(192, 418, 414, 1);
		Engine.graphics.drawSprite(189, 356, 414, 1);
		Engine.graphics.drawSprite(180, 373, 414, 1);
		Engine.graphics.drawSprite(220, 304, 412, 1);
		Engine.graphics.drawSprite(219, 205, 393, 1);
		NumberRenderer.drawNumberRightAligned(accuracy, 145, 393, 46,
				accuracyDigits, 1);

		for (int i = 0; i < 2; i++) {
			// A button is hidden while its own burst plays; with no burst the type is -1, so both
			// are drawn.
			if (ParticleBurst.getType() != i) {
				Engine.graphics.drawSpriteFloat(buttonSprites[i], buttonPositions[i][0],
						buttonPositions[i][1] - 40 + 240f * slideOffset, 1);
			}
		}
	}

	private void onBurstDone(float delta) {
		// update returns the finished burst's type once, and -1 otherwise, so each case runs once.
		switch (ParticleBurst.update(delta)) {
		case 0:
			if (GameState.musicEnabled == 1) {
				Engine.audio.playMusic(0,
						"audio/bgm_menu.ogg", true);
			}
			GameRenderer.sceneManager.switchScene(2);
			break;

		case 1:
			if (GameState.musicEnabled == 1) {
				Engine.audio.playMusic(0,
						"audio/bgm_menu.ogg", true);
			}
			// Reopens level select on the page holding this level; levelIndex 45 gives page 2.
			GameState.pageIndex = GameState.levelIndex / 20;
			GameRenderer.sceneManager.switchScene(4);
			break;
		}
	}

	private boolean isSettled() {
		return slideOffset == 0f;
	}

	/**
	 * Steps once per update without delta: the speed starts at 0.12 and drops by 0.008 per step
	 * until it is no more than 0.015, so offsets run 1, 0.88, 0.768 and so on. The clamp to
	 * exactly 0 lets isSettled use ==.
	 */
	private void tickSlide() {
		if (slideOffset > 0f) {
			slideOffset -= slideSpeed;
			if (slideSpeed > 0.015f) {
				slideSpeed -= 0.008f;
			}
			if (slideOffset < 0f) {
				slideOffset = 0f;
			}
		}

	}

	public void prepare() {
		ParticleBurst.reset();
		slideOffset = 1f;
		slideSpeed = 0.12f;
		// Digits of the 1-based level number; levelIndex 104 gives 105, so hundreds 1, tens
		// 10-10=0 and ones 105-0-100=5.
		hundredsDigit = (GameState.levelIndex + 1) / 100;
		tensDigit = (GameState.levelIndex + 1) / 10 - hundredsDigit * 10;
		onesDigit = (GameState.levelIndex + 1) - tensDigit * 10 - hundredsDigit
				* 100;
		Engine.audio.stopMusic(0);
	}

	@Override
	public void update(float delta) {
		drawScreen();
		ParticleBurst.render(delta);
		onBurstDone(delta);
		tickSlide();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		synchronized (this) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (isSettled()) {
					final int touchX = (int) event.getX();
					final int touchY = (int) event.getY();
					for (int i = 0; i < 2; i++) {
						// Both buttons are tested at their rest positions; if one tap hits both,
						// start ignores the second call because a burst is already running.
						if (Engine.graphics.isTouched(touchX, touchY, 2, 2, 2, 2, buttonSprites[i], buttonPositions[i][0], buttonPositions[i][1] - 40)) {
							ParticleBurst.start(i, buttonPositions[i][0],buttonPositions[i][1] - 40, buttonScales[i],buttonSizes[i]);
						}
					}
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		synchronized (this) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (isSettled()) {
					// Back acts like button 1, taking the level-select route once the buttons have
					// settled.
					ParticleBurst.start(1, buttonPositions[1][0],buttonPositions[1][1] - 40, buttonScales[1], buttonSizes[1]);
				}
				return true;
			}
		}
		return false;
	}

}
