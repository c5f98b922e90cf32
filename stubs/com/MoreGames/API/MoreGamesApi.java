package com.MoreGames.API;

/** Stand-in for the MoreGames promotion SDK's API: keeps the flag the game tells it. */
public class MoreGamesApi {
	public static boolean initialised;
	public static int flag;

	public static void init() {
		initialised = true;
	}

	public static void setFlag(int flag) {
		MoreGamesApi.flag = flag;
	}
}
