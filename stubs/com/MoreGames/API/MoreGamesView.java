package com.MoreGames.API;

/** Stand-in for the MoreGames promotion SDK's view: keeps whether it is visible. */
public class MoreGamesView {
	public static boolean visible;

	public static void setVisible(boolean visible) {
		MoreGamesView.visible = visible;
	}
}
