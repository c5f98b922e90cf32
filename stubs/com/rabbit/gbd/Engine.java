package com.rabbit.gbd;

import android.content.Context;

import com.rabbit.gbd.app.Screen;
import com.rabbit.gbd.audio.Audio;
import com.rabbit.gbd.graphics.Batch;
import com.rabbit.gbd.graphics.Graphics;

/**
 * Stand-in for the game engine, which can't be had: a plain replacement, written from its callers,
 * that lets the game run. GameActivity.initialize fills these fields.
 */
public class Engine {
	public static Context context;
	public static Graphics graphics;
	public static Audio audio;
	public static Batch batch;
	public static Screen screen;
}
