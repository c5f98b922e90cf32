/*
 * The four callbacks a scene or overlay implements: a per-frame update plus key and touch events,
 * where true means the event was handled.
 */
package com.game.ceramics;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * A scene or overlay of SceneManager: it is updated once a frame and takes the input while it is
 * shown.
 */
public interface InputListener {
	void update(float delta);

	boolean onKeyDown(int keyCode, KeyEvent event);

	boolean onKeyUp(int keyCode, KeyEvent event);

	boolean onTouchEvent(MotionEvent event);
}
