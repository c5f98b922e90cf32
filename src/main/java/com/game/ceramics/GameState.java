package com.game.ceramics;

import com.game.level.data.LevelData;
import com.rabbit.gbd.graphics.Texture;

/**
 * State that the screens share. The values below are those of a new game; SaveManager replaces the
 * saved ones at start.
 */
public class GameState {
	/** The level played, 0 to 139. */
	public static int levelIndex;
	/** The page shown, 0 to 7. */
	public static int reservedA;
	/** Results entered in this run. */
	public static int reservedB;
	public static int baseY;
	public static int trackLength = LevelData.textureNames.length;

	/** Levels completed on each page. */
	public static int[] counts = new int[8];
	/** Stars per level. */
	public static int[] entryFlags = new int[160];
	/** Best score per level. */
	public static int[] entryScores = new int[160];
	/** 1 once the tutorial page of level 0 to 3 was seen. */
	public static int[] slotCounts = new int[4];
	/** The stars that each page needs. */
	public static int[] stageThresholds = { 0, 40, 80, 120, 160, 200, 240, 280 };

	/** Sound on (1) or off (0). */
	public static int soundEnabled = 1;
	/** Music on (1) or off (0). */
	public static int round = 1;
	/** 1 once the player rated or refused to. */
	public static int streak;
	/** The rate dialog was asked for in this run. */
	public static boolean reservedFlag;
	/** 1 once SplashScreen told the promotion that more than 108 levels are done. */
	public static int reservedC;

	public static Texture logoSprite;

	public static void loadSprites() {
		logoSprite = new Texture("image/logo.tex");
	}
}
