/*
 * Shows a three-button rating prompt that grows out of screen point (240, 356), then shrinks back
 * before returning to the scene passed to requestRate. state runs 0 opening, 1 taking input, 2
 * closing, 3 done. animate moves progress between 0 and 1 at 2 per second, so each transition
 * takes half a second. Taps and the back key only start a burst, and handleChoice acts when
 * ParticleBurst.update reports a result. reset returns the dialog to its opening state for another
 * showing.
 */
package com.game.screen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.CeramicDestroy.GameRenderer;
import com.game.CeramicDestroy.SceneManager;
import com.game.ceramics.GameState;
import com.game.ceramics.InputListener;
import com.rabbit.gbd.Engine;

public class RateDialog implements InputListener {

	/**
	 * Static because requestRate is static; it is read when the closing animation ends.
	 */
	private static int returnScene;

	private static final int[] iconIds = { 315, 314, 313 };
	private static final int[][] positions = { { 118, 489 }, { 247, 489 },
			{ 376, 489 } };
	private static final float[] scales = { 1, 1, 1 };
	private static final int[] sizes = { 8, 8, 8 };
	private float progress;
	private int state;

	// shows the dialog once, after enough progress and if not rated yet
	public static boolean requestRate(int scene) {
		if (GameState.rated != 1) {
			if (GameState.completedCounts[1] >= 5) {
				if (GameState.resultCount >= 10) {
					if (!GameState.rateAsked) {
						// Set before switching scenes, so the dialog is requested at most once.
						// returnScene keeps the scene to return to when the dialog closes.
						GameState.rateAsked = true;
						GameRenderer.sceneManager.switchScene(7);
						returnScene = scene;
						return true;
					}
				}
			}
		}
		return false;
	}

	private void draw() {

		Engine.graphics.drawSpriteAt(8, 240, 400, 0);
		Engine.graphics.drawSpriteTransformed(233, 240, 356, 1, 1, 1, 1, 1, progress, progress, 0,
				false, false);

		for (int iterator = 0; iterator < 3; iterator++) {
			if (ParticleBurst.getType() != iterator) {
				// Each icon is interpolated from the center to its position by progress. At 0.5,
				// icon 0 sits at x 240 - 122*0.5 = 179.
				Engine.graphics.drawSpriteTransformed(
						iconIds[iterator], 240f - (240 - positions[iterator][0])
								* progress, 356f
								- (356 - positions[iterator][1]) * progress, 2,
						1, 1, 1, 1, progress, progress, 0, false, false);
			}
		}
	}

	private void handleChoice(float delta_time) {
		switch (ParticleBurst.update(delta_time)) {
		case 0:
			// A rated flag of 1 blocks every later requestRate. Button 1 closes the dialog without
			// setting it.
			GameState.rated = 1;
			SceneManager.saveManager.save();
			Activity activity = (Activity) Engine.context;
			if (activity != null) {
				Uri uri = Uri.parse("market://details?id="
						+ activity.getApplication().getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				goToMarket
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(goToMarket);
			}
			state = 2;
			break;
		case 1:
			state = 2;
			break;
		case 2:
			// Button 2 also sets rated, so the prompt is never requested again, but it opens
			// nothing.
			GameState.rated = 1;
			SceneManager.saveManager.save();
			state = 2;
			break;
		}
	}

	private void animate(float delta_time) {
		switch (state) {
		case 0:
			progress += 2f * delta_time;
			if (progress >= 1) {
				progress = 1;
				state++;
			}
			break;
		case 2:
			progress -= 2f * delta_time;
			if (progress <= 0) {
				progress = 0;
				state++;
				// The scene switch happens once, because state moves on to 3, which neither case
				// handles.
				GameRenderer.sceneManager.switchScene(returnScene);
			}
			break;
		}
	}

	public void reset() {
		ParticleBurst.reset();
		progress = 0;
		state = 0;
	}

	@Override
	public void update(float delta_time) {
		animate(delta_time);
		draw();
		ParticleBurst.render(delta_time);
		// handleChoice runs last, so a choice made now starts closing on the next frame.
		handleChoice(delta_time);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		synchronized (this) {
			boolean handled = false;
			// Every ACTION_DOWN is consumed, but the buttons react only in state 1.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (state == 1) {
					int x = (int) event.getX();
					int y = (int) event.getY();
					for (int iterator = 0; iterator < 3; iterator++) {
						if (Engine.graphics
								.isTouched(x, y, 4, 4, 4, 4,
										iconIds[iterator],
										positions[iterator][0],
										positions[iterator][1])) {
							ParticleBurst.start(iterator,
									positions[iterator][0],
									positions[iterator][1], scales[iterator],
									sizes[iterator]);
						}
					}
				}
				handled = true;
			}
			return handled;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		synchronized (this) {
			if (keyCode != KeyEvent.KEYCODE_BACK) {
				handled = false;
			} else {
				// Back starts the same burst as button 1, only in state 1, while the key is
				// consumed in every state.
				if (state == 1) {
					ParticleBurst.start(1,
							positions[1][0], positions[1][1], scales[1],
							sizes[1]);
				}
			}
			return handled;
		}
	}

}
