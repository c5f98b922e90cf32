/*
 * Shows tutorial pages, either as a tap-through sequence of up to four pages (modes 0 and 1) or as
 * one page that slides in after a delay (mode 2). configure sets the static mode, y offset, page
 * and slide, and reset clears the per-show state; both must run before display. Tapping button 238
 * starts a type 0 burst and either slides to the next page or marks the screen finished. When that
 * burst ends on a finished screen, the overlay is cleared and mode 0 also returns to scene 1.
 */
package com.game.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.CeramicDestroy.GameRenderer;
import com.game.ceramics.GameState;
import com.game.ceramics.InputListener;
import com.rabbit.gbd.Engine;

public class StageIntroScreen implements InputListener {

	private static int page;
	/**
	 * 0 is at rest; 1 puts the content 480 px to the right, and updateSlide brings it back to 0.
	 */
	private static float slide;

	/**
	 * Scale of button 238; a tap sets it to 0, and it grows back at 1.5 per second, taking about
	 * 0.67 s.
	 */
	private float fade;

	private static int mode;
	private boolean finished;
	
	/**
	 * Vertical offset added to each y in modes other than 2.
	 */
	private static int top;
	
	/**
	 * Only mode 2 reads this: a delay before sliding starts. Only reset clears it, so the delay
	 * applies to the first slide.
	 */
	private float elapsed;

	private static final int[] pageSprites = { 234, 235, 236, 237 };

	public static int getMode() {
		return mode;
	}

	/**
	 * Mode 2 starts off screen on page levelIndex, which must index pageSprites (0..3). Mode 1
	 * starts on levelIndex when it is under 4, and every other case starts on page 0, already in
	 * place.
	 */
	public static void configure(int newMode, int newTop) {
		mode = newMode;
		top = newTop;
		if (newMode == 2) {
			page = GameState.levelIndex;
			slide = 1f;
		} else {
			if (newMode == 1 && GameState.levelIndex < 4) {
				page = GameState.levelIndex;
			} else {
				page = 0;
			}
			slide = 0f;
		}
	}

	private void drawPage(float delta) {
		if (mode != 2) {
			// In non-2 modes, top is added to every y position.
			Engine.graphics.drawSprite(8, 240, top + 400, 7);
			Engine.graphics.drawSprite(239, 240, top + 49, 7);
			for (int i = 0; i < 4; i++) {
				// Pages are laid out 480 px apart; with page 1 and slide 1, page 0 sits at 233 and
				// page 1 at 713, and as slide reaches 0 they move to -247 and 233.
				Engine.graphics.drawSpriteFloat(pageSprites[i], (i - page) * 480 + 233
						+ slide * 480f, top + 380, 7);
			}
			if (!finished) {
				Engine.graphics.drawSpriteTransformed(238, 405, top + 762, 7,
						1f, 1f, 1f, 1f, fade, fade, 0f, false, false);
			}
		} else {
			Engine.graphics.drawSpriteFloat(8, 240f + slide * 480f,
					400f, 7);
			Engine.graphics.drawSpriteFloat(239, 240f + slide * 480f,
					49f, 7);
			Engine.graphics.drawSpriteFloat(pageSprites[page], 233f + slide * 480f,
					380f, 7);
			if (!finished) {
				Engine.graphics.drawSpriteTransformed(238,
						405f + slide * 480f, 762f,
						7, 1f, 1f, 1f, 1f, fade, fade, 0f,
						false, false);
			}
		}
		if (fade < 1f) {
			fade += 1.5f * delta;
			if (fade >= 1f) {
				fade = 1f;
			}
		}
	}

	private void updateSlide(float delta) {
		// Mode 2 waits 1.3 s, then slides at 2.8 per second (about 0.36 s); other modes slide at
		// 1.5 per second (about 0.67 s).
		if (slide != 0f) {
			if (mode == 2) {
				elapsed += delta;
				if (elapsed > 1.3f) {
					slide -= 2.8f * delta;
					if (slide <= 0f) {
						slide = 0f;
					}
				}
			} else {
				slide -= 1.5f * delta;
				if (slide <= 0f) {
					slide = 0f;
				}
			}
		}
	}

	private void handleBurst(float delta) {
		switch (ParticleBurst.update(delta)) {
		case 0:
			// Rewinds the burst so the next tap can start a fresh one.
			ParticleBurst.reset();
			if (finished) {
				if (mode == 0) {
					GameRenderer.sceneManager.setOverlayId(0);
					GameRenderer.sceneManager.switchScene(1);
				} else {
					GameRenderer.sceneManager.setOverlayId(0);
				}
			}
			break;
		}
	}

	public void reset() {
		ParticleBurst.reset();
		fade = 1f;
		finished = false;
		elapsed = 0f;
	}

	@Override
	public void update(float delta) {
		updateSlide(delta);
		drawPage(delta);
		ParticleBurst.render(delta);
		handleBurst(delta);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		synchronized (this) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Taps count only while the page is at rest and no burst is running.
				if (slide == 0f) {
					if (ParticleBurst.isFinished()) {
						final int touchX = (int) event.getX();
						final int touchY = (int) event.getY();
						if (Engine.graphics.isTouched(touchX, touchY, 4, 4, 4, 4, 238, 405, top + 762)) {
							ParticleBurst.start(0, 405, 762, 1f, 8);
							fade = 0f;
							if (mode == 2) {
								GameState.tutorialSeen[GameState.levelIndex] = 1;
								finished = true;
							} else if (page < 3
									&& page < GameState.completedCounts[0] - 1) {
								page++;
								slide = 1f;
							} else {
								finished = true;
							}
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
				// Back closes the overlay at once, without a burst; mode 0 also switches to scene
				// 1, and mode 2 records the tutorial as seen.
				if (slide == 0f) {
					GameRenderer.sceneManager.setOverlayId(0);
					if (mode == 0) {
						GameRenderer.sceneManager.switchScene(1);
					}
					if (mode == 2) {
						GameState.tutorialSeen[GameState.levelIndex] = 1;
					}
				}
				return true;
			}
		}
		return false;
	}

}
