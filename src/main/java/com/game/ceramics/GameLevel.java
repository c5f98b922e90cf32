/*
 * Runs one level: loadLevel reads the level's piece and mark tables and resets the counters,
 * update draws every frame and then, unless an overlay or the pause menu holds the scene, advances
 * the particle burst and ends the level, and onTouchEvent turns taps into taken marks or hits.
 * loadLevel must run before update or any touch, because the arrays stay null until then. A piece
 * drops out of drawing and hit tests once its hits reach 0. finish disposes both textures and
 * picks the result scene by accuracy, so a new loadLevel is needed before the scene is shown
 * again.
 */
package com.game.ceramics;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.CeramicDestroy.GameRenderer;
import com.game.level.data.LevelData;
import com.game.screen.LevelResultScreen;
import com.game.screen.MainMenu;
import com.game.screen.ParticleBurst;
import com.game.screen.RateDialog;
import com.game.screen.StageIntroScreen;
import com.game.screen.StageResultScreen;
import com.rabbit.gbd.Engine;
import com.rabbit.gbd.graphics.Texture;

/**
 * The play scene. A level's ceramic pieces come from LevelData: kind, variant, x, y, size and
 * strength, and a piece breaks after size * strength hits. Its bonus marks are kind, x, y rows.
 * Once every piece is broken the level ends with accuracy = hits * 100 / taps.
 */
public class GameLevel implements InputListener {

	/**
	 * Sprite id passed to drawSprite for every mark that is not yet taken.
	 */
	private static final int MARK_SPRITE = 100;
	/**
	 * Half the side of the square hit box around a mark: a tap within 24 px on both axes takes it.
	 */
	private static final int MARK_REACH = 24;

	private final MainMenu pauseMenu = new MainMenu();
	private Texture picture;
	private Texture ceramic;
	private int[][] pieces;
	private int pieceCount;
	/**
	 * Hits each piece still needs, in the same order as the rows of pieces; 0 means broken, so the
	 * piece is neither drawn nor hit again.
	 */
	private int[] hitsLeft;
	private int[][] marks;
	private int markCount;
	private boolean[] markTaken;
	/**
	 * Only taps that miss every mark are counted here, and hits counts those of them that land on
	 * a piece; accuracy is built from these two.
	 */
	private int taps;
	private int hits;
	private int marksTaken;
	/**
	 * Counts pieces whose hits reached 0; the level ends when it equals pieceCount.
	 */
	private int broken;
	private boolean paused;

	/** Rows up to the closing row, whose first value is -1. */
	private static int rowCount(int[][] rows) {
		int count = 0;
		// A table needs its closing row, or the scan runs past the last row and throws; a table
		// with only the closing row counts 0, and one piece followed by the closing row counts 1.
		while (rows[count][0] != -1) {
			count++;
		}
		return count;
	}

	public void loadLevel() {
		final int level = GameState.levelIndex;
		picture = new Texture(LevelData.textureNames[level]);
		ceramic = new Texture("image/ceramic.tex");
		pauseMenu.setLayers(picture, ceramic);
		pieces = LevelData.pieces[level];
		pieceCount = rowCount(pieces);
		hitsLeft = new int[pieceCount];
		for (int i = 0; i < pieceCount; i++) {
			// A piece of size 5 and strength 4 needs 5 * 4 = 20 hits.
			hitsLeft[i] = pieces[i][4] * pieces[i][5];
		}
		marks = LevelData.points[level];
		markCount = rowCount(marks);
		// Fresh per load, so marks taken in an earlier play of the level show again.
		markTaken = new boolean[markCount];
		taps = 0;
		hits = 0;
		marksTaken = 0;
		broken = 0;
		paused = false;
		// Cleared here so a burst left from the previous level does not keep running or hold back
		// the end of this one.
		ParticleBurst.reset();
		// Only levels 0 to 3 have a tutorial entry; the length check keeps later levels from
		// indexing past tutorialSeen, and a seen tutorial (1) skips the overlay.
		if (level < GameState.tutorialSeen.length && GameState.tutorialSeen[level] == 0) {
			GameRenderer.sceneManager.setOverlayId(1);
			StageIntroScreen.configure(2, 0);
		}
	}

	private void draw() {
		// Drawn first so the pieces and marks land on top of it.
		Engine.graphics.drawTexture(picture, 240, 400, 0, 1f);
		for (int i = 0; i < pieceCount; i++) {
			if (hitsLeft[i] > 0) {
				// The ceramic is 64 px wide, so size / 4 covers size * 8 px around the centre.
				Engine.graphics.drawTexture(ceramic, pieces[i][2], pieces[i][3], 1, pieces[i][4] / 4f);
			}
		}
		for (int i = 0; i < markCount; i++) {
			if (!markTaken[i]) {
				Engine.graphics.drawSprite(MARK_SPRITE, marks[i][1], marks[i][2], 2);
			}
		}
	}

	private void finish() {
		// Integer division truncates: 20 hits over 22 taps gives 2000 / 22 = 90, which still
		// reaches the 90 needed for the better result.
		final int accuracy = hits * 100 / taps;
		// The textures are released here and loadLevel creates new ones.
		picture.dispose();
		ceramic.dispose();
		if (accuracy >= 90) {
			// The score passed is hits * 100, so 20 hits give 2000.
			LevelResultScreen.setResult(hits * 100, marksTaken, accuracy);
			// The scene switches here only when requestRate returns false.
			if (!RateDialog.requestRate(5)) {
				GameRenderer.sceneManager.switchScene(5);
			}
		} else {
			StageResultScreen.setAccuracy(accuracy);
			if (!RateDialog.requestRate(6)) {
				GameRenderer.sceneManager.switchScene(6);
			}
		}
	}

	@Override
	public void update(float delta) {
		// Drawing comes before every early return, so the level stays visible under an overlay or
		// the pause menu.
		draw();
		// The tutorial page keeps this scene running beneath it and owns the burst meanwhile.
		if (GameRenderer.sceneManager.getOverlayId() != 0) {
			return;
		}
		// While paused the burst and the end check are skipped, so a level cannot finish behind
		// the menu.
		if (paused) {
			pauseMenu.update(delta);
			// The menu reopens itself silently once RESUME has slid it out.
			if (!pauseMenu.getPlaySound()) {
				paused = false;
			}
			return;
		}
		ParticleBurst.render(delta);
		if (ParticleBurst.update(delta) != -1) {
			ParticleBurst.reset();
		}
		// Waiting for the burst lets the last piece's burst play out before the results appear.
		if (broken == pieceCount && ParticleBurst.isFinished()) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only BACK is taken; other keys return false so they are left to whoever handles
		// unconsumed keys.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		// A second BACK while paused is consumed without reopening the menu.
		if (!paused) {
			paused = true;
			pauseMenu.open(true, 0);
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the press counts, so moving or lifting a finger never adds a tap.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		// While paused a touch goes only to the menu and does not count as a tap.
		if (paused) {
			pauseMenu.onTouch(x, y);
			return true;
		}
		// Marks are checked before taps++, so taking a mark never lowers accuracy, and one tap
		// takes at most one mark, the first untaken one in table order.
		for (int i = 0; i < markCount; i++) {
			if (!markTaken[i] && Math.abs(x - marks[i][1]) <= MARK_REACH
					&& Math.abs(y - marks[i][2]) <= MARK_REACH) {
				markTaken[i] = true;
				marksTaken++;
				return true;
			}
		}
		taps++;
		for (int i = 0; i < pieceCount; i++) {
			// The hit box matches the drawn size: size 5 gives 40 px each way from the centre, an
			// 80 px square.
			final int reach = pieces[i][4] * 8;
			if (hitsLeft[i] > 0 && Math.abs(x - pieces[i][2]) <= reach
					&& Math.abs(y - pieces[i][3]) <= reach) {
				hits++;
				hitsLeft[i]--;
				if (hitsLeft[i] == 0) {
					broken++;
					// The burst starts at the centre of the piece that just broke.
					ParticleBurst.start(0, pieces[i][2], pieces[i][3], 1f, 8);
				}
				// One tap hits only the first unbroken piece in table order, even where pieces
				// overlap.
				break;
			}
		}
		return true;
	}
}
