/*
 * Static fields that every screen reads and writes, starting with the values of a new game. The
 * arrays are sized for 8 pages and 160 levels; SaveManager reads exactly as many ints as each
 * array holds, so changing a length changes the save layout it expects. levelCount is fixed once
 * from LevelData when the class loads.
 */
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
	public static int pageIndex;
	/** Results entered in this run. */
	public static int resultCount;
	public static int baseY;
	/**
	 * Taken from the number of level textures when GameState is first used.
	 */
	public static int levelCount = LevelData.textureNames.length;

	/** Levels completed on each page. */
	public static int[] completedCounts = new int[8];
	/** Stars per level. */
	public static int[] levelStars = new int[160];
	/** Best score per level. */
	public static int[] bestScores = new int[160];
	/** 1 once the tutorial page of level 0 to 3 was seen. */
	public static int[] tutorialSeen = new int[4];
	/** The stars that each page needs. */
	public static int[] stageThresholds = { 0, 40, 80, 120, 160, 200, 240, 280 };

	/** Sound on (1) or off (0). */
	public static int soundEnabled = 1;
	/** Music on (1) or off (0). */
	public static int musicEnabled = 1;
	/** 1 once the player rated or refused to. */
	public static int rated;
	/** The rate dialog was asked for in this run. */
	public static boolean rateAsked;
	/** 1 once SplashScreen told the promotion that more than 108 levels are done. */
	public static int progressFlag;

	/**
	 * Stays null until loadSprites runs.
	 */
	public static Texture logoSprite;

	/**
	 * Each call creates a new Texture and replaces the previous reference.
	 */
	public static void loadSprites() {
		logoSprite = new Texture("image/logo.tex");
	}
}
