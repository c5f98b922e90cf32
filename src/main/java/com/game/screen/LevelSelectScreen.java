/*
 * Shows one page of 20 level cells, slides them in and out row by row, and turns a tap into a
 * ParticleBurst whose type picks the next scene once it finishes. prepare must run before the
 * screen is shown: it reads GameState.pageIndex, clears the selection and slide progress, and
 * resets the shared static burst. Each update draws the frame, polls the burst, then advances the
 * slide and the marker pulse. Touches and the back key are ignored until row 3 has fully entered.
 * A burst of type 0 leads to scene 3, and a burst of type 1 stores page*20+selected in
 * GameState.levelIndex and leads to scene 2.
 */
package com.game.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.CeramicDestroy.GameRenderer;
import com.game.ceramics.GameState;
import com.game.ceramics.InputListener;
import com.rabbit.gbd.Engine;

public class LevelSelectScreen implements InputListener {

	/**
	 * Header digit sprites indexed by page+1 in drawFrame, so page must stay within 0..8.
	 */
	private static final int[] numberSprites = { 75, 76, 77, 78, 79, 80, 81, 82,
			83, 84 };
	/**
	 * Rest position of each cell once its row's progress is 1, and also the position used for
	 * touch hit tests.
	 */
	private static final int[][] startPositions = { { 66, 183 }, { 182, 183 },
			{ 298, 183 }, { 416, 183 }, { 66, 298 }, { 182, 298 },
			{ 298, 298 }, { 416, 298 }, { 66, 409 }, { 182, 409 },
			{ 298, 409 }, { 416, 409 }, { 66, 522 }, { 182, 522 },
			{ 298, 522 }, { 416, 522 }, { 66, 636 }, { 182, 636 },
			{ 298, 636 }, { 416, 636 }, };

	/**
	 * Cell x at progress 0, 500 px to the right of the rest x; only the x column is read, and y
	 * always comes from startPositions.
	 */
	private static final int[][] targetPositions = { { 566, 183 },
			{ 682, 183 }, { 798, 183 }, { 916, 183 }, { 566, 298 },
			{ 682, 298 }, { 798, 298 }, { 916, 298 }, { 566, 409 },
			{ 682, 409 }, { 798, 409 }, { 916, 409 }, { 566, 522 },
			{ 682, 522 }, { 798, 522 }, { 916, 522 }, { 566, 636 },
			{ 682, 636 }, { 798, 636 }, { 916, 636 }, };

	private static final int[] levelDigitSprites = { 120, 121, 122, 123, 124,
			125, 126, 127, 128, 129 };
	/**
	 * Selects the block of 20 levels shown; cell i stands for level index page*20+i.
	 */
	private int page;

	/**
	 * Tapped cell, or -1 after prepare; the matching cell is not drawn, so the burst takes its
	 * place.
	 */
	private int selected;

	/**
	 * Digits of the level number being drawn, recomputed from page on every drawCells call.
	 */
	private int hundreds;
	private int tens;
	private int ones;

	/**
	 * When set, animateCells pushes progress from 1 toward 2, which slides the rows off to the
	 * left.
	 */
	private boolean leaving;
	/**
	 * Scale of the unplayed-level marker, swinging between 0.8 and about 1.
	 */
	private float pulse;
	private float pulseTimer;
	/**
	 * 0 grows the pulse, 1 holds it, and 2 shrinks it.
	 */
	private int pulseState;

	// Slide-in progress per row of four cells.
	private float cellProgress[] = new float[5];

	/**
	 * The counter starts at page*20 and is bumped before each cell, so cell i shows page*20+i+1;
	 * on page 4, cell 0 shows 81 and cell 19 shows 100.
	 */
	private void drawCells() {
		// Splits page*20 into digits; page 5 gives 100, so hundreds 1, tens 10-10=0, ones 0.
		hundreds = page * 20 / 100;
		tens = page * 20 / 10 - hundreds * 10;
		ones = page * 20 - hundreds * 100 - tens * 10;
		for (int i = 0; i < 20; i++) {
			ones++;
			if (ones >= 10) {
				ones = 0;
				tens++;
				if (tens >= 10) {
					tens = 0;
					hundreds++;
				}
			}
			if (selected != i) {
				// x moves linearly from targetPositions (progress 0) to startPositions (progress
				// 1) and past it; row i>>2 at progress 0.5 puts column 0 at 566-250=316.
				Engine.graphics.drawSpriteFloat(118, targetPositions[i][0]
						+ (startPositions[i][0] - targetPositions[i][0])
						* cellProgress[i >> 2] - 2f, startPositions[i][1],
						1);
				// Only cells up to completedCounts[page] show a number, slots and a marker. Later cells
				// show sprite 286, and the touch loop stops before them.
				if (i <= GameState.completedCounts[page]) {
					// Digits are centred on the cell: three at offsets -16, 0 and +16, two at -8
					// and +8, one at 0.
					if (hundreds > 0) {
						Engine.graphics.drawSpriteFloat(levelDigitSprites[hundreds], targetPositions[i][0]
								+ (startPositions[i][0] - targetPositions[i][0])
								* cellProgress[i >> 2] - 16f, startPositions[i][1] - 12,
								1);
						Engine.graphics.drawSpriteFloat(levelDigitSprites[tens], targetPositions[i][0]
								+ (startPositions[i][0] - targetPositions[i][0])
								* cellProgress[i >> 2], startPositions[i][1] - 12,
								1);
						Engine.graphics.drawSpriteFloat(levelDigitSprites[ones], targetPositions[i][0]
								+ (startPositions[i][0] - targetPositions[i][0])
								* cellProgress[i >> 2] + 16f, startPositions[i][1] - 12,
								1);
					} else if (tens > 0) {
						Engine.graphics.drawSpriteFloat(levelDigitSprites[tens], targetPositions[i][0]
								+ (startPositions[i][0] - targetPositions[i][0])
								* cellProgress[i >> 2] - 8f, startPositions[i][1] - 12,
								1);
						Engine.graphics.drawSpriteFloat(levelDigitSprites[ones], targetPositions[i][0]
								+ (startPositions[i][0] - targetPositions[i][0])
								* cellProgress[i >> 2] + 8f, startPositions[i][1] - 12,
								1);
					} else {
						Engine.graphics.drawSpriteFloat(levelDigitSprites[ones], targetPositions[i][0]
								+ (startPositions[i][0] - targetPositions[i][0])
								* cellProgress[i >> 2], startPositions[i][1] - 12,
								1);
					}
					// Three slots sit at x offsets -18, 0 and +18. Slots below levelStars use
					// sprite 131.
					for (int slot = 0; slot < 3; slot++) {
						if (slot < GameState.levelStars[page * 20 + i]) {
							Engine.graphics.drawSpriteFloat(131, targetPositions[i][0]
									+ (startPositions[i][0] - targetPositions[i][0])
									* cellProgress[i >> 2] + (slot - 1) * 18,
									startPositions[i][1] + 18, 1);
						} else {
							Engine.graphics.drawSpriteFloat(130, targetPositions[i][0]
									+ (startPositions[i][0] - targetPositions[i][0])
									* cellProgress[i >> 2] + (slot - 1) * 18,
									startPositions[i][1] + 18, 1);
						}
					}
					// A best score of 0 marks a reachable level not yet scored, drawn above the
					// cell and scaled by pulse.
					if (GameState.bestScores[page * 20 + i] == 0) {
						Engine.graphics.drawSpriteTransformed(312, targetPositions[i][0]
								+ (startPositions[i][0] - targetPositions[i][0])
								* cellProgress[i >> 2], startPositions[i][1]
								- 38, 1, 1f, 1f, 1f, 1f, pulse, pulse,
								0f, false, false);
					}
				} else {
					Engine.graphics.drawSpriteFloat(286, targetPositions[i][0]
							+ (startPositions[i][0] - targetPositions[i][0])
							* cellProgress[i >> 2], startPositions[i][1], 1);
				}
			}
		}
	}

	/**
	 * Growing at 0.4 per second from 0.8 reaches 1 in about 0.5 s, holds for just over 0.2 s, then
	 * shrinks back at the same rate.
	 */
	private void updatePulse(float delta) {
		switch (pulseState) {
		case 0:
			pulse += 0.4f * delta;
			if (pulse >= 1f) {
				pulseState = 1;
			}
			break;

		case 1:
			pulseTimer += delta;
			if (pulseTimer > 0.2f) {
				pulseTimer = 0;
				pulseState = 2;
			}
			break;

		case 2:
			pulse -= 0.4f * delta;
			if (pulse <= 0.8f) {
				pulseState = 0;
			}
			break;
		}
	}

	private void drawFrame(float delta) {
		Engine.graphics.drawSprite(8, 240, 400, 0);
		Engine.graphics.drawSprite(74, 220, 97, 1);
		Engine.graphics.drawSprite(numberSprites[page + 1], 332, 93, 1);
		drawCells();
		// Button 87 is hidden only while a type 0 burst (its own) is playing; with no burst the
		// type is -1, so it shows.
		if (ParticleBurst.getType() != 0) {
			Engine.graphics.drawSprite(87, 402, 760, 1);
		}
		ParticleBurst.render(delta);
	}

	/**
	 * Works as an exact test because animateCells clamps entering progress to 1f; once leaving
	 * pushes it past 1, input is refused again.
	 */
	private boolean isEntered() {
		return cellProgress[3] == 1f;
	}

	private void handleBurst(float delta) {
		// update returns the burst type in the frame it finishes, and -1 otherwise, so each case
		// runs once.
		switch (ParticleBurst.update(delta)) {
		case 0:
			GameRenderer.sceneManager.switchScene(3);
			break;

		case 1:
			GameState.levelIndex = page * 20 + selected;
			GameRenderer.sceneManager.switchScene(2);
			break;
		}
	}

	/**
	 * Rows move at 2.5 per second, 0.4 s per row, and each row waits until the one above passes
	 * 0.3 (entering) or 1.3 (leaving). Entering clamps at 1; leaving stops once a row reaches 2,
	 * where its cells sit 500 px left of rest.
	 */
	private void animateCells(float delta) {
		if (!leaving) {
			for (int i = 0; i < 5; i++) {
				if (i == 0) {
					if (cellProgress[i] < 1f) {
						cellProgress[i] += delta * 2.5f;
						if (cellProgress[i] >= 1f) {
							cellProgress[i] = 1f;
						}
					}
				} else {
					if (cellProgress[i] < 1f && cellProgress[i - 1] > 0.3f) {
						cellProgress[i] += delta * 2.5f;
						if (cellProgress[i] >= 1f) {
							cellProgress[i] = 1f;
						}
					}
				}
			}
		} else {
			for (int i = 0; i < 5; i++) {
				if (i == 0) {
					if (cellProgress[i] < 2f) {
						cellProgress[i] += delta * 2.5f;
					}
				} else {
					if (cellProgress[i] < 2f && cellProgress[i - 1] > 1.3f) {
						cellProgress[i] += delta * 2.5f;
					}
				}
			}
		}
	}

	public void prepare() {
		page = GameState.pageIndex;
		ParticleBurst.reset();
		// -1 means nothing is chosen; the touch loop only stores a cell while no burst is running.
		selected = -1;
		for (int i = 0; i < 5; i++) {
			cellProgress[i] = 0f;
		}
		leaving = false;
		pulse = 0.8f;
		pulseTimer = 0f;
		pulseState = 0;
	}

	@Override
	public void update(float delta) {
		drawFrame(delta);
		handleBurst(delta);
		animateCells(delta);
		updatePulse(delta);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		synchronized (this) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (isEntered()) {
					final int touchX = (int) event.getX();
					final int touchY = (int) event.getY();
					if (Engine.graphics.isTouched(touchX, touchY, 4, 4, 4, 4, 87, 402, 760)) {
						leaving = true;
						ParticleBurst.start(0, 402, 760, 0.8f, 7);
					}
					// Hit tests use the rest positions, which the cells reach once entered.
					for (int i = 0; i < 20; i++) {
						if (i > GameState.completedCounts[page]) {
							break;
						}
						if (Engine.graphics.isTouched(touchX, touchY, 4, 4, 4, 4, 118, startPositions[i][0], startPositions[i][1])) {
							// start ignores calls while a burst runs, so selected is updated only
							// when this tap's burst can actually begin.
							if (ParticleBurst.isFinished()) {
								selected = i;
							}
							ParticleBurst.start(1, startPositions[i][0],startPositions[i][1], 0.75f, 5);
							break;
						}
					}
				}
				// Every ACTION_DOWN is consumed, even when it is ignored.
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		synchronized (this) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// The back key acts like the on-screen back button, with the same type 0 burst.
				if (isEntered()) {
					ParticleBurst.start(0, 402, 760, 0.8f, 7);
					leaving = true;
				}
				return true;
			}
		}
		return false;
	}

}
