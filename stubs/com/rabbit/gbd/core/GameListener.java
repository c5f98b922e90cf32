package com.rabbit.gbd.core;

import javax.microedition.khronos.opengles.GL10;

/** Engine stand-in: the callbacks that GameActivity gives the game. */
public interface GameListener {
	void create();

	void render();

	void resize(GL10 gl, int width, int height);

	void pause();

	void resume();

	void dispose();
}
