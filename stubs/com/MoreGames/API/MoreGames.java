package com.MoreGames.API;

import android.app.Activity;

/**
 * Stand-in for the MoreGames promotion SDK, an ad service that can't be had: it shows nothing and
 * keeps its state.
 */
public class MoreGames {
	/** The last life-cycle call: init, start, pause, resume or destroy. */
	public static String state;
	/** How often the promotion was asked to show. */
	public static int shown;

	public static void init(Activity activity, boolean debug) {
		state = "init";
	}

	public static void start() {
		state = "start";
	}

	public static void pause() {
		state = "pause";
	}

	public static void resume() {
		state = "resume";
	}

	public static void destroy() {
		state = "destroy";
	}

	public static void show() {
		shown++;
	}
}
