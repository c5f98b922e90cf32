/*
 * Runs the level-page picker: eight pages sit side by side, 480 px apart, in one horizontal strip
 * that is dragged by touch and then eased onto the selected page. init sums each page's stars and
 * scores from GameState and centers the strip on GameState.pageIndex. Each update draws, moves
 * scrollX toward the selected page, then acts on ParticleBurst's result. The touch and back-key
 * handlers only record drag data, change selectedIndex or start a burst. The scene switch comes
 * later in handleLevelChoice, which also writes the page back to GameState.pageIndex.
 */
package com.game.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.CeramicDestroy.GameRenderer;
import com.game.ceramics.GameState;
import com.game.ceramics.InputListener;
import com.rabbit.gbd.Engine;

public class LevelSelect implements InputListener {

	/**
	 * Parallel tables indexed by button: entry 0 is the page tile tapped to open a page, and entry
	 * 1 is the button that the back key also triggers. The ids, centers, burst scales and burst
	 * sizes all share that index.
	 */
	private static final int[] buttonIds = { 72, 87 };
	private static final int[][] buttonPositions = { { 240, 378 },
			{ 402, 760 } };
	private static final float[] buttonScales = { 1.8f, 0.8f };
	private static final int[] buttonSizes = { 18, 7 };
	private static final int[] headerDigits = { 75, 76, 77, 78, 79, 80, 81, 82,
			83, 84 };
	private static final int[] starDigits = { 88, 89, 90, 91, 92, 93, 94, 95,
			96, 97 };
	private static final int[] coinDigits = { 101, 102, 103, 104, 105, 106,
			107, 108, 109, 110 };
	private static final int[] pageIcons = { 111, 112, 114, 113, 115, 116, 117,
			257 };
	private static final int[] costDigits = { 287, 288, 289, 290, 291, 292,
			293, 294, 295, 296 };
	private static final int[] scoreDigits = { 298, 299, 300, 301, 302, 303,
			304, 305, 306, 307 };

	/**
	 * The page that the strip eases toward and that the page indicator highlights.
	 */
	private int selectedIndex;
	/**
	 * Screen x of page 0's anchor. Page i is drawn at scrollX + i*480 and is centered when that
	 * sum is 240.
	 */
	private int scrollX;
	private int rowY;
	private boolean scrolling;
	/**
	 * touchStartX and scrollStartX are taken on ACTION_DOWN, so a drag sets scrollX from the
	 * finger's total offset instead of adding up each move.
	 */
	private int touchStartX;
	private int scrollStartX;
	private long touchTime;
	private int downX;
	private int downY;
	private int totalStars;
	/**
	 * Per-page totals over each page's 20 levels, filled by init.
	 */
	private int[] pageStars = new int[8];
	private int[] pageScores = new int[8];

	private void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
	}

	// first page whose left edge lies on screen
	private int findVisiblePage() {
		// Within the drag clamp of -3280..400 one page always qualifies. For example, scrollX -700
		// puts page 2's edge at 260, so 2 is returned.
		int iterator = 0;
		while (iterator < 8) {
			if (scrollX + iterator * 480 >= 0
					&& scrollX + iterator * 480 < 480)
				break;
			iterator++;
		}
		return iterator;
	}
	
	private void drawLevels(float delta_time) {

		Engine.graphics.drawSpriteAt(8, 240, 400, 0);
		Engine.graphics.drawSpriteAt(74, 220, 97, 1);
		// The header uses entry selectedIndex + 1, so page 0 shows headerDigits[1].
		Engine.graphics.drawSpriteAt(headerDigits[selectedIndex + 1], 332, 93, 1);

		for (int iterator = 0; iterator < 8; iterator++) {
			// Page content is drawn only while ParticleBurst.getType() is not 0, the type a page
			// tap starts, so the pages vanish while that burst is current.
			if (ParticleBurst.getType() != 0) {
				Engine.graphics.drawSpriteAt(buttonIds[0], scrollX + iterator * 480 + 7, rowY, 1);

				// Pages 0..6 depend on the star threshold. Page 7 always shows stageThresholds[7],
				// and a tap never opens it because onTouchEvent skips index 7.
				if (iterator != 7) {
					// Offsets such as 186 - buttonPositions[0][0] are relative to the page anchor.
					// When the page is centered (anchor 240), the element lands at screen x 186.
					if (totalStars >= GameState.stageThresholds[iterator]) {

						Engine.graphics.drawSpriteAt(pageIcons[iterator],
								scrollX + iterator * 480, 327, 2);

						Engine.graphics.drawSpriteAt(
								100,
								scrollX
										+ (186 - buttonPositions[0][0])
										+ iterator * 480, 479, 2);

						NumberRenderer
								.drawNumberLeftAligned(
										pageScores[iterator],
										scrollX
												+ (238 - buttonPositions[0][0])
												+ iterator * 480, 479, 16,
										coinDigits, 2);

						// Star totals of 10 or more are split into two digit sprites. For example,
						// 47 puts starDigits[4] at 167 and starDigits[7] at 192 on a centered
						// page; smaller totals use only the 192 slot.
						if (pageStars[iterator] >= 10) {
							Engine.graphics.drawSpriteAt(
									starDigits[pageStars[iterator] / 10],
									scrollX
											+ (167 - buttonPositions[0][0])
											+ iterator * 480, 431, 2);
							Engine.graphics.drawSpriteAt(
									starDigits[pageStars[iterator] % 10],
									scrollX
											+ (192 - buttonPositions[0][0])
											+ iterator * 480, 431, 2);
						} else {
							Engine.graphics.drawSpriteAt(starDigits[pageStars[iterator]],
									scrollX
											+ (192 - buttonPositions[0][0])
											+ iterator * 480, 431, 2);
						}

						Engine.graphics.drawSpriteAt(
								98,
								scrollX
										+ (212 - buttonPositions[0][0])
										+ iterator * 480, 431, 2);
						Engine.graphics.drawSpriteAt(
								94,
								scrollX
										+ (234 - buttonPositions[0][0])
										+ iterator * 480, 431, 2);
						Engine.graphics.drawSpriteAt(
								88,
								scrollX
										+ (259 - buttonPositions[0][0])
										+ iterator * 480, 431, 2);
						Engine.graphics.drawSpriteAt(
								99,
								scrollX
										+ (309 - buttonPositions[0][0])
										+ iterator * 480, 431, 2);
					} else {
						// A locked page shows the star count it needs, stageThresholds[iterator],
						// drawn with the costDigits set.
						Engine.graphics.drawSpriteAt(285, scrollX + iterator * 480 + 2, 350, 2);

						Engine.graphics.drawSpriteAt(
								309,
								scrollX + iterator * 480
										- 38, 450,
								2);
						Engine.graphics
								.drawSpriteAt(
										308,
										scrollX
												+ iterator
												* 480 - 38 + 34,
										454, 2);
						NumberRenderer
								.drawNumberLeftAligned(
										GameState.stageThresholds[iterator],
										scrollX + iterator * 480
												- 38 + 44, 454, 16, costDigits,
										2);

						Engine.graphics.drawSpriteAt(310, scrollX + iterator * 480 + 2, 488, 2);
					}
				} else {
					Engine.graphics.drawSpriteAt(pageIcons[iterator],
							scrollX + iterator * 480, 327, 2);

					Engine.graphics.drawSpriteAt(
							258,
							scrollX + (309 - buttonPositions[0][0])
									+ iterator * 480 - 63, 472, 2);

					Engine.graphics.drawSpriteAt(
							309,
							scrollX + iterator * 480
									- 38, 426,
							2);
					Engine.graphics
							.drawSpriteAt(
									308,
									scrollX
											+ iterator
											* 480 - 38 + 34,
									430, 2);
					NumberRenderer
							.drawNumberLeftAligned(
									GameState.stageThresholds[iterator],
									scrollX + iterator * 480
											- 38 + 44, 430, 16, costDigits,
									2);
				}
			}

			// Page indicator: one sprite per page, 42 px apart from x 96, with sprite 85 marking
			// the selected page.
			if (selectedIndex == iterator) {
				Engine.graphics.drawSpriteAt(85, iterator * 42 + 96, 670, 1);
			} else {
				Engine.graphics.drawSpriteAt(86, iterator * 42 + 96, 670, 1);
			}
			Engine.graphics.drawSpriteAt(309, 30, 760, 1);
			Engine.graphics.drawSpriteAt(308, 64, 764, 1);
			NumberRenderer
					.drawNumberLeftAligned(totalStars, 74, 764, 16,
							scoreDigits, 1);
		}

		// The back button is hidden while a burst of type 1 is current.
		if (ParticleBurst.getType() != 1) {
			Engine.graphics.drawSpriteAt(
					87, buttonPositions[1][0], buttonPositions[1][1], 1);
		}

		ParticleBurst.render(delta_time);
	}

	private void handleLevelChoice(float delta_time) {
		// ParticleBurst.update reports a finished button burst: 0 opens the selected page in scene
		// 4, and 1 goes to scene 1. Both store selectedIndex in GameState.pageIndex, which init
		// reads to reopen on the same page.
		switch (ParticleBurst.update(delta_time)) {
		case 0:
			GameState.pageIndex = selectedIndex;
			GameRenderer.sceneManager.switchScene(4);
			break;
		case 1:
			GameState.pageIndex = selectedIndex;
			GameRenderer.sceneManager.switchScene(1);
			break;
		}
	}

	private void snapToSelected(float delta_time) {
		// Easing runs only after a release. ACTION_DOWN clears scrolling, so the strip stays under
		// the finger.
		if (scrolling) {
			// Moves scrollX at 1000 px/s toward 240 - selectedIndex*480 and clamps any overshoot
			// to that target. For example, page 2 targets -720, and with a delta of 0.016 a strip
			// at -600 steps to -616.
			if (scrollX + selectedIndex * 480 < 240) {
				scrollX += 1000.0f * delta_time;
				if (scrollX + selectedIndex * 480 > 240) {
					scrollX = 240 - selectedIndex * 480;
				}
			}

			if (scrollX + selectedIndex * 480 > 240) {
				scrollX -= 1000.0f * delta_time;
				if (scrollX + selectedIndex * 480 < 240) {
					scrollX = 240 - selectedIndex * 480;
				}
			}
		}
	}
	
	public void init() {

		// Totals are rebuilt from zero each time the screen opens.
		totalStars = 0;
		selectedIndex = GameState.pageIndex;
		// Centers the selected page: 240 minus 480 per page, so page 3 gives -1200.
		scrollX = 240 - selectedIndex * 480;
		rowY = buttonPositions[0][1];
		setScrolling(false);
		ParticleBurst.reset();

		for (int iterator = 0; iterator < 8; iterator++) {
			pageStars[iterator] = 0;
			pageScores[iterator] = 0;

			// Level j of page i is stored at i*20 + j in GameState's flat arrays.
			for (int iterator_2 = 0; iterator_2 < 20; iterator_2++) {
				pageStars[iterator] += GameState.levelStars[iterator
						* 20 + iterator_2];
				pageScores[iterator] += GameState.bestScores[iterator
						* 20 + iterator_2];
			}
			totalStars += pageStars[iterator];
		}
	}

	@Override
	public void update(float delta_time) {
		// Draws with the current scrollX first, then eases it, then acts on a finished burst.
		drawLevels(delta_time);
		snapToSelected(delta_time);
		handleLevelChoice(delta_time);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key presses are never consumed here; the back key is handled on release.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		synchronized (this) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				// Time, start x and strip position are kept for the drag, tap and swipe tests on
				// later events.
				touchTime = System.currentTimeMillis();
				touchStartX = x;
				scrollStartX = scrollX;
				setScrolling(false);

				// Index 0 only records the down point for the tap test, and the page tile is acted
				// on at release. Index 1 starts the back burst at once when its button is hit.
				for (int iterator = 0; iterator < 2; iterator++) {
					switch (iterator) {
					case 0:
						downX = x;
						downY = y;
						break;
					case 1:
						if (Engine.graphics
								.isTouched(x, y, 4, 4, 4, 4, buttonIds[iterator],
										buttonPositions[iterator][0],
										buttonPositions[iterator][1])) {
							ParticleBurst.start(iterator,
									buttonPositions[iterator][0],
									buttonPositions[iterator][1],
									buttonScales[iterator], buttonSizes[iterator]);
						}
						break;
					}
				}
			}

			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// Dragging is ignored while a burst is running. The clamp lets the strip run 160
				// px past either end: page 0 centers at 240 against a limit of 400, and page 7
				// centers at -3120 against -3280.
				if (ParticleBurst.isFinished()) {
					scrollX = scrollStartX
							- (touchStartX - (int) event.getX());
					if (scrollX < -3280) {
						scrollX = -3280;
					}
					if (scrollX >= 400) {
						scrollX = 400;
					}
				}
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				// A tap is a release on the page tile within 30 px of the down point and under 500
				// ms. On an unlocked page 0..6 it starts burst 0 and returns early, skipping the
				// swipe logic.
				if (Engine.graphics.isTouched((int) event.getX(),
						(int) event.getY(), 4, 4, 4, 4, buttonIds[0],
						buttonPositions[0][0], buttonPositions[0][1])) {
					if (Math.abs(event.getX() - downX) < 30
							&& Math.abs(event.getY() - downY) < 30) {
						if (System.currentTimeMillis() - touchTime < 500) {
							if (selectedIndex != 7) {
								if (totalStars >= GameState.stageThresholds[selectedIndex]) {
									ParticleBurst
											.start(0,
													buttonPositions[0][0],
													buttonPositions[0][1],
													buttonScales[0],
													buttonSizes[0]);
									return true;
								}
							}
						}
					}
				}

				if (ParticleBurst.isFinished()) {
					// A positive distance means the finger moved left, which selects the next
					// page; a negative one selects the previous page. A zero distance keeps the
					// page but still eases the strip back.
					int distance = touchStartX - (int) event.getX();

					if (distance != 0) {
						// a fast swipe moves one page, a slow drag snaps to the page on screen
						long speed = Math.abs(100
								* (System.currentTimeMillis() - touchTime)
								/ distance);

						// The value is milliseconds per 100 px. 120 px in 100 ms gives 83, a flick
						// that moves one page; slower drags snap to the page from
						// findVisiblePage.
						if (speed < 90) {
							if (distance < 0) {
								if (selectedIndex > 0) {
									selectedIndex--;
								}
							} else {
								if (selectedIndex < 7) {
									selectedIndex++;
								}
							}
						} else {
							selectedIndex = findVisiblePage();
						}
					}
					setScrolling(true);
				}
			}

			return (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE || event
					.getAction() == MotionEvent.ACTION_UP);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		synchronized (this) {
			// Releasing the back key does what the back button does, through burst 1; other keys
			// are not handled.
			if (keyCode != KeyEvent.KEYCODE_BACK) {
				handled = false;
			} else {
				ParticleBurst
						.start(1, buttonPositions[1][0],
								buttonPositions[1][1], buttonScales[1],
								buttonSizes[1]);
			}
			return handled;
		}
	}
}
