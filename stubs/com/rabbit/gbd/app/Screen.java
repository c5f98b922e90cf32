package com.rabbit.gbd.app;

import android.view.View;

/** Engine stand-in: maps the View's pixels to the game's width and height. */
public class Screen {
	private final View view;
	private final int width;
	private final int height;

	public Screen(View view, int width, int height) {
		this.view = view;
		this.width = width;
		this.height = height;
	}

	public float toGameX(float x) {
		return view.getWidth() == 0 ? x : x * width / view.getWidth();
	}

	public float toGameY(float y) {
		return view.getHeight() == 0 ? y : y * height / view.getHeight();
	}
}
