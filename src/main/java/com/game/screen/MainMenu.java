/*
 * Drives the menu through its states. open() resets slide and state. Each update draws, grows the
 * two toggle icons back to full scale, renders the burst and advances the state. onTouch only
 * starts a burst and flips the sound or music flag; handleChoice takes the action once
 * ParticleBurst.update reports it. setLayers must supply both textures before choices 1 or 2,
 * which dispose them before switching scene.
 */
package com.game.screen;

import com.game.CeramicDestroy.GameRenderer;
import com.game.CeramicDestroy.SceneManager;
import com.game.ceramics.GameState;
import com.rabbit.gbd.Engine;
import com.rabbit.gbd.graphics.Texture;

/**
 * Pause menu of six buttons that slide in from the right, wait for a tap, then slide out to the
 * left. State 0 slides in, 1 takes input, 2 slides out.
 */
public class MainMenu {

	/**
	 * Parallel tables indexed by button 0..5. iconIdsAlt differs only for buttons 4 and 5, and
	 * supplies their off icons.
	 */
	private static final int[] iconIds = { 133, 134, 135, 11, 12, 13 };
	private static final int[][] positions = { { 236, 268 }, { 236, 391 },
			{ 236, 514 }, { 123, 648 }, { 240, 648 }, { 358, 648 } };
	private static final float[] scales = { 1.2f, 1.2f, 1.2f, .5f, .5f, .5f };
	private static final int[] sizes = { 10, 10, 10, 4, 4, 4 };
	private static final int[] iconIdsAlt = { 133, 134, 135, 11, 15, 16 };
	private int state;
	private int baseY;
	/**
	 * Horizontal offset in screen widths, with x = 480*slide + base x: 1 is one screen to the
	 * right, 0 is in place, -1 is one screen to the left.
	 */
	private float slide;
	/**
	 * Draw scales of the sound and music icons: set to 0 on a toggle and grown back to 1.
	 */
	private float scaleFirst;
	private float scaleSecond;
	private boolean playSound;
	private Texture backLayer;
	private Texture frontLayer;

	private void reset(int baseY) {
		this.baseY = baseY;
		this.slide = 1f;
		this.state = 0;
		ParticleBurst.reset();
		scaleFirst = 1;
		scaleSecond = 1;
	}

	private void drawButtons() {

		Engine.graphics
				.drawSprite(8, 480 * slide + 240,
						baseY + 400, 7);
		Engine.graphics
				.drawSprite(132, 480 * slide + 240,
						baseY + 128, 7);

		for (int iterator = 0; iterator < 6; iterator++) {
			switch (iterator) {
			case 0:
				// Button 0 is also hidden while sliding out. Buttons 0..3 are hidden while their
				// own burst is current.
				if (ParticleBurst.getType() != iterator && state != 2)
					Engine.graphics.drawSprite(
							iconIds[iterator], 480 * slide + positions[iterator][0],
							baseY + positions[iterator][1], 7);
				break;
			case 1:
				if (ParticleBurst.getType() != iterator)
					Engine.graphics.drawSprite(
							iconIds[iterator], 480 * slide + positions[iterator][0],
							baseY + positions[iterator][1], 7);
				break;
			case 2:
				if (ParticleBurst.getType() != iterator)
					Engine.graphics.drawSprite(
							iconIds[iterator], 480 * slide + positions[iterator][0],
							baseY + positions[iterator][1], 7);
				break;
			case 3:
				if (ParticleBurst.getType() != iterator)
					Engine.graphics.drawSprite(
							iconIds[iterator], 480 * slide + positions[iterator][0],
							baseY + positions[iterator][1], 7);
				break;
			case 4:
				// Buttons 4 and 5 are always drawn, with the on or off icon chosen from the
				// GameState flag.
				if (GameState.soundEnabled == 1) {
					Engine.graphics.drawSpriteTransformed(
							iconIds[iterator], 480 * slide + positions[iterator][0],
							baseY + positions[iterator][1], 7, 1, 1, 1, 1, scaleFirst,
							scaleFirst, 0, false, false);
				} else {
					Engine.graphics.drawSpriteTransformed(
							iconIdsAlt[iterator],
							480 * slide + positions[iterator][0], baseY
									+ positions[iterator][1], 7, 1, 1, 1, 1, scaleFirst,
							scaleFirst, 0, false, false);
				}

				break;
			case 5:
				if (GameState.musicEnabled == 1) {
					Engine.graphics.drawSpriteTransformed(
							iconIds[iterator], 480 * slide + positions[iterator][0],
							baseY + positions[iterator][1], 7, 1, 1, 1, 1, scaleSecond,
							scaleSecond, 0, false, false);
				} else {
					Engine.graphics.drawSpriteTransformed(
							iconIdsAlt[iterator],
							480 * slide + positions[iterator][0], baseY
									+ positions[iterator][1], 7, 1, 1, 1, 1, scaleSecond,
							scaleSecond, 0, false, false);
				}
				break;
			}
		}
	}

	private void handleChoice(float delta_time) {
		// Burst results map to actions: 0 slides the menu out, 1 and 2 free the layers and switch
		// scene, and 3 hands off to the StageIntroScreen overlay. 4 and 5 apply the flag that
		// onTouch already flipped, then save.
		switch (ParticleBurst.update(delta_time)) {
		case 0:
			state = 2;
			break;
		case 1:
			releaseLayers();
			GameRenderer.sceneManager.switchScene(2);
			break;
		case 2:
			releaseLayers();
			// Opens level select on the page that holds the current level, at 20 levels per page;
			// for example, level 47 gives page 2.
			GameState.pageIndex = GameState.levelIndex / 20;
			GameRenderer.sceneManager.switchScene(4);
			break;
		case 3:
			ParticleBurst.reset();
			GameRenderer.sceneManager.setOverlayId(1);
			StageIntroScreen.configure(1, baseY);
			break;
		case 4:

			if (GameState.soundEnabled == 1) {
				Engine.audio.setSoundEnabled(true);
			} else {
				Engine.audio.setSoundEnabled(false);
			}

			SceneManager.saveManager.save();

			ParticleBurst.reset();
			break;
		case 5:
			if (GameState.musicEnabled == 1) {
				Engine.audio.setMusicEnabled(true);
				Engine.audio.playMusic(0,
						"audio/bgm_menu.ogg", true);
			} else {
				Engine.audio.stopMusic(0);
				Engine.audio.setMusicEnabled(false);
			}

			SceneManager.saveManager.save();

			ParticleBurst.reset();
			break;
		}
	}

	private void releaseLayers() {
		backLayer.dispose();
		frontLayer.dispose();
	}

	private void updateScales(float deltaTime) {
		// At 1.6 per second, a toggled icon grows from 0 back to 1 in 0.625 s.
		if (scaleFirst < 1) {
			scaleFirst += 1.6f * deltaTime;
			if (scaleFirst > 1) {
				scaleFirst = 1;
			}
		}
		if (scaleSecond < 1) {
			scaleSecond += 1.6f * deltaTime;
			if (scaleSecond > 1) {
				scaleSecond = 1;
			}
		}
	}

	public void update(float delta_time) {
		drawButtons();
		updateScales(delta_time);
		ParticleBurst.render(delta_time);
		switch (state) {
		case 0:
			if (slide > 0) {
				// The step is per frame and not scaled by delta_time: at 0.08 it takes 13 frames
				// to go from 1 to 0.
				slide -= .08f;
				if (slide <= 0) {
					slide = 0;
					state = 1;
				}
			}
			break;
		case 1:
			handleChoice(delta_time);
			break;
		case 2:
			// Once slide passes -1, the menu calls open(false, baseY), which sets slide back to 1
			// and state to 0 without playing the sound.
			if (slide > -1) {
				slide -= .08f;
				if (slide < -1) {
					open(false, baseY);
				}
			}
			break;
		}
	}

	public void onTouch(int x, int y) {
		if (state == 1) {
			for (int iterator = 0; iterator < 6; iterator++) {
				// The hit test uses unslid positions, shifted by baseY as drawn. This holds because
				// input is taken only in state 1, when slide is 0.
				if (Engine.graphics.isTouched(x, y, 2, 2, 2,
						2, iconIds[iterator], positions[iterator][0],
						positions[iterator][1] + baseY)) {
					// The flag flips only when the previous burst has finished; XOR with 1 swaps 0
					// and 1.
					if (ParticleBurst.isFinished()) {
						if (iterator == 4) {
							GameState.soundEnabled ^= 1;
							scaleFirst = 0;
						}
						if (iterator == 5) {
							GameState.musicEnabled ^= 1;
							scaleSecond = 0;
						}
					}
					ParticleBurst.start(iterator,
							positions[iterator][0],
							positions[iterator][1] + baseY, scales[iterator],
							sizes[iterator]);
				}
			}
		}
	}

	public void setLayers(Texture backLayer,
			Texture frontLayer) {
		this.backLayer = backLayer;
		this.frontLayer = frontLayer;
	}

	/**
	 * top becomes baseY, the vertical offset added to every drawn and hit-tested y.
	 */
	public void open(boolean playSound, int top) {
		this.reset(top);
		this.playSound = playSound;
		if (this.playSound) {
			Engine.audio.playSound(0, 3);
		}
	}

	public boolean getPlaySound() {
		return this.playSound;
	}
}
